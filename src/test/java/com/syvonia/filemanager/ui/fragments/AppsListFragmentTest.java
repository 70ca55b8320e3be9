package com.syvonia.filemanager.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvonia.file.manager.R;
import com.syvonia.filemanager.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsListFragmentTest {

    @Test
    public void listsInstalledAppsByLabelSorted() {
        String[] names = {"Zebra", "alarm", "Maps"};
        for (int i = 0; i < names.length; i++) {
            String label = names[i];
            PackageInfo pkg = new PackageInfo();
            pkg.packageName = "test.app" + i;
            pkg.applicationInfo = new ApplicationInfo();
            pkg.applicationInfo.packageName = pkg.packageName;
            pkg.applicationInfo.nonLocalizedLabel = label;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        tiles.scrollToPosition(tiles.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.title)).getText().toString().equals("App Manager")) {
                tile.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppsListFragment fragment = (AppsListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListView list = (ListView) fragment.getView();
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(list.getAdapter().getItem(i));
        }
        int alarm = labels.indexOf("alarm");
        assertTrue(labels.toString(), alarm >= 0 && alarm < labels.indexOf("Maps") && labels.indexOf("Maps") < labels.indexOf("Zebra"));
    }
}
