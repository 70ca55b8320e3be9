/*
 * Installs three apps with mixed-case labels, opens App Manager from Home, and reads the labels
 * from the list's adapter. It checks that the labels are sorted without regard to case. Only the
 * relative order of the three is asserted, since other installed packages may appear in the list
 * too.
 */
package com.syvonia.filemanager.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.syvonia.file.manager.R;
import com.syvonia.filemanager.AppTestSupport;
import com.syvonia.filemanager.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class AppsListFragmentTest {

    @Test
    public void listsInstalledAppsByLabelSorted() {
        // In plain code-point order "alarm" would sort after both capitalised names, so this set
        // tells a case-blind sort apart from a case-sensitive one.
        String[] names = {"Zebra", "alarm", "Maps"};
        for (int i = 0; i < names.length; i++) {
            String label = names[i];
            PackageInfo pkg = new PackageInfo();
            pkg.packageName = "test.app" + i;
            pkg.applicationInfo = new ApplicationInfo();
            pkg.applicationInfo.packageName = pkg.packageName;
            // The label the app lists is taken from nonLocalizedLabel.
            pkg.applicationInfo.nonLocalizedLabel = label;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        }
        MainActivity main = HomeFragmentTest.start();
        AppTestSupport.tap(HomeFragmentTest.tiles(main), "App Manager");
        AppsListFragment fragment = (AppsListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListView list = (ListView) fragment.getView();
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(list.getAdapter().getItem(i));
        }
        int alarm = labels.indexOf("alarm");
        // Expects alarm, then Maps, then Zebra. The message prints the whole list when the order
        // is wrong.
        assertTrue(labels.toString(), alarm >= 0 && alarm < labels.indexOf("Maps") && labels.indexOf("Maps") < labels.indexOf("Zebra"));
    }
}
