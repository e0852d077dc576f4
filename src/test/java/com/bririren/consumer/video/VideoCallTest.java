/*
 * Plays out the farmer's video call against a scripted call-centre agent. The home screen's video
 * button shows an explanation, asks for camera, microphone and storage permission, and only then
 * opens the call screen that rings the agent. The call tests start from an answered call and check
 * its controls, the shared drawing board in both directions over the agent's data channel, and
 * products the agent shows that the farmer books into his cart. Private fields of the call screen
 * are read by reflection to reach its camera capturer and audio track.
 */
package com.bririren.consumer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririren.backend.Store;
import com.bririren.callcentre.CallCentre;
import com.bririren.consumer.Drawing.CustomClearModeClass;
import com.bririren.consumer.Drawing.CustomPaint;
import com.bririren.consumer.Drawing.CustomPath;
import com.bririren.consumer.Drawing.CustomToggleObject;
import com.bririren.consumer.Drawing.DCStreamData;
import com.bririren.consumer.Drawing.PathPaint;
import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activities.video.CallActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.utils.Constants;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.RendererCommon.ScalingType;
import org.webrtc.SurfaceViewRenderer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The farmer's video call with the call centre; the test plays the agent. */
public class VideoCallTest extends Farmer {

    /**
     * One agent serves every test, and each test logs in with its own mobile number, so callers
     * and carts are told apart by number.
     */
    private final CallCentre.Agent agent = CallCentre.agent();

