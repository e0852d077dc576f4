/*
 * Feeds push payloads straight into the app's messaging service and checks what it posts: the
 * channel, title and text, the custom picture layout or its big-text fallback, and where a tap
 * leads. A tapped product push must also end a running video call before the product page opens.
 * The last test starts the home screen with the push extras it receives after the splash screen,
 * then reads which screen it opens next.
 */
package com.bririren.consumer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bririren.callcentre.CallCentre;
import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activities.video.CallActivity;
import com.bririren.consumer.activity.CategoryProductActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.KitchenGardenActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.utils.Constants;
import com.bririren.start.Host;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages as the push service delivers them to the app's messaging service. */
public class PushMessageTest extends Farmer {

    private static List<Notification> posted() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * A fresh service is created for each message, and onMessageReceived is called directly, as
     * the push library would call it.
     */
    private static void deliver(RemoteMessage message) {
        Robolectric.buildService(BririRenMessagingService.class).create().get().onMessageReceived(message);
    }

    @Test
    public void tappedProductPushHangsUpTheCallAndOpensTheProduct() throws Exception {
        home();
        CallActivity call = open(CallActivity.class);
        CallCentre.agent().answer();
        Host.settle();

        // A data-only message: screenId picks the target screen, and data carries its ids as JSON
        // text, here product 101 in category 1.
        deliver(new RemoteMessage.Builder("push").addData("title", "नई किस्म").addData("body", "गेहूं HD-2967 अब उपलब्ध")
                .addData("screenId", "PRODUCT_DETAIL_PAGE").addData("data", "{\"ProductId\":\"101\",\"CategoryId\":\"1\"}").build());
        Notification shown = posted().get(0);
        assertEquals("id_product", shown.getChannelId());
        assertEquals("नई किस्म", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("गेहूं HD-2967 अब उपलब्ध", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent stands in for the tap. The call screen must finish and the
        // agent must leave the call, and ProductId reaches the product page as package_id.
        shown.contentIntent.send();
        ProductDetailActivity page = screen(ProductDetailActivity.class);
        assertTrue(call.isFinishing());
        assertFalse(CallCentre.agent().inCall());
        assertEquals("101", page.getIntent().getStringExtra("package_id"));
    }

    @Test
    public void notificationOnlyImageAndFailedImageForms() {
        String media = Host.backend().url() + "media/";
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

        // A notification-only message keeps its body but shows the app's fixed title in place of
        // the title sent.
        deliver(new RemoteMessage.Builder("push").setNotification("Offer", "मंडी भाव बदले").build());
        Notification plain = posted().get(0);
        assertEquals("बेहतर ज़िंदगी", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("मंडी भाव बदले", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Cleared between cases so that get(0) below is the notification just posted.
        manager.cancelAll();

        deliver(new RemoteMessage.Builder("push").addData("title", "रबी ऑफर").addData("body", "बीज पर छूट")
                .addData("ImageUrl", media + "image?w=96&h=48").build());
        until(() -> !posted().isEmpty());
        Notification picture = posted().get(0);
        assertEquals(R.layout.noti_custom_layout, picture.contentView.getLayoutId());
        assertEquals(96, ((Bitmap) picture.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        manager.cancelAll();

        deliver(new RemoteMessage.Builder("push").addData("title", "रबी ऑफर").addData("body", "बीज पर छूट")
                .addData("ImageUrl", media + "missing.png").build());
        until(() -> !posted().isEmpty());
        Notification text = posted().get(0);
        assertNull(text.contentView);
        assertEquals("बीज पर छूट", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    /** The screen the home screen opens for the push extras SplashActivity hands it (null: none). */
    private static Intent landing(String screen, String data) {
        KisanBazaarActivity home = Host.launch(KisanBazaarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KisanBazaarActivity.class).putExtra(Constants.FROM_GCM, true)
                        .putExtra(Constants.NOTIFICATION_ID, "9").putExtra(Constants.NOTIFICATION_DATA, data)
                        .putExtra(Constants.LANDING_SCREEN, screen));
        // Only the first activity the home screen starts is returned.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void categoryKitchenGardenAndOtherLandingScreens() {
        // isKGCategory "0" leads to the category list, with CategoryId passed on as an int extra,
        // 2 from "2".
        Intent category = landing("CATEGORY_LISTING_SCREEN", "{\"isKGCategory\":\"0\",\"CategoryId\":\"2\"}");
        assertEquals(CategoryProductActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("main_catgeory_id", 0));

        // isKGCategory "1" leads to the kitchen garden screen, which also gets the category's
        // name.
        Intent garden = landing("CATEGORY_LISTING_SCREEN", "{\"isKGCategory\":\"1\",\"CategoryId\":\"999\",\"CategoryName\":\"किचन गार्डन\"}");
        assertEquals(KitchenGardenActivity.class.getName(), garden.getComponent().getClassName());
        assertEquals(999, garden.getIntExtra("main_catgeory_id", 0));
        assertEquals("किचन गार्डन", garden.getStringExtra("main_catgeory_name"));

        // A landing screen not handled here starts nothing.
        assertNull(landing("OFFERS_SCREEN", "{\"CategoryId\":\"2\"}"));
    }
}
