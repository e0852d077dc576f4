package com.bririren.consumer.activities.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.callcentre.CallCentre;
import com.bririren.consumer.Drawing.CustomClearModeClass;
import com.bririren.consumer.Drawing.CustomToggleObject;
import com.bririren.consumer.Drawing.DCStreamData;
import com.bririren.consumer.Drawing.PathPaint;
import com.bririren.consumer.R;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.RendererCommon.ScalingType;
import org.webrtc.SurfaceViewRenderer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The video call with the call centre. It places the call at once; CallFragment shows the
 * connecting screen until the agent answers, then the call screen. Everything on the call's data
 * channel is a Java-serialized object: the drawing board's DCStreamData goes out through sendData,
 * and what the agent sends is handed to the fragment on the main thread (see onDataReceived).
 */
public class CallActivity extends Activity implements CallFragment.OnCallEvents, VolleyResponseInterface {

    private static final String TAG = "CallActivity";
    // CallFragment's argument keys (the slider key is spelt "appsopt").
    public static final String EXTRA_ROOMID = "org.appspot.apprtc.ROOMID";
    public static final String EXTRA_VIDEO_CALL = "org.appspot.apprtc.VIDEO_CALL";
    public static final String EXTRA_VIDEO_CAPTUREQUALITYSLIDER_ENABLED = "org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER";

    // The format the camera starts with; the quality slider's start position in callscreen shows it.
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;
    private static final int VIDEO_FPS = 30;

    private static final int ADD_TO_CART_TAG = 87;

    private CallFragment callFragment;
    private SurfaceViewRenderer remoteRenderer;
    private CameraVideoCapturer videoCapturer;
    private AudioTrack localAudioTrack;
    private boolean micEnabled = true;
    private CallCentre.Call call;
    private boolean callConnected;
    private boolean callEnded;

