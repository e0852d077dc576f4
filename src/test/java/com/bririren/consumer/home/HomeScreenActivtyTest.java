/*
 * Tests the parts all main screens share through HomeScreenActivty: the server-driven drawer menu
 * and weather, the static drawer and social rows, the no-advice question dialog, the intro audio
 * and the first-run tour. what() turns a started intent into a comparable string, and tapRow finds
 * a drawer row by its text and returns the intent its click started. Some tests set static state
 * directly, Constants.NO_ADVISARY_AVAILABLE and the tour status, and one reads HomeScreenActivty's
 * static media player by reflection.
 */
package com.bririren.consumer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.AboutUsActivity;
import com.bririren.consumer.activity.ContactUsActivity;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.KitchenGardenActivity;
import com.bririren.consumer.activity.TakeATourActivity;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/** The drawer, header and tour that every main screen shares. */
public class HomeScreenActivtyTest extends Farmer {

    /** What an intent opens: the app's screen, else its action and address. */
    private static String what(Intent intent) {
        // Intents with a component compare by short class name, e.g.
        // ".activity.ContactUsActivity"; others as action, space and data. An intent with neither
        // yields "null null".
        return intent.getComponent() != null ? intent.getComponent().getShortClassName()
                : intent.getAction() + " " + intent.getDataString();
    }

