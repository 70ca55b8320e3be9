package com.syvonia.filemanager.filesystem.files;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.syvonia.filemanager.ui.activities.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    /**
     * Where the files opened through the app are kept, latest first, one path a line.
     */
    public static final String QUICK_ACCESS = "quick_access_files";

    /**
     * Offers the file to the viewers that can show its type, through a content URI, and remembers
     * it for Quick access.
     */
    public static void openFile(File file, MainActivity mainActivity, SharedPreferences prefs) {
        Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mainActivity.startActivity(Intent.createChooser(intent, "Open with"));

        List<String> opened = getQuickAccess(prefs);
        opened.remove(file.getPath());
        opened.add(0, file.getPath());
        prefs.edit().putString(QUICK_ACCESS, String.join("\n", opened)).apply();
    }

    public static List<String> getQuickAccess(SharedPreferences prefs) {
        String stored = prefs.getString(QUICK_ACCESS, "");
        return stored.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored.split("\n")));
    }

    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getMimeType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file));
        return type == null ? "*/*" : type;
    }

    /**
     * Tells the user when a folder can't be read, unless root mode is on.
     */
    public static void checkForPath(Context context, String path, boolean isRootExplorer) {
        if (!isRootExplorer && !new File(path).canRead()) {
            Toast.makeText(context, "Can't read " + path, Toast.LENGTH_SHORT).show();
        }
    }
}
