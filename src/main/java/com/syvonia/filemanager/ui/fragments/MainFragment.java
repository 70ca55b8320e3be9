/*
 * Lists one source in a RecyclerView. HybridFile classifies the path argument as a category code,
 * an OTG path or a disk folder. loadlist then refills the shared items list, notifies the adapter
 * and sets the app bar title. A tapped folder reloads in place through loadlist, with no
 * back-stack entry, while a tapped file goes to FileUtils.openFile. Categories other than 5 walk
 * every storage that DataUtils holds; 5 reads the Quick access list from the preferences.
 */
package com.syvonia.filemanager.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvonia.file.manager.R;
import com.syvonia.filemanager.adapters.MenuAdapter;
import com.syvonia.filemanager.entities.MenuItem;
import com.syvonia.filemanager.filesystem.HybridFile;
import com.syvonia.filemanager.filesystem.files.FileUtils;
import com.syvonia.filemanager.ui.activities.MainActivity;
import com.syvonia.filemanager.utils.DataUtils;
import com.syvonia.filemanager.utils.OpenMode;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

/**
 * Lists a folder, folders first and then by name, or one of the categories that HomeFragment's
 * codes name. A folder opens in place, a file in a viewer.
 */
public class MainFragment extends Fragment {

    public static final String KEY_PATH = "path";

    // Indexed by category code: 0:Images 1:Videos 2:Audio 3:Documents 4:APKs 5:Quick access 6:Recent files
    private static final String[] CATEGORIES = {"Images", "Videos", "Audio", "Documents", "APKs", "Quick access", "Recent files"};
    /**
     * Extensions for codes 0 to 4 only: code 5 returns early and the code 6 test short-circuits
     * first, so neither indexes this list. The entries are lowercase to match getExtension.
     */
    private static final List<List<String>> EXTENSIONS = Arrays.asList(
            Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"),
            Arrays.asList("mp4", "mkv", "avi", "3gp", "webm", "mov"),
            Arrays.asList("mp3", "wav", "ogg", "m4a", "flac", "aac"),
            Arrays.asList("pdf", "doc", "docx", "txt", "xls", "xlsx", "ppt", "pptx", "odt"),
            Arrays.asList("apk"));

    /**
     * The same list object is handed to MenuAdapter, so loadlist has to clear and refill it in
     * place and never replace it.
     */
    private final ArrayList<MenuItem> items = new ArrayList<>();
    private MainActivity mainActivity;
    private MenuAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle b) {
        // The cast assumes MainActivity hosts this fragment; the field is set here because
        // onItemClick and loadlist use it later.
        mainActivity = (MainActivity) getActivity();
        RecyclerView recyclerView = new RecyclerView(mainActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        adapter = new MenuAdapter(mainActivity, items, new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MenuItem item) {
                // Every item loadlist creates carries a disk path, so getPath is never null here.
                File file = new File(item.getPath());
                if (file.isDirectory()) {
                    // Passing FILE skips generateMode because the tapped path is already known to
                    // be a folder.
                    loadlist(item.getPath(), false, OpenMode.FILE);
                } else {
                    FileUtils.openFile(file, mainActivity, mainActivity.getPrefs());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // UNKNOWN makes loadlist classify the argument, e.g. "3" becomes CUSTOM (Documents),
        // "otg:/" becomes OTG and anything else FILE.
        loadlist(requireArguments().getString(KEY_PATH), false, OpenMode.UNKNOWN);
    }

    public void loadlist(String path, boolean back, OpenMode openMode) {
        HybridFile hybridFile = new HybridFile(openMode, path);
        if (openMode == OpenMode.UNKNOWN) {
            hybridFile.generateMode(mainActivity);
        }
        List<File> files = new ArrayList<>();
        String title;
        if (hybridFile.getMode() == OpenMode.CUSTOM) {
            // generateMode gives CUSTOM only for a single digit from 0 to 6, so parseInt succeeds
            // and the CATEGORIES index stays in range.
            int code = Integer.parseInt(path);
            title = CATEGORIES[code];
            files = listCategory(code);
        } else if (hybridFile.getMode() == OpenMode.OTG) {
            // No files are read for OTG: the list ends up empty and only the title changes.
            title = "OTG";
        } else {
            File folder = new File(path);
            title = folder.getName();
            // listFiles returns null when the folder is missing or can't be read, which leaves the
            // list empty.
            File[] children = folder.listFiles();
            if (children != null) {
                files.addAll(Arrays.asList(children));
            }
            // false sorts before true, so folders come first, then names ignoring case, e.g.
            // folder "b", then "A.txt", then "c.txt".
            files.sort(Comparator.comparing((File f) -> !f.isDirectory())
                    .thenComparing(File::getName, String.CASE_INSENSITIVE_ORDER));
        }
        // Clears and refills the list the adapter holds, then notifies it so every row is bound
        // again.
        items.clear();
        for (File file : files) {
            items.add(new MenuItem(file.getName(), file.isDirectory() ? R.drawable.ic_icon_internal_storage
                    : R.drawable.ic_icon_documents, file.getPath()));
        }
        adapter.notifyDataSetChanged();
        // For a disk path the title is its last name; for "/" getName returns an empty title.
        mainActivity.getAppbar().setTitle(title);
    }

    private List<File> listCategory(int code) {
        List<File> found = new ArrayList<>();
        // Keeps the stored order, latest first, and drops entries whose file no longer exists.
        if (code == 5) {
            for (String path : FileUtils.getQuickAccess(mainActivity.getPrefs())) {
                if (new File(path).isFile()) {
                    found.add(new File(path));
                }
            }
            return found;
        }
        // Breadth-first walk: add puts folders at the tail and pop takes them from the head,
        // starting from each storage root.
        Deque<File> folders = new ArrayDeque<>();
        for (String storage : DataUtils.getInstance().getStorages()) {
            folders.add(new File(storage));
        }
        while (!folders.isEmpty()) {
            File[] children = folders.pop().listFiles();
            // A folder that can't be read returns null and is skipped; the walk carries on with
            // the rest.
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child);
                } else if (code == 6 || EXTENSIONS.get(code).contains(FileUtils.getExtension(child))) {
                    found.add(child);
                }
            }
        }
        if (code == 6) {
            // Reverses the ascending lastModified order, so the newest file comes first.
            found.sort(Comparator.comparingLong(File::lastModified).reversed());
        }
        return found;
    }
}