    /** The call screen as the home screen's video button opens it, answered by the agent. */
    private CallActivity answeredCall(String mobile) throws Exception {
        loggedIn(mobile);
        CallActivity call = open(CallActivity.class);
        agent.answer();
        // Settling lets the agent's answer reach the call screen before the test touches it.
        Host.settle();
        return call;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private static KisanBazaarActivity homeWithVideoButtonTapped(String mobile) throws Exception {
        loggedIn(mobile);
        KisanBazaarActivity home = open(KisanBazaarActivity.class);
        tap(home, R.id.videoCall);
        // The explanation dialog must be showing before any permission is asked, and its
        // give-permission button raises the request.
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        tap(explanation, R.id.btn_give_permission);
        return home;
    }

    @Test
    public void videoButtonExplainsAsksPermissionsAndCallsTheCentre() throws Exception {
        KisanBazaarActivity home = homeWithVideoButtonTapped("9910000001");
        // The request may hold more permissions; only these three are required.
        List<String> asked = List.of(shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.toString(), asked.containsAll(List.of(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        Host.answerPermissions(home, true);
        CallActivity call = screen(CallActivity.class);
        assertTrue(Host.texts(call).toString(), Host.texts(call).contains(Constants.videoCallCenterName));
        assertTrue(agent.isRinging());
        assertEquals("9910000001", agent.caller());

        agent.answer();
        // Advancing the clock 2.1 seconds makes the call timer read 0:02.
        Host.run(2100);
        assertTrue(agent.inCall());
        assertTrue(Host.texts(call).toString(), Host.texts(call).contains("0:02"));
    }

    @Test
    public void refusedPermissionsDoNotStartTheCall() throws Exception {
        KisanBazaarActivity home = homeWithVideoButtonTapped("9910000002");
        Host.answerPermissions(home, false);
        Host.settle();
        assertNull(Host.find(CallActivity.class));
    }

    @Test
    public void callControlsHangUpSwitchCameraScaleMuteAndQuality() throws Exception {
        CallActivity call = answeredCall("9920000002");
        CameraVideoCapturer camera = field(call, "videoCapturer");
        AudioTrack mic = field(call, "localAudioTrack");
        SurfaceViewRenderer video = call.findViewById(R.id.fullscreen_video_view);
        ImageButton micButton = call.findViewById(R.id.button_call_toggle_mic);
        SeekBar quality = call.findViewById(R.id.capture_format_slider_call);

        tap(call, R.id.button_call_switch_camera);
        // The call starts on the front camera, so one switch leaves it facing back.
        assertFalse(camera.isFrontFacing());
        tap(call, R.id.button_call_scaling_mode);
        // Scaling alternates on each tap: fit after the first tap, fill after the second.
        assertEquals(ScalingType.SCALE_ASPECT_FIT, video.getScalingType());
        tap(call, R.id.button_call_scaling_mode);
        assertEquals(ScalingType.SCALE_ASPECT_FILL, video.getScalingType());
        tap(micButton);
        assertFalse(mic.enabled());
        // Muting disables the local audio track and swaps the button to the off drawable; a second
        // tap restores both.
        assertEquals(R.drawable.audio_dective, shadowOf(micButton.getDrawable()).getCreatedFromResId());
        tap(micButton);
        assertTrue(mic.enabled());
        assertEquals(R.drawable.audio_active, shadowOf(micButton.getDrawable()).getCreatedFromResId());
        quality.setProgress(0);
        // The test fires the stop-tracking callback itself, since setProgress does not fire it. At
        // progress 0 the camera is set to 320x240 at 15 fps, and the label shows that.
        shadowOf(quality).getOnSeekBarChangeListener().onStopTrackingTouch(quality);
        assertEquals(320, camera.getWidth());
        assertEquals(15, camera.getFramerate());
        assertTrue(Host.texts(call).contains("320x240 @ 15fps"));

        tap(call, R.id.button_call_disconnect);
        assertTrue(call.isFinishing());
        // Hanging up ends the agent's side of the call and stops the capturer, as well as
        // finishing the screen.
        assertFalse(agent.inCall());
        assertFalse(camera.isCapturing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawingBoardGoesBothWays() throws Exception {
        CallActivity call = answeredCall("9930000003");
        call.findViewById(R.id.togglebutton).performClick();
        View board = ((ViewGroup) call.findViewById(R.id.drawing_parent)).getChildAt(0);
        // Touches are sent only once the board has been laid out with a size.
        until(() -> board.getWidth() > 0);
        touch(board, MotionEvent.ACTION_DOWN, 40, 60);
        touch(board, MotionEvent.ACTION_MOVE, 120, 60);
        // One stroke from x 40 to x 200 along y 60, followed by an erase.
        touch(board, MotionEvent.ACTION_UP, 200, 60);
        tap(call, R.id.button_erase);

        List<Integer> kinds = new ArrayList<>();
        for (Object sent : agent.received()) {
            kinds.add(((DCStreamData) sent).getCustomId());
        }
        // What the farmer sends reaches the agent in order, as custom ids 1 (board toggle), 3
        // (stroke) and 2 (erase).
        assertEquals(List.of(1, 3, 2), kinds);
        DCStreamData toggle = (DCStreamData) agent.received().get(0);
        assertFalse(toggle.getToggleObject().isToggleState());
        DCStreamData stroke = (DCStreamData) agent.received().get(1);
        // The stroke's path must still draw something when it is rebuilt on this side.
        assertFalse(((CustomPath) stroke.getPathPaint().getPath()).drawThisPath(call).isEmpty());

        DCStreamData chat = new DCStreamData(1);
        chat.setToggleObject(new CustomToggleObject(true));
        // The agent may send a toggle wrapped in a DCStreamData or bare, as below; true hides the
        // board and false shows it.
        agent.send(chat);
        Host.settle();
        assertEquals(View.GONE, board.getVisibility());
        agent.send(new CustomToggleObject(false));
        Host.settle();
        assertEquals(View.VISIBLE, board.getVisibility());
        CustomPaint red = new CustomPaint();
        red.setColor(Color.RED);
        red.setStyle(CustomPaint.Style.STROKE);
        red.setStrokeJoin(CustomPaint.Join.ROUND);
        red.setStrokeCap(CustomPaint.Cap.ROUND);
        red.setStrokeWidth(12);
        CustomPath line = new CustomPath(call);
        line.moveTo(20, 150);
        line.lineTo(220, 150);
        DCStreamData agentStroke = new DCStreamData(3);
        agentStroke.setPathPaint(new PathPaint(red, line));
        agent.send(agentStroke);
        Host.settle();
        // A 12-pixel red line along y 150 from x 20 to x 220 covers the probed point at x 120.
        assertEquals(Color.RED, pixel(board, 120, 150));
        agent.send(new CustomClearModeClass(0));
        Host.settle();
        // A clear-mode message wipes the board back to transparent.
        assertEquals(Color.TRANSPARENT, pixel(board, 120, 150));
        CustomPaint blue = new CustomPaint(); // cap and join never set
        blue.setColor(Color.BLUE);
        blue.setStyle(CustomPaint.Style.STROKE);
        blue.setStrokeWidth(12);
        agentStroke.setPathPaint(new PathPaint(blue, line));
        agent.send(agentStroke);
        Host.settle();
        // The agent's paint may leave those unset, and the stroke must still be drawn.
        assertEquals(Color.BLUE, pixel(board, 120, 150));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static int pixel(View view, int x, int y) {
        // Renders the view into a bitmap of its own size and reads one pixel as an ARGB color.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    private static String product(String type, int quantity) {
        // A product the agent shows. The type, image or video, picks the preview, and a quantity
        // above 0 means the product is already in the farmer's cart, so the dialog offers an
        // update.
        return "{\"type\":\"" + type + "\",\"url\":\"" + Host.backend().url() + "media/image\",\"productId\":101,"
                + "\"packageId\":1,\"quantity\":" + quantity + ",\"productName\":\"गेहूं बीज HD-2967\"}";
    }

    private static Dialog quantityDialog(CallActivity call) {
        tap(call, R.id.imagevideolayout);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view and waits for the toast it brings. */
    private static void tapForToast(View view, String text) {
        // The count is taken before the tap so that an earlier toast is not mistaken for this one.
        int shown = ShadowToast.shownToastCount();
        tap(view);
        until(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(text, toast());
    }

    @Test
    public void shownProductIsBookedUpdatedAndRemovedInTheCart() throws Exception {
        CallActivity call = answeredCall("9940000004");
        agent.send(product("image", 0));
        Host.settle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.imagevideolayout).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.showimage).getVisibility());

        Dialog book = quantityDialog(call);
        tapForToast(book.findViewById(R.id.text_ok), call.getString(R.string.quantitynotzero));
        tap(book, R.id.text_add);
        tap(book, R.id.text_add);
        // Each increase is logged to analytics under the content type Increase quantity.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(item -> item.msg.contains("content_type=Increase quantity")));
        tapForToast(book.findViewById(R.id.text_ok), call.getString(R.string.orderbooked));
        // Two increases book 2 of product 101 in the farmer's cart on the backend.
        assertEquals(Map.of(101, 2), Store.cart("9940000004"));

        agent.send(product("video", 2));
        Host.settle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.videoplay).getVisibility());
        Dialog update = quantityDialog(call);
        assertEquals(call.getString(R.string.updatecart), ((TextView) update.findViewById(R.id.text_ok)).getText().toString());
        tap(update, R.id.text_add);
        tapForToast(update.findViewById(R.id.text_ok), call.getString(R.string.orderbooked));
        // Shown again with quantity 2, one more increase updates the cart to 3.
        assertEquals(Map.of(101, 3), Store.cart("9940000004"));

        tapForToast(quantityDialog(call).findViewById(R.id.remove), call.getString(R.string.orderremoved));
        assertTrue(Store.cart("9940000004").isEmpty());
    }
}
