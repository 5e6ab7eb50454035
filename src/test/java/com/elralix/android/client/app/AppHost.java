package com.elralix.android.client.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elralix.android.client.app.api.SpiceHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host for the whole app: the request engine with the stand-in server (SpiceHost), the
 * launcher activity that the manifest names, and every activity the app starts after it. Like
 * Android, it keeps the started screens in a task: the screen another covers is paused and
 * stopped, a screen that finishes is destroyed and hands its result to the one that started it,
 * and the screen that comes back to the front is restarted and resumed.
 */
public final class AppHost {

    public final SpiceHost engine;
    /** Intents the app started that no activity of its own answers (a browser, a dialer, ...). */
    public final List<Intent> external = new ArrayList<>();
    /** The task, bottom first. */
    private final List<Screen> task = new ArrayList<>();
    private Activity lastOpened;

    public AppHost() throws Exception {
        engine = new SpiceHost();
        MonitorConfigRoute.to(engine.server.url());
    }

    /**
     * Starts the launcher and follows the activities it starts until one stays.
     */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        open(main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name), -1);
        return follow();
    }

    /**
     * Runs the app until it has been quiet for half a second: no activity started or finished and
     * no request out (a request holds it for at most 10 s). It opens each activity the app starts
     * and closes each that finishes.
     */
    public Activity follow() throws Exception {
        int waited = 0;
        for (int round = 0; round < 25; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            // Every activity's shadow reads the one list of the instrumentation, also a closed one's.
            ShadowActivity anyScreen = shadowOf(lastOpened);
            for (ShadowActivity.IntentForResult next; (next = anyScreen.getNextStartedActivityForResult()) != null; ) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                open(next.intent, next.requestCode);
                round = 0;
            }
            if (closeFinished()) {
                round = 0;
            }
            if (engine.busy() && waited++ < 500) {
                round = 0;
            }
        }
        return current();
    }

    /** Lets this much of the app's clock pass (its timers run), then follows what the app does. */
    public Activity pass(long seconds) throws Exception {
        for (long second = 0; second < seconds; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        return follow();
    }

    /** The screen at the front, or null when the task is empty. */
    public Activity current() {
        return task.isEmpty() ? null : task.get(task.size() - 1).controller.get();
    }

    /** Presses the back key on the screen at the front and follows what it starts or finishes. */
    public Activity back() throws Exception {
        current().onBackPressed();
        return follow();
    }

    /**
     * The visible view that shows this text in the front window: a dialog or menu over the screen
     * first, then the screen at the front.
     */
    public View find(String text) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (!window.isShown() || covered(window)) {
                continue;
            }
            View found = find(window, text);
            if (found != null) {
                return found;
            }
            // Scrolls each list of the window through its items, as a finger would.
            for (AbsListView list : all(window, AbsListView.class)) {
                for (int item = 0; item < list.getCount(); item++) {
                    list.setSelection(item);
                    shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                    found = find(list, text);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        throw new AssertionError("No view shows \"" + text + "\" in " + texts(current().getWindow().getDecorView()));
    }

    /**
     * Taps the view that shows this text, as a finger would: the nearest clickable view under
     * it, or its item in a list; then follows what the app does.
     */
    public Activity tap(String text) throws Exception {
        for (View at = find(text); at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.hasOnClickListeners() || at.isClickable()) {
                at.performClick();
                break;
            }
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        return follow();
    }

    /** Opens the front screen's drawer as a swipe would. */
    public Activity openDrawer() throws Exception {
        first(current().getWindow().getDecorView(), DrawerLayout.class).openDrawer(GravityCompat.START);
        return frames();
    }

    /** Opens the front screen's overflow menu and taps its item. */
    public Activity menu(String item) throws Exception {
        first(current().getWindow().getDecorView(), ActionMenuView.class).showOverflowMenu();
        follow();
        tap(item);
        return frames();
    }

    /**
     * Draws the front screen for a second of the app's clock, as Android does while it animates
     * (a drawer, a pull to refresh), then follows what the app does.
     */
    public Activity frames() throws Exception {
        View decor = current().getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            // Each frame's drawing time, as the view root sets it, moves view animations on.
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
        return follow();
    }

    /** The first view of this class under a view, or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        List<T> found = all(view, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The visible views of this class under a view, in layout order. */
    public static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private boolean covered(View window) {
        for (int i = 0; i < task.size() - 1; i++) {
            if (task.get(i).controller.get().getWindow().peekDecorView() == window) {
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        for (TextView shown : all(view, TextView.class)) {
            if (text.contentEquals(shown.getText())) {
                return shown;
            }
        }
        return null;
    }

    private void open(Intent intent, int requestCode) {
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (resolved == null || !resolved.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            external.add(intent);
            return;
        }
        ActivityInfo info = resolved.activityInfo;
        Screen top = task.isEmpty() ? null : task.get(task.size() - 1);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!task.isEmpty()) {
                close(task.get(task.size() - 1));
            }
            top = null;
        }
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        // A screen that is finishing is no longer the top one, as on Android.
        if (top != null && singleTop && !top.controller.get().isFinishing()
                && top.controller.get().getClass().getName().equals(info.name)) {
            top.controller.newIntent(intent);
            return;
        }
        if (top != null && !top.controller.get().isFinishing()) {
            top.controller.pause();
        }
        Screen screen = new Screen();
        try {
            screen.controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        lastOpened = screen.controller.get();
        screen.intent = intent;
        screen.requestCode = requestCode;
        if (top != null && !top.controller.get().isFinishing()) {
            top.controller.stop();
            top.stopped = true;
        }
        task.add(screen);
    }

    /** Destroys the screens that finished; the screen then at the front resumes. */
    private boolean closeFinished() {
        boolean closed = false;
        for (int i = task.size() - 1; i >= 0; i--) {
            Screen screen = task.get(i);
            if (screen.controller.get().isFinishing()) {
                boolean front = i == task.size() - 1;
                close(screen);
                closed = true;
                if (front && !task.isEmpty()) {
                    Screen below = task.get(task.size() - 1);
                    if (below.stopped) {
                        below.controller.restart();
                        below.stopped = false;
                    }
                    ShadowActivity finished = shadowOf(screen.controller.get());
                    if (screen.requestCode >= 0) {
                        shadowOf(below.controller.get()).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
                    }
                    below.controller.resume().visible();
                }
            }
        }
        return closed;
    }

    private void close(Screen screen) {
        int index = task.indexOf(screen);
        if (index == task.size() - 1 && !screen.stopped) {
            screen.controller.pause().stop();
        } else if (!screen.stopped) {
            screen.controller.stop();
        }
        screen.controller.destroy();
        task.remove(index);
    }

    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
        boolean stopped;
    }

    /**
     * The texts of the visible text views under a view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView shown : all(view, TextView.class)) {
            if (shown.length() > 0) {
                texts.add(shown.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Routes the host name of the app's monitor config to the stand-in server, as a network would;
     * every other https address goes to the JVM's own handler. A JVM takes one URL handler
     * factory, so the stand-in's address is kept in a system property for each run.
     */
    static final class MonitorConfigRoute extends URLStreamHandler {
        static final String HOST = "monitor-config.example";
        private static final String ADDRESS = "standin.monitor-config";
        private final URL plain;

        private MonitorConfigRoute() throws IOException {
            plain = new URL("https://" + HOST + "/");
        }

        static synchronized void to(String address) throws IOException {
            if (System.getProperty(ADDRESS) == null) {
                MonitorConfigRoute route = new MonitorConfigRoute();
                URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? route : null);
            }
            System.setProperty(ADDRESS, address);
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (HOST.equals(url.getHost())) {
                return new URL(System.getProperty(ADDRESS) + url.getFile()).openConnection();
            }
            return new URL(plain, url.toExternalForm()).openConnection();
        }
    }
}
