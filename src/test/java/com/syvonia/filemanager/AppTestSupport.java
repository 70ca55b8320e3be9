package com.syvonia.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.PlayStoreBillingService;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What a device gives the app and Robolectric does not: the Play Store's billing service.
 */
public class AppTestSupport {

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void registerPlayStore() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", PlayStoreBillingService.class.getName()),
                new PlayStoreBillingService().onBind(null));
    }

    /**
     * Drops a singleton of the app's, so that the next test's app builds its own.
     */
    public static void reset(Class<?> singleton, String field) {
        try {
            java.lang.reflect.Field instance = singleton.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets posted work and the next layout pass run.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The titles of the cells that a list of MenuAdapter shows.
     */
    public static List<String> titles(RecyclerView list) {
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(com.syvonia.file.manager.R.id.title)).getText().toString());
        }
        return titles;
    }

    public static void tap(RecyclerView list, String title) {
        list.getChildAt(titles(list).indexOf(title)).performClick();
        idle();
    }
}
