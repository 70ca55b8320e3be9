/*
 * Drives MainActivity under Robolectric to check browsing from the home tiles. Each test makes
 * files under external storage, starts the activity with HomeFragmentTest.start and taps tiles or
 * rows by their titles. It then checks the action bar title, the current main fragment's row
 * titles, the next started chooser or the latest toast.
 */
package com.syvonia.filemanager.ui.fragments;

import static com.syvonia.filemanager.AppTestSupport.idle;
import static com.syvonia.filemanager.AppTestSupport.tap;
import static com.syvonia.filemanager.AppTestSupport.titles;
import static com.syvonia.filemanager.ui.fragments.HomeFragmentTest.start;
import static com.syvonia.filemanager.ui.fragments.HomeFragmentTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.syvonia.filemanager.AppTestSupport;
import com.syvonia.filemanager.ui.activities.MainActivity;
import com.syvonia.filemanager.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MainFragmentTest {

    /**
     * Root for every file the tests make, read again in each setUp.
     */
    private File storage;

    @Before
    public void setUp() {
        // Resets DataUtils' instance field so each test gets a fresh DataUtils rather than one
        // holding bookmarks from an earlier test.
        AppTestSupport.reset(DataUtils.class, "instance");
        storage = Environment.getExternalStorageDirectory();
    }

    /**
     * Makes an empty file under storage, creating any missing folders, and sets its modification
     * time; the categories test relies on these times to order Recent files.
     */
    private File make(String path, long modified) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    /**
     * Row titles of the current main fragment, whose view must itself be a RecyclerView or the
     * cast throws.
     */
    private static List<String> listing(MainActivity main) {
        return titles((RecyclerView) main.getCurrentMainFragment().getView());
    }

    /**
     * Each call consumes one recorded activity start, so calls must match taps in order; a start
     * that is not a chooser fails the test.
     */
    private static Intent viewed(MainActivity main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void volumeListsFoldersFirstThenOpensEntries() throws IOException {
        make("b.txt", 0);
        make("A.txt", 0);
        make("zdir/inner.txt", 0);
        new File(storage, "Cdir").mkdirs();
        MainActivity main = start();

        tap(tiles(main), "Internal Storage");
        assertEquals(storage.getName(), main.getSupportActionBar().getTitle());
        List<String> entries = listing(main);
        // Only entries from Cdir onward are compared, so anything already in storage that is
        // listed before it is ignored. Both folders must come before both files, and if Cdir is
        // missing, subList throws on index -1.
        assertEquals(Arrays.asList("Cdir", "zdir", "A.txt", "b.txt"), entries.subList(entries.indexOf("Cdir"), entries.size()));

        tap((RecyclerView) main.getCurrentMainFragment().getView(), "zdir");
        assertEquals("zdir", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("inner.txt"), listing(main));
        tap((RecyclerView) main.getCurrentMainFragment().getView(), "inner.txt");
        assertEquals(Intent.ACTION_VIEW, viewed(main).getAction());
    }

    @Test
    public void categoriesListMatchingFiles() throws IOException {
        // Recent files expects newest first: h.mp4 at 5000, c.mp3 4000, g.apk 3000, f.pdf 2000,
        // a.jpg 1000; f.pdf sits two folders deep.
        make("a.jpg", 1000);
        make("music/c.mp3", 4000);
        make("d/e/f.pdf", 2000);
        make("g.apk", 3000);
        make("h.mp4", 5000);
        MainActivity main = start();
        String[][] expected = {{"Images", "a.jpg"}, {"Videos", "h.mp4"}, {"Audio", "c.mp3"}, {"Documents", "f.pdf"},
                {"APKs", "g.apk"}, {"Recent files", "h.mp4", "c.mp3", "g.apk", "f.pdf", "a.jpg"}};
        for (String[] category : expected) {
            tap(tiles(main), category[0]);
            assertEquals(category[0], main.getSupportActionBar().getTitle());
            assertEquals(Arrays.asList(category).subList(1, category.length), listing(main));
            // Pops back to the home tiles and idles before the next tile is tapped.
            main.getSupportFragmentManager().popBackStackImmediate();
            idle();
        }
    }

    @Test
    public void openedFilesGoToViewerAndQuickAccess() throws IOException {
        make("first.txt", 0);
        // Music is a plain file bookmarked before start, so its tile opens a viewer rather than a
        // listing.
        File music = make("Music", 0);
        DataUtils.getInstance().addBook(new String[]{"Music", music.getPath()});
        MainActivity main = start();

        tap(tiles(main), "Music");
        Intent view = viewed(main);
        assertEquals("content://com.syvonia.file.manager.provider/root" + music.getPath(), view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        tap(tiles(main), "Internal Storage");
        tap((RecyclerView) main.getCurrentMainFragment().getView(), "first.txt");
        assertEquals("text/plain", viewed(main).getType());
        main.getSupportFragmentManager().popBackStackImmediate();
        tap(tiles(main), "Quick access");
        assertEquals(Arrays.asList("first.txt", "Music"), listing(main));
    }

    @Test
    public void unreadableBookmarkToastsUnlessRootMode() {
        File music = new File(storage, "Music");
        music.mkdirs();
        MainActivity main = start();
        // Deleted after start, so the tile is tapped once the folder can no longer be read.
        music.delete();
        tap(tiles(main), "Music");
        assertEquals("Can't read " + music.getPath(), ShadowToast.getTextOfLatestToast());

        // Clears the first toast so the count below covers only the root-mode tap.
        ShadowToast.reset();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("rootmode", true).commit();
        main = start();
        tap(tiles(main), "Music");
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