    // The cart change waiting for the backend's answer; the quantity dialog sends one at a time.
    private int cartProductId, cartPackageId, cartQuantity;
    private String cartAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        remoteRenderer = findViewById(R.id.fullscreen_video_view);
        remoteRenderer.setScalingType(ScalingType.SCALE_ASPECT_FILL);
        videoCapturer = new CameraVideoCapturer();
        videoCapturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS);
        localAudioTrack = new AudioTrack();
        localAudioTrack.setEnabled(micEnabled);

        callFragment = new CallFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ROOMID, Constants.videoCallCenterName);
        args.putBoolean(EXTRA_VIDEO_CALL, true);
        args.putBoolean(EXTRA_VIDEO_CAPTUREQUALITYSLIDER_ENABLED, true);
        callFragment.setArguments(args);
        getFragmentManager().beginTransaction().add(R.id.call_fragment_container, callFragment).commit();

        call = CallCentre.call(SharedPreferenceUtil.getFarmerNO(), new CallCentre.Listener() {
            @Override
            public void onAnswered() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callConnected = true;
                        showCallScreen();
                    }
                });
            }

            @Override
            public void onMessage(final byte[] data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDataReceived(data);
                    }
                });
            }

            @Override
            public void onHungUp() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCallHangUp();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A push that arrives during the call finds this screen here and hangs the call up.
        ApplicationClass.getInstance().setCurrentActivity(this);
        showCallScreen();
    }

    @Override
    protected void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    /**
     * Swaps the connecting screen for the call screen once the agent has answered, and starts the
     * call timer.
     */
    private void showCallScreen() {
        if (callConnected && !callEnded && callFragment.fragment_call != null
                && callFragment.fragment_call.getVisibility() != View.VISIBLE) {
            callFragment.connecting_call.setVisibility(View.GONE);
            callFragment.fragment_call.setVisibility(View.VISIBLE);
            callFragment.startTime = SystemClock.uptimeMillis();
            callFragment.customHandler.post(callFragment.updateTimerThread);
        }
    }

    public void sendData(Object data) {
        if (call == null || !call.isConnected()) {
            Log.d(TAG, "not connected, not sent: " + data);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(data);
            out.close();
            call.send(bytes.toByteArray());
        } catch (IOException e) {
            Log.e(TAG, "could not send " + data, e);
        }
    }

    /**
     * Hands what the agent sent to the fragment. The drawing board's objects come alone or inside
     * a DCStreamData (1 toggle, 2 erase, 3 stroke, as the fragment sends them). A product comes as
     * JSON text: {"type": "video" | "image" | "cancel" | "stop", "url", "productId", "packageId",
     * "quantity", "productName"}, where quantity is what the farmer's cart already holds.
     */
    private void onDataReceived(byte[] bytes) {
        if (callEnded || callFragment.getActivity() == null) {
            return;
        }
        Object data = null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            data = in.readObject();
            in.close();
            if (data instanceof DCStreamData) {
                DCStreamData dcData = (DCStreamData) data;
                switch (dcData.getCustomId()) {
                    case 1:
                        data = dcData.getToggleObject();
                        break;
                    case 2:
                        data = dcData.getCustomClearModeClass();
                        break;
                    case 3:
                        data = dcData.getPathPaint();
                        break;
                }
            }
            if (data instanceof CustomToggleObject) {
                callFragment.setToggleState((CustomToggleObject) data);
            } else if (data instanceof CustomClearModeClass) {
                callFragment.setAllClearMode((CustomClearModeClass) data);
            } else if (data instanceof PathPaint) {
                callFragment.setPathPaintObjectFromRemote((PathPaint) data);
            } else if (data instanceof String) {
                showProduct(new JSONObject((String) data));
            } else {
                Log.d(TAG, "not handled: " + data);
            }
        } catch (Exception e) {
            // A stroke or erase that comes before the drawing board was ever laid out has no canvas
            // to go to; neither that nor an unreadable message may end the call.
            Log.e(TAG, "could not apply " + data, e);
        }
    }

    private void showProduct(JSONObject message) {
        String type = message.optString("type");
        String url = message.optString("url");
        int productId = message.optInt("productId");
        int packageId = message.optInt("packageId");
        int quantity = message.optInt("quantity");
        String productName = message.optString("productName", null);
        if (type.equalsIgnoreCase("video")) {
            callFragment.playVideo(url, productId, packageId, quantity, productName);
        } else if (type.equalsIgnoreCase("image")) {
            callFragment.showImage(url, productId, packageId, quantity, productName);
        } else if (type.equalsIgnoreCase("cancel")) {
            callFragment.cancelImageVideo();
        } else if (type.equalsIgnoreCase("stop")) {
            callFragment.stopPlayback();
        }
    }

    /**
     * Books, updates or removes the product on show in the farmer's cart. The quantity is the
     * resulting count; removing sends "Remove" with 0. The fragment hears the outcome through
     * maintainLocalCart, with the same action.
     */
    public void maintainCart(int productid, int packageid, int quantity, String action) {
        cartProductId = productid;
        cartPackageId = packageid;
        cartQuantity = quantity;
        cartAction = action;
        JSONObject payload = new JSONObject();
        try {
            payload.put("InType", "deleteCartProduct".equalsIgnoreCase(action) ? "Remove" : "Add");
            payload.put("CartItemId", "1");
            payload.put("UserId", SharedPreferenceUtil.getFarmerNO());
            payload.put("BzProductId", productid);
            payload.put("Quantity", quantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        webService.hitWebService(Constants.ADD_TO_CART_URL, payload, ADD_TO_CART_TAG);
    }

    private void answerCart(boolean status) {
        // The call may have ended while the request was out.
        if (callFragment.getActivity() == null || isFinishing()) {
            return;
        }
        callFragment.maintainLocalCart(cartProductId, cartPackageId, cartQuantity, status, cartAction);
    }

    @Override
    public void onJsonResponse(JSONObject response, int requestCode) {
        if (requestCode == ADD_TO_CART_TAG) {
            answerCart(response.has("Status") && response.optBoolean("Status"));
        }
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int requestCode) {
        if (requestCode == ADD_TO_CART_TAG) {
            answerCart(false);
        }
    }

    @Override
    public void onStringResponse(String response, int requestCode) {
        if (requestCode == ADD_TO_CART_TAG) {
            answerCart(false);
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        if (requestCode == ADD_TO_CART_TAG) {
            answerCart(false);
        }
    }

    @Override
    public void onCallHangUp() {
        disconnect();
        finish();
    }

    private void disconnect() {
        if (callEnded) {
            return;
        }
        callEnded = true;
        if (call != null) {
            call.hangUp();
        }
        callFragment.customHandler.removeCallbacks(callFragment.updateTimerThread);
        videoCapturer.stopCapture();
        remoteRenderer.release();
    }

    @Override
    public void onCameraSwitch() {
        videoCapturer.switchCamera();
    }

    @Override
    public void onVideoScalingSwitch(ScalingType scalingType) {
        remoteRenderer.setScalingType(scalingType);
    }

    @Override
    public boolean onToggleMic() {
        micEnabled = !micEnabled;
        localAudioTrack.setEnabled(micEnabled);
        return micEnabled;
    }

    @Override
    public void onCaptureFormatChange(int width, int height, int framerate) {
        videoCapturer.changeCaptureFormat(width, height, framerate);
    }
}
