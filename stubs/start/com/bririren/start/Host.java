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
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bririren.backend.Backend;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.SplashActivity;
import com.bririren.consumer.utils.ApplicationClass;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

public final class Host {

    private static final Duration STEP = Duration.ofMillis(50);
    private static final Map<Activity, ActivityController<? extends Activity>> running = new LinkedHashMap<>();
    private static final Set<Activity> paused = new HashSet<>();
    private static final Set<Activity> stopped = new HashSet<>();
    private static final List<Intent> started = new ArrayList<>();
    /** The app's requests sent and not yet answered (delivered or cancelled). */
    private static final Set<Request<?>> unanswered = ConcurrentHashMap.newKeySet();
    private static Application application;

    /**
     * Each test runs on a new application, as in a new process: the host forgets the earlier
     * one's activities, and what that process ran ends with it (its Volley queue, whose answers
     * would otherwise reach the old screens; the Picasso it made for its context).
     */
    private static void sameApplication() {
        if (application != RuntimeEnvironment.getApplication()) {
            if (application instanceof ApplicationClass) {
                RequestQueue old = ((ApplicationClass) application).getRequestQueue();
                old.cancelAll(request -> true);
                old.stop();
            }
            application = RuntimeEnvironment.getApplication();
            // The display draws a frame every 16 ms of the app's time, as a phone's does; frames
            // wait for the looper's clock (an endless smooth scroll would otherwise never let it move).
            ShadowChoreographer.setPaused(true);
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
            // Background tasks (the splash's geocoding) finish before the app's time moves on, as
            // on a phone, instead of racing the host's clock on a real thread.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            running.clear();
            paused.clear();
            stopped.clear();
            started.clear();
            unanswered.clear();
            try {
                Field singleton = Picasso.class.getDeclaredField("singleton");
                singleton.setAccessible(true);
                singleton.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            ((ApplicationClass) application).getRequestQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    unanswered.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    unanswered.remove(request);
                }
            });
        }
    }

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

    /**
     * Launches the app from its launcher icon on a device with GPS on, standing at the given place
     * (null: no location comes), allows the location permission when the app asks for it, and
     * follows the app until its home screen has been started and has had time to load.
     */
    public static KisanBazaarActivity startApp(Double latitude, Double longitude) {
        backend();
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        ShadowLocationManager device = shadowOf(locationManager);
        device.setLocationEnabled(true);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = launch(SplashActivity.class, launcher);
        runUntil(() -> shadowOf(splash).getLastRequestedPermission() != null
                || find(KisanBazaarActivity.class) != null, 20000);
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            answerPermissions(splash, true);
            runUntil(() -> !device.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()
                    || find(KisanBazaarActivity.class) != null, 20000);
            if (latitude != null) {
                Location here = new Location(LocationManager.GPS_PROVIDER);
                here.setLatitude(latitude);
                here.setLongitude(longitude);
                here.setTime(System.currentTimeMillis());
                device.simulateLocation(here);
            }
        }
        runUntil(() -> find(KisanBazaarActivity.class) != null, 30000);
        settle();
        return find(KisanBazaarActivity.class);
    }

    /**
     * Creates, starts and resumes an activity for the intent, as Android does: the one in front
     * pauses, and stops unless the new one floats over it (a dialog); with FLAG_ACTIVITY_CLEAR_TOP
     * a running instance of the activity and those above it finish first.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        sameApplication();
        // The device's media player plays the app's raw sounds (WAV) for their length.
        ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            boolean clearing = false;
            for (Activity activity : running.keySet()) {
                clearing |= activity.getClass() == type;
                if (clearing) {
                    activity.finish();
                }
            }
        }
        endFinished(false);
        Activity below = front();
        if (below != null && paused.add(below)) {
            running.get(below).pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        running.put(controller.get(), controller);
        if (below != null && !controller.get().getWindow().isFloating() && stopped.add(below)) {
            running.get(below).stop();
        }
        return controller.get();
    }

    /**
     * Finished activities go away; when that brings a paused one to the front, it comes back
     * (with the result of one it started for a result) as on Android.
     */
    private static void endFinished(boolean resumeFront) {
        List<Activity> finished = new ArrayList<>();
        for (Activity activity : new ArrayList<>(running.keySet())) {
            if (activity.isFinishing()) {
                ActivityController<? extends Activity> controller = running.remove(activity);
                if (!paused.remove(activity)) {
                    controller.pause();
                }
                if (!stopped.remove(activity)) {
                    controller.stop();
                }
                controller.destroy();
                finished.add(activity);
            }
        }
        Activity front = front();
        if (resumeFront && !finished.isEmpty() && front != null && paused.remove(front)) {
            if (stopped.remove(front)) {
                running.get(front).restart();
            }
            for (Activity activity : finished) {
                try {
                    shadowOf(front).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // it was not started for a result
                }
            }
            running.get(front).resume();
        }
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

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        int duration = 0;
        try {
            // The source's address (DataSource keeps it to itself): android.resource://<package>/<id>.
            Field address = DataSource.class.getDeclaredField("dataSource");
            address.setAccessible(true);
            String text = (String) address.get(source);
            try (InputStream in = RuntimeEnvironment.getApplication().getResources()
                    .openRawResource(Integer.parseInt(text.substring(text.lastIndexOf('/') + 1)))) {
                byte[] wav = in.readAllBytes();
                int byteRate = (wav[28] & 0xff) | (wav[29] & 0xff) << 8 | (wav[30] & 0xff) << 16 | (wav[31] & 0xff) << 24;
                duration = (int) ((wav.length - 44) * 1000L / byteRate);
            }
        } catch (RuntimeException | IOException | ReflectiveOperationException e) {
            // not one of the app's raw sounds: a stream of unknown length
        }
        return new ShadowMediaPlayer.MediaInfo(duration, 0);
    }

    /**
     * Lets the app run until it waits for nothing for three steps (frames drawn, posts run): every
     * request it sent is answered and every activity it started is launched.
     */
    public static void settle() {
        long waited = 0;
        for (int quiet = 0; quiet < 3; waited += STEP.toMillis()) {
            if (waited > 30000) {
                throw new AssertionError("the app did not settle within 30000 ms of app time: " + unanswered);
            }
            step();
            boolean waiting = !unanswered.isEmpty() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            quiet = waiting ? 0 : quiet + 1;
        }
    }

    /** Lets the app run for this long of its time. */
    public static void run(long millis) {
        for (long waited = 0; waited < millis; waited += STEP.toMillis()) {
            step();
        }
    }

    private static void step() {
        sameApplication();
        shadowOf(Looper.getMainLooper()).idleFor(STEP);
        endFinished(true);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            started.add(next);
        }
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

    /** Every activity intent the app started while the host ran (its own screens and others). */
    public static List<Intent> started() {
        sameApplication();
        return started;
    }

    /** The app's activity in front: the last launched one that is not finishing. */
    public static Activity front() {
        sameApplication();
        Activity front = null;
        for (Activity activity : running.keySet()) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                front = activity;
            }
        }
        return front;
    }

    /** The activity comes back to the front after another app's screen (such as its settings page) covered it. */
    public static void comeBack(Activity activity) {
        running.get(activity).pause().stop().restart().resume();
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
        // The dialog's answer comes back as Android delivers it, which also ends the request.
        Intent answer = new Intent("android.content.pm.action.REQUEST_PERMISSIONS")
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
    }

    /** The last launched, not finished activity of this type, or null. */
    public static <T extends Activity> T find(Class<T> type) {
        sameApplication();
        T found = null;
        for (Activity activity : running.keySet()) {
            if (type.isInstance(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
                found = type.cast(activity);
            }
        }
        return found;
    }

    /** The texts of the visible views of the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible views in this one, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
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
