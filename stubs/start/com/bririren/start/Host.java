/*
 * Stand-in for what Android does around the app while Robolectric runs it: starts the backend
 * stand-in and points the app's backend setting at it, launches the app's activities as they are
 * started (as the activity manager would) with their lifecycle, lets the main looper and its
 * clock run while answers arrive, and answers a permission dialog as the user chooses.
 */
package com.bririren.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririren.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class Host {

    private static final Duration STEP = Duration.ofMillis(50);
    private static final Map<Activity, ActivityController<? extends Activity>> running = new LinkedHashMap<>();

    private Host() {
    }

    /** The backend stand-in, started once on a free port; the app's setting points at it. */
    public static synchronized Backend backend() {
        try {
            Backend backend = Backend.start(0);
            System.setProperty("bririren.backend", backend.url());
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates, starts and resumes an activity for the intent, pausing the one in front. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        for (Map.Entry<Activity, ActivityController<? extends Activity>> entry : new ArrayList<>(running.entrySet())) {
            ActivityController<? extends Activity> controller = entry.getValue();
            if (entry.getKey().isFinishing()) {
                controller.pause().stop().destroy();
                running.remove(entry.getKey());
            } else if (!shadowOf(entry.getKey()).isPaused()) {
                controller.pause().stop();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        running.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Lets the main looper run, with its clock, until done is true; activities the app starts on
     * the way are launched. Fails after maxMillis of the app's time.
     */
    public static void runUntil(BooleanSupplier done, long maxMillis) {
        long waited = 0;
        while (!done.getAsBoolean()) {
            if (waited > maxMillis) {
                throw new AssertionError("not reached within " + maxMillis + " ms of app time");
            }
            step();
            waited += STEP.toMillis();
        }
    }

    /** Lets the app run for this long of its time. */
    public static void run(long millis) {
        for (long waited = 0; waited < millis; waited += STEP.toMillis()) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(STEP);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            try {
                launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The app's activity in front: the last launched one that is not finishing. */
    public static Activity front() {
        Activity front = null;
        for (Activity activity : running.keySet()) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                front = activity;
            }
        }
        return front;
    }

    /** Answers the activity's last permission request as the user would in the dialog. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The texts the activity's window shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file (with Robolectric's native graphics). */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
