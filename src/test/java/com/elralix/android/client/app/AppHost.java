package com.elralix.android.client.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elralix.android.client.app.api.SpiceHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host for the whole app: the request engine with the stand-in server (SpiceHost), the
 * launcher activity that the manifest names, and every activity the app starts after it.
 */
public final class AppHost {

    public final SpiceHost engine;
    private Activity current;

    public AppHost() throws Exception {
        engine = new SpiceHost();
    }

    /**
     * Starts the launcher and follows the activities it starts until one stays.
     */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        current = start(Class.forName(launchers.get(0).activityInfo.name), main);
        return follow();
    }

    /**
     * Runs the app for two seconds past the last activity it started, opening each it starts.
     */
    public Activity follow() throws Exception {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(Class.forName(next.getComponent().getClassName()), next);
                round = 0;
            }
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Class<?> activityClass, Intent intent) {
        return Robolectric.buildActivity((Class<Activity>) activityClass, intent).setup().get();
    }

    /**
     * The texts of the visible text views under a view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
