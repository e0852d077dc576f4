package com.bririren.consumer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.Backend;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.TakeATourActivity;
import com.bririren.consumer.dto.home_screen.HomeScreenElements;
import com.bririren.consumer.fragment.ConfirmationFragment;
import com.bririren.consumer.fragment.MakeOrderFragment;
import com.bririren.consumer.fragment.PurchaseFragment;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.consumer.utils.ProfileSelectedPopup;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The farmer's phone in the tests: each test runs the app in a new process (the backend stand-in
 * running), and the farmer starts it, logs in, picks from lists, reads and taps what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public abstract class Farmer {

    /** Where the farmer stands: Indore. */
    public static final double LATITUDE = 22.7196, LONGITUDE = 75.8577;

    /**
     * What a new process of the app has: no action waits for a login, the checkout steps' shared
     * fragments are not made yet, an affiliate has picked no farmer, nothing is searched.
     */
    @Before
    public void newProcess() throws Exception {
        Host.backend();
        for (Field flag : Constants.class.getDeclaredFields()) {
            if (flag.getType() == boolean.class && Modifier.isStatic(flag.getModifiers()) && !Modifier.isFinal(flag.getModifiers())) {
                flag.setBoolean(null, false);
            }
        }
        for (Class<?> step : new Class<?>[]{MakeOrderFragment.class, ConfirmationFragment.class, PurchaseFragment.class}) {
            for (Field field : step.getDeclaredFields()) {
                if (field.getType() == step) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Utility.setSelectedFarmerId("");
        HomeScreenActivty.searchText = "";
    }

    /** From the launcher to the home screen, standing in Indore, the tour skipped. */
    public static KisanBazaarActivity home() {
        return homeAt(LATITUDE, LONGITUDE);
    }

    /** From the launcher to the home screen, standing here (null: no location comes), the tour skipped. */
    public static KisanBazaarActivity homeAt(Double latitude, Double longitude) {
        KisanBazaarActivity home = Host.startApp(latitude, longitude);
        if (Host.front() instanceof TakeATourActivity) {
            tap(Host.front().findViewById(R.id.finishTourText));
        }
        return home;
    }

    /** Starts the screen with this intent, as the app or a notification starts it, and lets it load. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Host.launch(type, intent);
        Host.settle();
        return screen;
    }

    /** Starts the screen as the app starts it (no extras) and lets it load. */
    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Lets the app run until the condition holds (fails after half a minute of its time). */
    public static void until(BooleanSupplier done) {
        Host.runUntil(done, 30000);
    }

    /** Runs the steps while the backend's service at this path is down (it answers 503), then lets it answer again. */
    public static void whileDown(String path, Runnable steps) {
        Backend.DOWN.add(path.toLowerCase());
        try {
            steps.run();
        } finally {
            Backend.DOWN.remove(path.toLowerCase());
        }
    }

    /** The screen of this type, once the app has launched it. */
    public static <T extends Activity> T screen(Class<T> type) {
        until(() -> Host.find(type) != null);
        return Host.find(type);
    }

    /**
     * Taps the view where a finger would (on it, or on the nearest view around it that reacts)
     * and lets the app run until it waits for nothing.
     */
    public static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.settle();
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    public static void tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    /** Taps this text in the first row of the list that shows it. */
    public static void tap(RecyclerView list, String text) {
        tap(showing(row(list, text), text));
    }

    /** Goes back, each screen in front of this one finishing, until it is in front again. */
    public static void backTo(Activity screen) {
        for (int back = 0; Host.front() != screen; back++) {
            if (back == 10) {
                throw new AssertionError("not back at " + screen + " but at " + Host.front());
            }
            Host.front().finish();
            Host.settle();
        }
    }

    /** Taps the view and answers the first activity intent (its own screen or another app's) the tap started, or null. */
    public static Intent opens(View view) {
        int before = Host.started().size();
        tap(view);
        return Host.started().size() > before ? Host.started().get(before) : null;
    }

    /** The last activity intent the app started (its own screens and others'). */
    public static Intent lastStarted() {
        List<Intent> started = Host.started();
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    /** The fragment of this type the screen shows (in a popup of it too), or null. */
    public static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        return shown(screen.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isRemoving() && fragment.getView() != null) {
                found = type.cast(fragment);
            } else if (fragment.isAdded() && shown(fragment.getChildFragmentManager(), type) != null) {
                found = shown(fragment.getChildFragmentManager(), type);
            }
        }
        return found;
    }

    /**
     * Types the mobile number into the login popup the screen shows (or one built on it) and sends
     * it; answers once the popup has closed.
     */
    public static void logIn(FragmentActivity screen, String mobile) {
        until(() -> shown(screen, LoginPopup.class) != null);
        LoginPopup popup = shown(screen, LoginPopup.class);
        type(popup.getView(), R.id.mobile_no, mobile);
        popup.getView().findViewById(R.id.login).performClick();
        until(() -> !popup.isAdded());
        Host.settle();
    }

    /** The farmer with this number logged in as the app's login keeps him (through the login service). */
    public static void loggedIn(String mobile) throws Exception {
        JSONObject farmer = post("api/Farmer/Login", new JSONObject().put("MobileNumber", mobile));
        SharedPreferenceUtil.setFarmerIdShareUrl(farmer.getString("FarmerID"), farmer.optString("BzShareUrl"));
        SharedPreferenceUtil.setFarmerNo(mobile);
        SharedPreferenceUtil.setFarmerName(farmer.optString("FirstName"));
    }

    /**
     * Taps a picker field (again while its list is still loading, as the farmer would) and, in the
     * list it opens, the row with this name.
     */
    public static void pick(FragmentActivity screen, View field, String name) {
        int[] steps = {0};
        until(() -> {
            if (shown(screen, ProfileSelectedPopup.class) == null && steps[0]++ % 20 == 0) {
                field.performClick();
            }
            return shown(screen, ProfileSelectedPopup.class) != null;
        });
        tap(row(shown(screen, ProfileSelectedPopup.class).getView().findViewById(R.id.value_list), name));
        until(() -> shown(screen, ProfileSelectedPopup.class) == null);
    }

    public static void pick(FragmentActivity screen, int field, String name) {
        pick(screen, screen.findViewById(field), name);
    }

    /** Picks the address form's place level by level: state, district, block, village, nearby village. */
    public static void pickPlace(FragmentActivity screen, String state, String district, String block, String village, String nearVillage) {
        pick(screen, R.id.stateSpinner, state);
        pick(screen, R.id.districtSpinner, district);
        pick(screen, R.id.blockSpinner, block);
        pick(screen, R.id.villageSpinner, village);
        pick(screen, R.id.nearVillageSpinner, nearVillage);
    }

    /**
     * The row at this position of the list as its adapter binds it: a row of its own, so it does
     * not depend on what the list has laid out or scrolled to.
     */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row.itemView;
    }

    /** The first row of the list that shows this text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (showing(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The text of the view with this id in each row of the list (none while it has no adapter). */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** Chooses the item at this position of a spinner, as the farmer would, and lets the app run until it waits for nothing. */
    public static void select(AdapterView<?> spinner, int position) {
        spinner.setSelection(position);
        Host.settle();
    }

    /** The first text each item of a spinner's or list's adapter shows. */
    public static List<String> items(AdapterView<?> view) {
        Adapter adapter = view.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> shown = Host.texts(adapter.getView(i, null, view));
            texts.add(shown.isEmpty() ? null : shown.get(0));
        }
        return texts;
    }

    /** The home screen's section of this name (the first one; an empty view when there is none). */
    public static View section(KisanBazaarActivity home, String name) {
        return section(home, name, null);
    }

    /** The home screen's banner section of this banner type. */
    public static View banner(KisanBazaarActivity home, String type) {
        return section(home, "banner", type);
    }

    private static View section(KisanBazaarActivity home, String name, String bannerType) {
        ViewGroup sections = home.findViewById(R.id.root_layout);
        for (int i = 0; i < sections.getChildCount(); i++) {
            Object section = sections.getChildAt(i).getTag();
            if (section instanceof HomeScreenElements && ((HomeScreenElements) section).getSectionName().equals(name)
                    && (bannerType == null || bannerType.equals(((HomeScreenElements) section).getBannerlType()))) {
                return sections.getChildAt(i);
            }
        }
        return new View(home);
    }

    /** The first shown view under root with exactly this text, or null. */
    public static TextView showing(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = showing(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    public static void type(Dialog dialog, int id, String text) {
        type(dialog.getWindow().getDecorView(), id, text);
    }

    /** The text of the latest toast ("null" when none was shown). */
    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** How many requests the backend stand-in has had that contain this text. */
    public static long asked(String text) {
        return Host.backend().requests().stream().filter(request -> request.contains(text)).count();
    }

    /** Sends a JSON body to a path of the backend stand-in and answers its JSON. */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        return new JSONObject(send(path, body));
    }

    /** Sends a JSON body to a path of the backend stand-in and answers what it answers. */
    public static String send(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Host.backend().url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return fetch(connection);
    }

    /** What the address answers (a page, on the stand-in's web server). */
    public static String fetch(String url) throws Exception {
        return fetch((HttpURLConnection) new URL(url).openConnection());
    }

    private static String fetch(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