    /** Taps the menu row with this text: what it opens. */
    private static Intent tapRow(ListView menu, String text) {
        // Rows are built through the adapter's getView rather than taken from the screen, so rows
        // scrolled out of view are found as well.
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, menu);
            if (text(row, R.id.txt_cat_item).equals(text)) {
                // The size before the click marks where its intent lands; if the click starts
                // nothing, get(before) throws IndexOutOfBoundsException.
                int before = Host.started().size();
                menu.performItemClick(row, i, adapter.getItemId(i));
                Host.settle();
                return Host.started().get(before);
            }
        }
        // A missing row fails the test instead of returning null.
        throw new AssertionError("no menu row " + text);
    }

    @Test
    public void serverMenuRowsOpenTheirScreensAndTheWeatherRowShowsTheTemperature() {
        tap(home(), R.id.about_us);
        // Any main screen opened later fetches the menu for the registered device.
        AboutUsActivity about = screen(AboutUsActivity.class);
        // The weather row only becomes VISIBLE once its answer arrives, after which the
        // temperature text is checked.
        until(() -> about.findViewById(R.id.layout_weather).getVisibility() == View.VISIBLE);
        assertEquals("31°C", text(about, R.id.txt_weather));

        ListView menu = about.findViewById(R.id.list_menu_items);
        Intent category = tapRow(menu, "बीज");
        // The seeds row opens the category screen with id 1, while the kitchen garden row passes
        // 999 and the tractor row passes a url extra.
        assertEquals(".activity.CategoryProductActivity", what(category));
        assertEquals(1, category.getIntExtra("main_catgeory_id", 0));
        assertEquals(999, tapRow(menu, "किचन गार्डन").getIntExtra("main_catgeory_id", 0));
        assertEquals("https://tractor.example/list?is_old=0", tapRow(menu, "ट्रैक्टर").getStringExtra("url"));
    }

    @Test
    public void staticRowsOpenTheirScreensAndPages() {
        KisanBazaarActivity home = home();
        // LinkedHashMap keeps insertion order, so rows are tapped as listed and the kitchen garden
        // and contact screens are already open for the checks after the loop.
        Map<Integer, String> rows = new LinkedHashMap<>();
        rows.put(R.id.layout_kitchen_garden, ".activity.KitchenGardenActivity");
        rows.put(R.id.layout_contact, ".activity.ContactUsActivity");
        rows.put(R.id.layout_sarkari_yojna, "android.intent.action.VIEW https://agri-portal.example/mobileAppv3/sarkari-yojana.html");
        rows.put(R.id.img_whatsapp, "android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.whatsapp");
        for (Map.Entry<Integer, String> row : rows.entrySet()) {
            assertEquals(row.getValue(), what(opens(home.findViewById(row.getKey()))));
        }
        // The registration's answer names no YouTube or Facebook link: those rows open nothing.
        assertNull(opens(home.findViewById(R.id.img_youtube)));
        assertNull(opens(home.findViewById(R.id.img_fb)));
        // The kitchen garden screen opened by the loop carries the same 999 id the drawer row
        // gives.
        assertEquals(999, Host.find(KitchenGardenActivity.class).getIntent().getIntExtra("main_catgeory_id", 0));

        ContactUsActivity contact = Host.find(ContactUsActivity.class);
        // The dial target is built from the number the contact screen shows, so the expectation
        // follows whatever number is displayed.
        assertEquals("android.intent.action.DIAL tel:" + text(contact, R.id.contact_no), what(opens(contact.findViewById(R.id.contact_no))));
        assertEquals("android.intent.action.VIEW mailto:support@example.com", what(opens(contact.findViewById(R.id.contact_email))));
    }

    @Test
    public void noAdviceDialogSendsTheQuestionOnlyWithAFullNumberAndAText() {
        // The static flag is set before home() builds the screen, which then shows the question
        // dialog.
        Constants.NO_ADVISARY_AVAILABLE = true;
        home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText mobile = dialog.findViewById(R.id.mobile_no);
        // Request count before any submit, the baseline for the final check.
        long asked = asked("api/Query/PostQuestion");

        // Six digits leave an error set on the mobile field.
        mobile.setText("300000");
        tap(dialog, R.id.submit_query);
        assertNotNull(mobile.getError());
        mobile.setText("3000000004");
        tap(dialog, R.id.submit_query);
        // A full ten-digit number with an empty question gets the write-your-question toast, and
        // the dialog stays showing.
        assertEquals("कृपया अपना सवाल लिखें", toast());
        assertTrue(dialog.isShowing());
        type(dialog, R.id.question, "गेहूं में पीला रतुआ आ गया है, क्या डालें?");
        tap(dialog, R.id.submit_query);
        assertTrue(!dialog.isShowing());
        // After three submits, of which only the last closed the dialog, the count is two above
        // the baseline.
        assertEquals(asked + 2, asked("api/Query/PostQuestion"));
    }

    @Test
    public void introAudioPlaysOncePerRunAndCanBeMuted() throws Exception {
        // With the tour marked taken, launching KisanBazaarActivity directly starts the intro
        // audio and shows the volume button.
        Constants.setTourTakenStatus(RuntimeEnvironment.getApplication(), true);
        KisanBazaarActivity home = Host.launch(KisanBazaarActivity.class, new Intent(RuntimeEnvironment.getApplication(), KisanBazaarActivity.class));
        // The player is a static field of HomeScreenActivty, read with get(null); the final check
        // expects the same instance after another screen opens.
        Field player = HomeScreenActivty.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        MediaPlayer audio = (MediaPlayer) player.get(null);
        View volume = home.findViewById(R.id.img_volume);
        assertTrue(audio.isPlaying());
        assertEquals(View.VISIBLE, volume.getVisibility());

        volume.performClick();
        // Each click toggles the left-channel volume, read through the Robolectric shadow: 0 after
        // the first, 1 after the second.
        assertEquals(0f, shadowOf(audio).getLeftVolume(), 0);
        volume.performClick();
        assertEquals(1f, shadowOf(audio).getLeftVolume(), 0);
        // The volume button hides on its own later, and a screen opened afterwards starts with it
        // GONE.
        until(() -> volume.getVisibility() == View.GONE);
        AboutUsActivity next = Host.launch(AboutUsActivity.class, new Intent(home, AboutUsActivity.class));
        assertEquals(View.GONE, next.findViewById(R.id.img_volume).getVisibility());
        assertEquals(audio, player.get(null));
    }

    @Test
    public void tourOpensOnceOnFirstRunAndItsLoginLinkAsksForLogin() {
        // A first run at the default coordinates records exactly one KisanBazaarActivity start and
        // leaves the tour open over it.
        KisanBazaarActivity firstHome = Host.startApp(LATITUDE, LONGITUDE);
        TakeATourActivity tour = screen(TakeATourActivity.class);
        Host.settle();
        assertEquals(1, Host.started().stream().filter(intent -> what(intent).endsWith(".KisanBazaarActivity")).count());
        assertTrue(!tour.isFinishing());
        ((ViewPager) tour.findViewById(R.id.pager_introduction)).setCurrentItem(2);
        // On page index 2 the login link is VISIBLE and "Got it" is GONE; on index 3, the last,
        // the link is INVISIBLE and "Got it" shows.
        View login = tour.findViewById(R.id.login_signup);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, tour.findViewById(R.id.btnGotIt).getVisibility());

        // The login link finishes the tour and brings a new home screen, not the first one, with
        // LoginPopup shown.
        tap(login);
        assertTrue(tour.isFinishing());
        KisanBazaarActivity home = (KisanBazaarActivity) Host.front();
        assertNotSame(firstHome, home);
        assertNotNull(shown(home, LoginPopup.class));

        // The last page shows "Got it" in the login link's place.
        TakeATourActivity again = open(TakeATourActivity.class);
        ((ViewPager) again.findViewById(R.id.pager_introduction)).setCurrentItem(3);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.login_signup).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btnGotIt).getVisibility());
    }
}
