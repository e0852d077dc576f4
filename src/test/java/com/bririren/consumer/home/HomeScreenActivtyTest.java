package com.bririren.consumer.home;

import static com.bririren.consumer.home.HomeTests.home;
import static com.bririren.consumer.home.HomeTests.started;
import static com.bririren.consumer.home.HomeTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bririren.backend.Store;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.AboutUsActivity;
import com.bririren.consumer.activity.ContactUsActivity;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.activity.JankariActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.SearchListActivity;
import com.bririren.consumer.activity.TakeATourActivity;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.LocationNotFoundPopup;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.consumer.utils.ProfileSelectedPopup;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The drawer, header, bottom tabs, tour and search that every main screen shares. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class HomeScreenActivtyTest {

    /** What an intent opens: the app's screen, else its action and address. */
    private static String opened(Intent intent) {
        if (intent == null) {
            return "nothing";
        }
        return intent.getComponent() != null ? intent.getComponent().getShortClassName()
                : intent.getAction() + " " + intent.getDataString();
    }

    private static void tapRow(ListView menu, String text) {
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, menu);
            if (((TextView) row.findViewById(R.id.txt_cat_item)).getText().toString().equals(text)) {
                menu.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            found = type.isInstance(fragment) ? type.cast(fragment) : found;
        }
        return found;
    }

    @Test
    public void serverMenuRowsOpenTheirScreensAndTheWeatherRowShowsTheTemperature() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        // Any main screen opened later fetches the menu for the registered device.
        home.findViewById(R.id.about_us).performClick();
        Host.runUntil(() -> Host.find(AboutUsActivity.class) != null, 5000);
        AboutUsActivity about = Host.find(AboutUsActivity.class);
        Host.runUntil(() -> about.findViewById(R.id.layout_weather).getVisibility() == View.VISIBLE, 10000);
        assertEquals("31°C", ((TextView) about.findViewById(R.id.txt_weather)).getText().toString());

        ListView menu = about.findViewById(R.id.list_menu_items);
        tapRow(menu, "बीज");
        Intent category = started();
        assertEquals(".activity.CategoryProductActivity", opened(category));
        assertEquals(1, category.getIntExtra("main_catgeory_id", 0));
        tapRow(menu, "किचन गार्डन");
        assertEquals(999, started().getIntExtra("main_catgeory_id", 0));
        tapRow(menu, "ट्रैक्टर");
        assertEquals("https://tractor.example/list?is_old=0", started().getStringExtra("url"));
    }

    @Test
    public void staticRowsOpenTheirScreensAndPages() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        Map<Integer, String> rows = new LinkedHashMap<>();
        rows.put(R.id.layout_register_seller, ".activity.RegisterSellerActivity");
        rows.put(R.id.layout_kitchen_garden, ".activity.KitchenGardenActivity");
        rows.put(R.id.layout_sawal_jabab, ".activity.TipsFAQActivity");
        rows.put(R.id.layout_video_collection, ".activity.WebViewActivity");
        rows.put(R.id.layout_contact, ".activity.ContactUsActivity");
        rows.put(R.id.about_us, ".activity.AboutUsActivity");
        rows.put(R.id.img_notification, ".activity.NewNotificationActivity");
        rows.put(R.id.layout_sarkari_yojna, "android.intent.action.VIEW https://agri-portal.example/mobileAppv3/sarkari-yojana.html");
        rows.put(R.id.img_whatsapp, "android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.whatsapp");
        rows.put(R.id.img_youtube, "android.intent.action.VIEW https://agri-portal.example/social/youtube");
        rows.put(R.id.img_fb, "android.intent.action.VIEW https://agri-portal.example/social/facebook");
        for (Map.Entry<Integer, String> row : rows.entrySet()) {
            home.findViewById(row.getKey()).performClick();
            Intent intent = started();
            assertEquals(row.getValue(), opened(intent));
            if (row.getKey() == R.id.layout_kitchen_garden) {
                assertEquals(999, intent.getIntExtra("main_catgeory_id", 0));
            }
        }

        ContactUsActivity contact = Host.launch(ContactUsActivity.class, new Intent(home, ContactUsActivity.class));
        contact.findViewById(R.id.contact_no).performClick();
        assertEquals("android.intent.action.DIAL tel:" + ((TextView) contact.findViewById(R.id.contact_no)).getText(), opened(started()));
        contact.findViewById(R.id.contact_email).performClick();
        assertEquals("android.intent.action.VIEW mailto:support@example.com", opened(started()));
    }

    @Test
    public void rowsThatNeedLoginAskForItFirst() {
        KisanBazaarActivity home = home();
        int[] rows = {R.id.layout_my_orders, R.id.layout_my_coupons, R.id.layout_top_view, R.id.layout_refer_earn, R.id.layout_mandi_bhav};
        for (int row : rows) {
            home.findViewById(row).performClick();
            LoginPopup login = shown(home, LoginPopup.class);
            assertNotNull(login);
            assertNull(started());
            login.dismiss();
        }

        SharedPreferenceUtil.setFarmerIdShareUrl("F3001", "https://shop.example/app?ShareCode=F3001");
        SharedPreferenceUtil.setFarmerNo("3000000001");
        home.findViewById(R.id.layout_my_orders).performClick();
        assertEquals(".activity.NewOrderDetails", opened(started()));
        home.findViewById(R.id.layout_my_coupons).performClick();
        assertEquals(".activity.MyCouponDetails", opened(started()));
        home.findViewById(R.id.layout_top_view).performClick();
        assertEquals(".activity.ProfileActivity", opened(started()));
        home.findViewById(R.id.layout_refer_earn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://shop.example/app?ShareCode=F3001", share.getStringExtra(Intent.EXTRA_TEXT));
        // The actions a login would have resumed are forgotten, for the tests that follow.
        Constants.MY_ORDER_CLICK = Constants.MY_COUPON_CLICK = Constants.NAVIGATION_CLICK = false;
        Constants.REFER_EARN_CLICK = Constants.MANDY_BHAV_CLICK = false;
    }

    @Test
    public void cartBadgeShowsTheFarmersCartLines() {
        SharedPreferenceUtil.setFarmerIdShareUrl("F3002", "");
        SharedPreferenceUtil.setFarmerNo("3000000002");
        Store.setCartQuantity("3000000002", 104, 2);
        Store.setCartQuantity("3000000002", 105, 1);
        KisanBazaarActivity home = home();

        Host.runUntil(() -> home.rlCount.getVisibility() == View.VISIBLE, 5000);
        assertEquals("2", ((TextView) home.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void locationPopupOpensWithoutALocationAndSavesTheChosenDistrict() {
        Host.backend();
        Constants.setTourTakenStatus(RuntimeEnvironment.getApplication(), true);
        KisanBazaarActivity home = Host.launch(KisanBazaarActivity.class, new Intent(RuntimeEnvironment.getApplication(), KisanBazaarActivity.class));
        LocationNotFoundPopup popup = shown(home, LocationNotFoundPopup.class);
        assertNotNull(popup);

        Host.run(1000);
        popup.getView().findViewById(R.id.state).performClick();
        choose(popup, "Rajasthan");
        Host.run(1000);
        popup.getView().findViewById(R.id.district).performClick();
        choose(popup, "Kota");
        assertEquals("Kota", SharedPreferenceUtil.getDistrict());
        assertEquals("Rajasthan", SharedPreferenceUtil.getState());
        assertEquals("Kota, Rajasthan", home.editLocation.getText().toString());
    }

    private static void choose(LocationNotFoundPopup popup, String place) {
        shadowOf(Looper.getMainLooper()).idle();
        ProfileSelectedPopup list = (ProfileSelectedPopup) popup.getChildFragmentManager().getFragments().get(0);
        tap(list.getView().findViewById(R.id.value_list), place);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noAdviceDialogSendsTheQuestionOnlyWithAFullNumberAndAText() {
        Host.backend();
        Constants.NO_ADVISARY_AVAILABLE = true;
        home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText mobile = dialog.findViewById(R.id.mobile_no);
        EditText question = dialog.findViewById(R.id.question);
        View submit = dialog.findViewById(R.id.submit_query);
        int before = Host.backend().requests().size();

        mobile.setText("300000");
        submit.performClick();
        assertNotNull(mobile.getError());
        mobile.setText("3000000004");
        submit.performClick();
        Host.run(1000);
        assertEquals("कृपया अपना सवाल लिखें", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        question.setText("गेहूं में पीला रतुआ आ गया है, क्या डालें?");
        submit.performClick();
        Host.runUntil(() -> !dialog.isShowing(), 5000);
        assertEquals(2, HomeTests.requestsSince(before).stream().filter(asked -> asked.contains("api/Query/PostQuestion")).count());
    }

    @Test
    public void introAudioPlaysOncePerRunAndCanBeMuted() throws Exception {
        KisanBazaarActivity home = HomeTests.open();
        Field player = HomeScreenActivty.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        MediaPlayer audio = (MediaPlayer) player.get(null);
        View volume = home.findViewById(R.id.img_volume);
        assertTrue(audio.isPlaying());
        assertEquals(View.VISIBLE, volume.getVisibility());

        volume.performClick();
        assertEquals(0f, shadowOf(audio).getLeftVolume(), 0);
        volume.performClick();
        assertEquals(1f, shadowOf(audio).getLeftVolume(), 0);
        Host.run(2000);
        assertEquals(View.GONE, volume.getVisibility());
        AboutUsActivity next = Host.launch(AboutUsActivity.class, new Intent(home, AboutUsActivity.class));
        assertEquals(View.GONE, next.findViewById(R.id.img_volume).getVisibility());
        assertEquals(audio, player.get(null));
    }

    @Test
    public void bottomTabsSwitchBetweenBazaarAndJankari() {
        KisanBazaarActivity home = home();
        home.findViewById(R.id.ll_jankari).performClick();
        assertTrue(home.isFinishing());
        Host.runUntil(() -> Host.find(JankariActivity.class) != null, 5000);

        Host.find(JankariActivity.class).findViewById(R.id.ll_kisaan_bazaar).performClick();
        assertEquals(".activity.KisanBazaarActivity", opened(started()));
    }

    @Test
    public void tourOpensOnceOnFirstRunAndItsLoginLinkAsksForLogin() {
        Host.startApp(22.7196, 75.8577);
        TakeATourActivity tour = (TakeATourActivity) Host.front();
        ((ViewPager) tour.findViewById(R.id.pager_introduction)).setCurrentItem(3);
        View login = tour.findViewById(R.id.login_signup);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.VISIBLE, tour.findViewById(R.id.btnGotIt).getVisibility());

        KisanBazaarActivity firstHome = Host.find(KisanBazaarActivity.class);
        login.performClick();
        assertTrue(tour.isFinishing());
        Host.runUntil(() -> Host.front() instanceof KisanBazaarActivity && Host.front() != firstHome, 5000);
        assertNotNull(shown((KisanBazaarActivity) Host.front(), LoginPopup.class));
        Host.run(2000);
        assertTrue(Host.front() instanceof KisanBazaarActivity);
    }

    @Test
    public void searchTypedOrSpokenShowsWhatTheStandInFinds() {
        KisanBazaarActivity home = home();
        home.findViewById(R.id.search_product).performClick();
        ((SearchView) home.findViewById(R.id.search_view_main)).setQuery("urea", true);
        Host.runUntil(() -> Host.find(SearchListActivity.class) != null, 5000);
        SearchListActivity search = Host.find(SearchListActivity.class);
        RecyclerView products = search.findViewById(R.id.product_recyclerview);
        Host.runUntil(() -> products.getAdapter() != null, 10000);
        assertEquals(1, products.getAdapter().getItemCount());
        // The drawer menu this screen asks for is applied (its Sarkari Yojana address is kept again).
        Host.runUntil(() -> !ApplicationClass.getInstance().getSharedPreferences().getString("sarkariYojnaUrl", "").isEmpty(), 5000);

        search.findViewById(R.id.search_product).performClick();
        search.findViewById(R.id.audio_mic).performClick();
        Intent speech = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(search).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("xyzzy"))));
        Host.runUntil(() -> search.findViewById(R.id.rl_no_data_search).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, products.getVisibility());
    }
}
