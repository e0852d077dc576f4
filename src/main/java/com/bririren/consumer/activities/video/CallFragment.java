/*
 * Runs the in-call screen of a video call: one inflated layout holds a "connecting" panel and a
 * "connected" panel, and the call buttons forward to the host through OnCallEvents. The connected
 * panel also carries a chat/draw toggle, a shared drawing surface and a product image/video
 * overlay with a quantity dialog. Local strokes, toggle changes and clears are wrapped in
 * DCStreamData and passed to the host CallActivity's sendData, while the host pushes remote
 * strokes, toggle states, clears, media and cart results back through the public setters. A local
 * list of ProductDto, matched on product id and package id together, is kept in step by
 * updateLocalCart and maintainLocalCart, and the dialog reads it for the starting quantity and to
 * choose between booking and updating. onAttach stores the callback and onCreateView fills the
 * view fields and creates the drawing view, so both must have run before any click handler or
 * setter is used.
 */
package com.bririren.consumer.activities.video;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.bririren.consumer.Drawing.CustomClearModeClass;
import com.bririren.consumer.Drawing.CustomPaint;
import com.bririren.consumer.Drawing.CustomPath;
import com.bririren.consumer.Drawing.CustomToggleObject;
import com.bririren.consumer.Drawing.DCStreamData;
import com.bririren.consumer.Drawing.PathPaint;
import com.bririren.consumer.R;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.other.Message;
import com.bririren.consumer.other.MessagesListAdapter;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.webrtc.RendererCommon.ScalingType;

public class CallFragment extends Fragment {

    /**
     * Host activity, cast in onAttach; the disconnect, camera, scaling and mic buttons all
     * delegate to it.
     */
    private OnCallEvents callEvents;
    /**
     * Set to SCALE_ASPECT_FILL in onCreateView and flipped by the scaling button, which passes the
     * new value to onVideoScalingSwitch.
     */
    private ScalingType scalingType;
    /**
     * Overwritten from the fragment arguments in onStart; when false, the camera switch button is
     * hidden and the capture slider stays off.
     */
    private boolean videoCallEnabled = true;
    private ImageButton disconnectButton;
    private ImageButton cameraSwitchButton;
    private ImageButton videoScalingButton;
    private ToggleButton toggle;
    private ImageButton toggleMuteButton;
    private TextView contactView;
    private TextView captureFormatText;
    private SeekBar captureFormatSlider;
    private View view;
    private LinearLayout linearLayoutBottom, linearLayoutListView;
    private EditText edit;
    ListView list_view_messages;
    public TextView networktoast, reconnectiontoast;
    public TextView connectting, ringing;
    ImageView disconnect, closepopup;
    private ImageView sendButton;
    View fragment_call, connecting_call;
    List<Message> data;
    Dialog dialog_custom;
    TextView text_heading, text_value, text_ok, text_cancel, text_remove;
    TextView sender;
    RelativeLayout imagevideolayout, text_add, text_minus;
    private ImageView showImage;
    private boolean eraser = false;
    private RelativeLayout chat;
    private TextView eraseDrawing;
    View networkdailog;
    /**
     * Quantity shown in the dialog. inspectLocalCart resets it from the cart each time the dialog
     * opens, and the plus and minus buttons move it only within 0 to 100.
     */
    int valueInteger = 0;
    private Camera.Parameters params;
    private Camera camera;
    private boolean isFlashOn = false;
    String from;
    String message;
    String screenId;
    private VideoView videoplay;
    TextView timerValue;
    /**
     * Uptime in milliseconds that updateTimerThread subtracts from the current uptime to get the
     * running interval.
     */
    long startTime = 0L;
    private PathPaint pathPaintObject;
    Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    /**
     * Set by inspectLocalCart: true when no cart entry matches the current product and package.
     */
    boolean isNew = true;
    /**
     * Local copy of the cart. Lookups match package id and product id together and stop at the
     * first match.
     */
    private ArrayList<ProductDto> mCartList = new ArrayList<ProductDto>();


    /**
     * Call timer: shown time = timeSwapBuff + (uptime - startTime). For example, 125400 ms gives
     * 125 s, shown as "2:05". CallActivity posts it once the call is answered; it re-posts itself
     * every second until the call ends.
     */
    Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);

            timerValue.setText("" + mins + ":" + String.format("%02d", secs));

            // Because the runnable re-posts itself, the tick continues until it is removed from
            // customHandler.
            customHandler.postDelayed(this, 1000);
        }

    };

    /**
     * Call control interface for container activity.
     */
    public interface OnCallEvents {
        public void onCallHangUp();

        public void onCameraSwitch();

        public void onVideoScalingSwitch(ScalingType scalingType);

        public boolean onToggleMic();

        public void onCaptureFormatChange(int width, int height, int framerate);
    }

    public void sendMsg() {

    }


    public void sendData(Object data) {
        // The host must be a CallActivity and the fragment attached, or the cast or getActivity
        // fails. The same holds for sendPathPaintObject, sendClearMode and the cart buttons.
        ((CallActivity) getActivity()).sendData(data);

    }

    public void setData(JSONObject msg) {

    }

    public PathPaint getPathPaintObject() {
        return pathPaintObject;
    }

    public void sendPathPaintObject(Object pathPaintObject) {
        ((CallActivity) getActivity()).sendData(pathPaintObject);
    }

    /**
     * Applies a stroke received from the remote side. It stores the object and, unless it is a
     * clear marker, rebuilds a platform Path from the carried CustomPath and paints it with the
     * sender's Paint onto the drawing view's backing bitmap. dv.mCanvas exists only after the
     * drawing view has been sized, so this depends on onSizeChanged having run.
     */
    public void setPathPaintObjectFromRemote(PathPaint pathPaintObject) {

        this.pathPaintObject = pathPaintObject;
        if (getPathPaintObject() != null) {
            PathPaint p = getPathPaintObject();
            if (!p.isClearStatus()) {
                Paint presentPaint = p.getPaint();
                Paint paintObject = new Paint(presentPaint);
                // drawThisPath turns the CustomPath in the message into path data that can be
                // drawn on the local canvas.
                Path pathObject = new Path(((CustomPath) p.getPath()).drawThisPath(getActivity()));
                dv.mCanvas.drawPath(pathObject, presentPaint);
            }
        }


        // Runs even for a clear marker or a null object, so the view always redraws from its
        // bitmap.
        dv.invalidate();
    }

    /**
     * Looks up the connected panel's views into fields. It must run before onCreateView wires
     * listeners to them. A tap on the overlay opens the quantity dialog for the product last set
     * by playVideo or showImage.
     */
    public void initcall(View fragment_call) {
        contactView = fragment_call.findViewById(R.id.contact_name_call);
        disconnectButton =
                fragment_call.findViewById(R.id.button_call_disconnect);
        cameraSwitchButton =
                fragment_call.findViewById(R.id.button_call_switch_camera);
        videoScalingButton =
                fragment_call.findViewById(R.id.button_call_scaling_mode);
        toggleMuteButton = fragment_call.findViewById(R.id.button_call_toggle_mic);
        captureFormatText =
                fragment_call.findViewById(R.id.capture_format_text_call);
        captureFormatSlider =
                fragment_call.findViewById(R.id.capture_format_slider_call);
        edit = fragment_call.findViewById(R.id.edit);
        sendButton = fragment_call.findViewById(R.id.btnsend);
        list_view_messages = fragment_call.findViewById(R.id.list_view_messages);
        chat = fragment_call.findViewById(R.id.chat);
        eraseDrawing = fragment_call.findViewById(R.id.button_erase);
        timerValue = fragment_call.findViewById(R.id.timerValue);
        videoplay = fragment_call.findViewById(R.id.videoplay);
        showImage = fragment_call.findViewById(R.id.showimage);
        imagevideolayout = fragment_call.findViewById(R.id.imagevideolayout);
        networktoast = fragment_call.findViewById(R.id.networktoast);
        reconnectiontoast = fragment_call.findViewById(R.id.reconnectiontoast);
        imagevideolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseTracker.getInstance(getActivity()).sendEvent("Home Screen", "Click on video");
                openQuantityDialogue();
            }
        });
        // onCreateView later adds the DrawingView into this container.
        drawing_container = fragment_call.findViewById(R.id.drawing_parent);
        toggle = fragment_call.findViewById(R.id.togglebutton);
        linearLayoutBottom = fragment_call.findViewById(R.id.bottom);
        linearLayoutListView = fragment_call.findViewById(R.id.linearListView);

    }

    /**
     * Applies the result of a cart request. If status is false, it only shows a retry toast. If
     * status is true, the action either adds an entry, sets the quantity of the first entry
     * matching both ids, or removes that entry. A null or unknown action changes nothing, and the
     * list is logged afterwards in every case. Example: "updateCartProduct" for product 7, package
     * 2, quantity 3 sets the (7,2) entry to 3 without changing the list length; if no entry
     * matches, nothing changes.
     */
    public void maintainLocalCart(int productid, int packageid, int quantity, boolean status, String action) {

        if (status) {
            if (action != null) {
                if (action.equalsIgnoreCase("addProductToCart")) {
                    Toast.makeText(getActivity(), getString(R.string.orderbooked), Toast.LENGTH_SHORT).show();
                    ProductDto productDto = new ProductDto();
                    productDto.setPackageId(packageid);
                    productDto.setBzProductId(productid);
                    productDto.setQuantity(quantity);
                    // The add does not look for an existing entry, so repeating it for the same
                    // pair leaves two entries. Later lookups only see the first.
                    mCartList.add(productDto);
                } else if (action.equalsIgnoreCase("updateCartProduct")) {
                    Toast.makeText(getActivity(), getString(R.string.orderbooked), Toast.LENGTH_SHORT).show();
                    for (ProductDto productDto : mCartList) {
                        if (productDto.getPackageId() == packageid && productDto.getBzProductId() == productid) {
                            productDto.setQuantity(quantity);
                            break;
                        }
                    }
                } else if (action.equalsIgnoreCase("deleteCartProduct")) {
                    Toast.makeText(getActivity(), getString(R.string.orderremoved), Toast.LENGTH_SHORT).show();
                    for (ProductDto productDto : mCartList) {
                        if (productDto.getPackageId() == packageid && productDto.getBzProductId() == productid) {
                            // The break right after remove ends the for-each before it touches the
                            // modified list again, which avoids a ConcurrentModificationException.
                            mCartList.remove(productDto);
                            break;
                        }
                    }
                }
            }
        } else {
            Toast.makeText(getActivity(), "Product not added in cart,Please try again", Toast.LENGTH_LONG).show();
        }
        showCart();

    }

    /**
     * Writes one debug line per cart entry.
     */
    private void showCart() {
        for (ProductDto productDto : mCartList) {
            Log.d("jits", "Productid-->>" + productDto.getBzProductId() + "--PackageId-->>" + productDto.getPackageId() + "--Quantity-->>" + productDto.getQuantity());
        }
    }

    /**
     * Builds a new dialog each time it opens. The quantity starts from the cart entry for
     * mProductid/mPackageid, or 0 if there is none. The OK button reads update-cart when an entry
     * exists and book otherwise, and the heading shows the product name or a default prompt. Cart
     * changes are requested from CallActivity.maintainCart; this method does not edit mCartList
     * itself.
     */
    private void openQuantityDialogue() {
        showCart();
        // Has to run before text_value is filled below, so the dialog shows the cart quantity
        // rather than a stale value.
        inspectLocalCart();
        dialog_custom = new Dialog(getActivity());
        // On Android, a window feature must be requested before setContentView, so this call comes
        // first.
        dialog_custom.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_custom.setContentView(R.layout.dialog_count);
        dialog_custom.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog_custom.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_custom.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog_custom.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        text_add = dialog_custom
                .findViewById(R.id.text_add);
        closepopup = dialog_custom.findViewById(R.id.closepopup);
        text_value = dialog_custom.findViewById(R.id.text_value);
        text_minus = dialog_custom
                .findViewById(R.id.text_minus);
        text_cancel = dialog_custom
                .findViewById(R.id.text_cancel);
        text_remove = dialog_custom
                .findViewById(R.id.remove);
        text_heading = dialog_custom.findViewById(R.id.text_heading);

        text_ok = dialog_custom.findViewById(R.id.text_ok);
        text_value.setText(String.valueOf(valueInteger));
        if (getStatus())
            text_ok.setText(getString(R.string.updatecart));
        else
            text_ok.setText(getString(R.string.book));
        text_heading.setText(mProductName == null ? getString(R.string.choosequantity) : mProductName);
        // An empty cart hides the remove button. Otherwise the loop below shows it only for a
        // matching entry with a nonzero quantity.
        if (mCartList == null || mCartList.isEmpty())
            text_remove.setVisibility(View.GONE);
        for (ProductDto productDto : mCartList) {
            if (productDto.getBzProductId() == mProductid && productDto.getPackageId() == mPackageid) {
                if (productDto.getQuantity() != 0)
                    text_remove.setVisibility(View.VISIBLE);
                else
                    text_remove.setVisibility(View.GONE);
            }

        }
        dialog_custom.show();
        // Asks the host to delete the current product with quantity 0 and closes the dialog.
        text_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CallActivity) getActivity()).maintainCart(mProductid, mPackageid, 0, "deleteCartProduct");
                dialog_custom.dismiss();
                FirebaseTracker.getInstance(getActivity()).sendEvent("Home Screen", "Order Cancel");
            }
        });
        closepopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_custom.dismiss();
            }
        });
        text_minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Floor of zero. At 0 a tap only logs; at 3 it becomes 2.
                if (0 >= valueInteger) {
                    Log.d("jits", "count over == " + valueInteger);
                } else {
                    Log.d("jits", "value == " + valueInteger);
                    valueInteger = valueInteger - 1;
                    text_value.setText("" + valueInteger);
                }
                FirebaseTracker.getInstance(getActivity()).sendEvent("Home Screen", "Decrease quantity");

            }
        });

        text_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Ceiling of 100. At 100 a tap only logs; at 99 it becomes 100.
                if (100 <= valueInteger) {

                    Log.d("jits", "count over == " + valueInteger);
                } else {
                    Log.d("jits", "value == " + valueInteger);
                    valueInteger = valueInteger + 1;
                    text_value.setText("" + valueInteger);


                }
                FirebaseTracker.getInstance(getActivity()).sendEvent("Home Screen", "Increase quantity");

            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                FirebaseTracker.getInstance(getActivity()).sendEvent("Home Screen", "Dialog Cancel");
                dialog_custom.dismiss();

            }
        });

        text_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A zero quantity is refused with a toast and the dialog stays open. Otherwise the
                // dialog closes, and the host gets "updateCartProduct" if the cart already holds
                // the product or "addProductToCart" if not.
                if (valueInteger == 0) {

                    Toast.makeText(getActivity(), getString(R.string.quantitynotzero), Toast.LENGTH_SHORT).show();
                } else {
                    dialog_custom.dismiss();
                    ((CallActivity) getActivity()).maintainCart(mProductid, mPackageid, valueInteger, getStatus() ? "updateCartProduct" : "addProductToCart");

                }
                // The analytics event is sent even when a zero quantity was refused above.
                if (getStatus()) {
                    FirebaseTracker.getInstance(getActivity()).sendEvent("Home Screen", "Order Update");
                } else {
                    FirebaseTracker.getInstance(getActivity()).sendEvent("Home Screen", "Order Book");
                }

            }
        });


    }

    /**
     * True only when the cart holds an entry whose package and product ids both equal the current
     * mPackageid and mProductid.
     */
    private boolean getStatus() {
        if (mCartList == null || mCartList.isEmpty())
            return false;
        else
            for (ProductDto productDto : mCartList) {
                if (productDto.getPackageId() == mPackageid && productDto.getBzProductId() == mProductid) {
                    return true;
                }
            }
        return false;

    }

    /**
     * Resets to new with quantity 0, then copies the quantity of the first entry matching both
     * ids. Example: the cart holds (product 7, package 2, qty 4) and the current product is 7/2;
     * the result is valueInteger 4 and isNew false.
     */
    private void inspectLocalCart() {
        this.isNew = true;
        this.valueInteger = 0;
        if (mCartList == null || mCartList.isEmpty())
            return;
        else
            for (ProductDto productDto : mCartList) {
                if (productDto.getPackageId() == mPackageid && productDto.getBzProductId() == mProductid) {
                    this.valueInteger = productDto.getQuantity();
                    this.isNew = false;
                    break;
                }
            }

    }

    /**
     * Fills the connecting panel: the sender label comes from Constants, and its disconnect button
     * hangs up through callEvents. The location values are only logged.
     */
    public void initconnect(View connecting_call) {
        ApplicationClass app = ApplicationClass.getInstance();
        sender = connecting_call.findViewById(R.id.sender);
        sender.setText("" + Constants.videoCallCenterName);
        disconnect = connecting_call.findViewById(R.id.disconnect);
        connectting = connecting_call.findViewById(R.id.connect);
        ringing = connecting_call.findViewById(R.id.ring);
        Log.d("jits", "Location in fragment is-->>>" + app.getLatitude() + "(())" + app.getLongitude());
        disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callEvents.onCallHangUp();
            }
        });
    }

    /**
     * Inflates one layout that holds both panels and hides the connected one, so the connecting
     * panel shows first. initconnect and initcall must run before the listener wiring below,
     * because they fill the fields it uses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.callscreen, container, false);
        fragment_call = view.findViewById(R.id.connected);
        connecting_call = view.findViewById(R.id.connecting);
        networkdailog = view.findViewById(R.id.networkdailog);
        initconnect(connecting_call);
        initcall(fragment_call);
        fragment_call.setVisibility(View.GONE);

        // Any exception while requesting focus or the keyboard is caught, so view creation
        // continues.
        try {
            edit.requestFocus();
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {

        }

        // The DrawingView is created in code and fills drawing_container. Its bitmap and canvas
        // appear on its first size change.
        dv = new DrawingView(getActivity());
        dv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        drawing_container.addView(dv);
        // Local stroke style: green, rounded, 12 px wide. touch_up draws with it and sends it
        // inside each PathPaint.
        mPaint = new CustomPaint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.GREEN);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(12);

        // Starts in chat mode: the chat bar and message list are visible, and the drawing view and
        // erase button are hidden.
        linearLayoutBottom.setVisibility(View.VISIBLE);
        linearLayoutListView.setVisibility(View.VISIBLE);
        dv.setVisibility(View.GONE);
        eraseDrawing.setVisibility(View.GONE);
        // Checked means chat mode and unchecked means draw mode. Each change rearranges the views
        // and sends a DCStreamData built with 1 and a CustomToggleObject carrying the checked
        // state. setToggleState applies the same layouts for an incoming state.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.chat_active));
                    dv.setVisibility(View.GONE);
                    eraseDrawing.setVisibility(View.GONE);
                    linearLayoutBottom.setVisibility(View.VISIBLE);
                    linearLayoutListView.setVisibility(View.VISIBLE);
                    CustomToggleObject customToggleObject = new CustomToggleObject(true);
                    DCStreamData dcdata = new DCStreamData(1);
                    dcdata.setToggleObject(customToggleObject);
                    sendData(dcdata);
                } else {
                    buttonView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.draw_active));
                    dv.setVisibility(View.VISIBLE);
                    linearLayoutBottom.setVisibility(View.GONE);
                    linearLayoutListView.setVisibility(View.GONE);
                    CustomToggleObject customToggleObject = new CustomToggleObject(false);
                    DCStreamData dcdata = new DCStreamData(1);
                    dcdata.setToggleObject(customToggleObject);
                    sendData(dcdata);
                    eraseDrawing.setVisibility(View.VISIBLE);
                }
            }
        });
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseTracker.getInstance(getActivity()).sendEvent("Home Screen", "Call Cancel ");
                callEvents.onCallHangUp();
            }
        });
        cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseTracker.getInstance(getActivity()).sendEvent("Home Screen", "Camera rotate button");
                callEvents.onCameraSwitch();
            }
        });
        videoScalingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alternates between FILL and FIT, updating the icon each time, and reports the
                // new type. Example: the first tap after creation goes from FILL to FIT and shows
                // zoom_in.
                if (scalingType == ScalingType.SCALE_ASPECT_FILL) {
                    videoScalingButton.setBackgroundResource(R.drawable.zoom_in);
                    scalingType = ScalingType.SCALE_ASPECT_FIT;
                } else {
                    videoScalingButton.setBackgroundResource(R.drawable.zoom_out);
                    scalingType = ScalingType.SCALE_ASPECT_FILL;
                }
                callEvents.onVideoScalingSwitch(scalingType);
            }
        });
        // Set before any click can happen, so the first tap always starts from FILL.
        scalingType = ScalingType.SCALE_ASPECT_FILL;
        toggleMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseTracker.getInstance(getActivity()).sendEvent("Home Screen", "Video Mute");
                // The icon follows the boolean returned by onToggleMic; true shows audio_active.
                boolean enabled = callEvents.onToggleMic();
                toggleMuteButton.setImageDrawable(enabled ? getResources().getDrawable(R.drawable.audio_active)
                        : getResources().getDrawable(R.drawable.audio_dective));
            }
        });

        try {
            eraseDrawing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MULTIPLY with a fully transparent color gives zero in every channel, so this
                    // wipes the whole bitmap. The same clear goes out as a DCStreamData built with
                    // 2 and clear state 0, which setAllClearMode treats as clear-all.
                    dv.mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                    CustomClearModeClass ccm_object = new CustomClearModeClass(0);
                    DCStreamData dcdata = new DCStreamData(2);
                    dcdata.setCustomClearModeClass(ccm_object);
                    sendClearMode(dcdata);
                    dv.invalidate();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }


        });


        return view;
    }

    /**
     * Can be called from any thread, since the work is posted to the UI thread, but it needs an
     * attached activity. Each message creates the list if needed, appends to it, rebuilds the
     * adapter over the whole list and plays the notification sound.
     */
    private void appendMessage(final Message message) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (data == null)
                    data = new ArrayList<Message>();
                data.add(message);
                adapter_msg = new MessagesListAdapter(getActivity(), data);
                list_view_messages.setAdapter(adapter_msg);
                adapter_msg.notifyDataSetChanged();
                playBeep();
            }
        });
    }

    private MessagesListAdapter adapter_msg;

    /**
     * Plays the default notification ringtone; any exception is printed and otherwise ignored.
     */
    public void playBeep() {

        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getActivity(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns the index of the first camera facing front or back, or -1 when the loop finds none.
     */
    private int findCameraID() {
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    || info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the camera only once; later calls do nothing while it is open. If opening fails,
     * camera and params stay null, and both flash methods then do nothing.
     */
    public void getCamera(int cameraId) {
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
                params = camera.getParameters();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Switches to torch mode only when the flash is off and a camera is open. It re-reads the
     * parameters before changing the mode.
     */
    private void turnOnFlash() {
        if (!isFlashOn) {
            if (camera != null && params != null) {
                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                isFlashOn = true;
            }
        }
    }

    /**
     * Mirrors turnOnFlash: acts only when the flash is on and a camera is open.
     */
    private void turnOffFlash() {
        if (isFlashOn) {
            if (camera != null && params != null) {
                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                isFlashOn = false;
            }
        }
    }

    /**
     * Shared by the touch handlers, the erase and toggle listeners and the remote setters.
     */
    private DrawingView dv;
    public CustomPaint mPaint;
    public RelativeLayout drawing_container;
    /**
     * Keeps all finished strokes in an offscreen ARGB bitmap. onDraw copies that bitmap to the
     * screen, then draws the finger-tracking circle. A stroke in progress is not drawn until the
     * finger lifts, when touch_up paints it into the bitmap. Remote strokes and clears write to
     * the same mCanvas.
     */
    class DrawingView extends View {

        public int width;
        public int height;
        private Bitmap mBitmap;
        private Canvas mCanvas;
        private CustomPath mPath;
        private CustomPath circlePath;
        private Paint mBitmapPaint;
        Context context;
        private CustomPaint circlePaint;

        public DrawingView(Context c) {
            super(c);
            context = c;
            mPath = new CustomPath(getActivity());
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            circlePaint = new CustomPaint();
            circlePath = new CustomPath(getActivity());
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(Color.BLUE);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeJoin(Paint.Join.MITER);
            circlePaint.setStrokeWidth(4f);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            width = w;
            height = h;

            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(circlePath, circlePaint);
        }

        private float mX, mY;
        /**
         * Moves shorter than 4 px on both axes are ignored, which skips jitter.
         */
        private static final float TOUCH_TOLERANCE = 4;

        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }

        /**
         * Curves toward the midpoint of the last point and the new one. Example: last point
         * (100,100) and new point (102,103) give dx 2 and dy 3, both under 4, so the move is
         * skipped. A new point (106,101) gives dx 6, so quadTo uses control (100,100) and end
         * (103,100.5), and a circle of radius 30 is placed at (106,101).
         */
        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
                circlePath.reset();
                circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
            }
        }

        /**
         * Finishes the stroke at the last accepted point, paints it into the bitmap and clears the
         * circle. It then sends a DCStreamData built with 3 that holds a PathPaint of mPaint and
         * drawPreviousPath's result, and starts a fresh CustomPath for the next gesture.
         */
        private void touch_up() {

            mPath.lineTo(mX, mY);
            circlePath.reset();
            mCanvas.drawPath(mPath, mPaint);
            PathPaint pp = new PathPaint(mPaint, mPath.drawPreviousPath(getActivity()));
            pp.setClearStatus(false);
            DCStreamData dcdata = new DCStreamData(3);
            dcdata.setPathPaint(pp);
            sendPathPaintObject(dcdata);
            mPath = new CustomPath(getActivity());
        }

        /**
         * Returns true for every event, so the view keeps getting the MOVE and UP events of a
         * gesture that began on it.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);

                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);

                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            return true;
        }
    }

    /**
     * Applies the chat or draw layout for an incoming toggle state. It changes only the
     * background, not the checked state, so the toggle listener does not fire and nothing is sent
     * back.
     */
    public void setToggleState(CustomToggleObject customToggleObject) {
        if (customToggleObject.isToggleState()) {
            toggle.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.chat_active));
            dv.setVisibility(View.GONE);
            linearLayoutBottom.setVisibility(View.VISIBLE);
            linearLayoutListView.setVisibility(View.VISIBLE);
            eraseDrawing.setVisibility(View.GONE);
        } else {
            toggle.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.draw_active));
            dv.setVisibility(View.VISIBLE);
            linearLayoutBottom.setVisibility(View.GONE);
            linearLayoutListView.setVisibility(View.GONE);
            eraseDrawing.setVisibility(View.VISIBLE);
        }
    }

    public void sendClearMode(Object obj) {
        ((CallActivity) getActivity()).sendData(obj);
    }

    public void setPathPaint(PathPaint pp) {
        this.pathPaintObject = pp;
    }

    /**
     * Only clear state 0 has an effect. It stores a PathPaint marked as clear, wipes the bitmap
     * the same way the erase button does and redraws.
     */
    public void setAllClearMode(CustomClearModeClass ccm_object) {

        if (ccm_object.getClearState() == 0) {
            PathPaint pp = new PathPaint();
            pp.setClearStatus(true);
            setPathPaint(pp);
            dv.mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
            dv.invalidate();
        }
    }

    /**
     * The product shown in the overlay, set by updateLocalCart. The dialog and the cart lookups
     * all key on these values.
     */
    int mProductid, mPackageid, mQuantity;
    String mProductName;

    /**
     * Records the product and syncs the cart, hides the image, and plays the URL in the overlay's
     * VideoView without media controls. Parse or playback errors are logged, and the listeners are
     * still attached afterwards.
     */
    public void playVideo(String text, int productid, int packageid, int quantity, String productName) {
        Log.d("jits", "Video URL is-->>" + text + "==productid-->" + productid + "==packageid-->>" + packageid);
        updateLocalCart(productid, packageid, quantity, productName);
        if (showImage != null)
            showImage.setVisibility(View.GONE);
        imagevideolayout.setVisibility(View.VISIBLE);
        // cancelImageVideo nulls videoplay through stopPlayback, so a later call looks the view up
        // again from fragment_call.
        if (videoplay == null)
            videoplay = fragment_call.findViewById(R.id.videoplay);
        videoplay.setVisibility(View.VISIBLE);
        // Places the video surface above the window's other content, so it stays visible over the
        // call views.
        videoplay.setZOrderOnTop(true);
        try {
            Uri video = Uri.parse(text);
            videoplay.setMediaController(null);
            videoplay.setVideoURI(video);
            videoplay.start();

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoplay.requestFocus();
        videoplay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {

                mp.setVolume(0, 100);
            }
        });

        // When the video ends, it stops playback and hides the overlay; any error is ignored.
        videoplay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {

                try {
                    videoplay.stopPlayback();
                    cancelImageVideo();

                } catch (Exception e2) {
                }
            }
        });

    }

    /**
     * Records the product and syncs the cart, hides the video and loads the URL into the image
     * view with Picasso, showing the placeholder on error.
     */
    public void showImage(String text, int productid, int packageid, int quantity, String productName) {
        updateLocalCart(productid, packageid, quantity, productName);
        if (videoplay != null)
            videoplay.setVisibility(View.GONE);
        imagevideolayout.setVisibility(View.VISIBLE);
        showImage.setVisibility(View.VISIBLE);
        Picasso.with(getActivity()).load(text).error(R.drawable.placeholder).into(showImage);

    }


    /**
     * Stores the product as current and syncs the cart. A nonzero quantity updates the first
     * matching entry or adds one, and zero removes the first match. Example: (7, 2, 5) with an
     * existing (7,2) entry sets it to 5 and returns; (7, 2, 0) removes that entry.
     */
    private void updateLocalCart(int productid, int packageid, int quantity, String productName) {
        this.mProductid = productid;
        this.mPackageid = packageid;
        this.mProductName = productName;
        this.mQuantity = quantity;

        try {
            // The early return inside the loop means an entry is added below only when none
            // matched.
            if (this.mQuantity != 0) {
                if (mCartList == null || mCartList.isEmpty()) {
                    ProductDto productDto = new ProductDto();
                    productDto.setBzProductId(productid);
                    productDto.setPackageId(packageid);
                    productDto.setQuantity(quantity);
                    mCartList.add(productDto);
                } else {
                    for (ProductDto productDto : mCartList) {
                        if (productDto.getPackageId() == packageid && productDto.getBzProductId() == productid) {
                            productDto.setQuantity(quantity);
                            return;
                        }
                    }
                    // Not in the cart yet
                    ProductDto productDto = new ProductDto();
                    productDto.setBzProductId(productid);
                    productDto.setPackageId(packageid);
                    productDto.setQuantity(quantity);
                    mCartList.add(productDto);
                }

            } else if (this.mQuantity == 0) {
                for (ProductDto productDto : mCartList) {
                    if (productDto.getPackageId() == packageid && productDto.getBzProductId() == productid) {
                        mCartList.remove(productDto);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.d("jits", "Exception is-->>>" + e.getMessage());
        }
    }

    /**
     * Throws ClassCastException if the host activity does not implement OnCallEvents.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callEvents = (OnCallEvents) activity;
    }

    @Override
    public void onStart() {

        super.onStart();


        Bundle args = getArguments();

        boolean captureSliderEnabled = false;
        if (args != null) {
            // Fills the contact label from the arguments. It relies on onCreateView having set
            // contactView, which happens before onStart.
            contactView.setText(args.getString(CallActivity.EXTRA_ROOMID));
            videoCallEnabled = args.getBoolean(CallActivity.EXTRA_VIDEO_CALL, true);
            // The quality slider needs both video calling and its own flag.
            captureSliderEnabled = videoCallEnabled
                    && args.getBoolean(CallActivity.EXTRA_VIDEO_CAPTUREQUALITYSLIDER_ENABLED, false);
        }
        if (!videoCallEnabled) {
            cameraSwitchButton.setVisibility(View.INVISIBLE);
        }
        if (captureSliderEnabled) {
            captureFormatSlider.setOnSeekBarChangeListener(
                    new CaptureQualityController(captureFormatText, callEvents));
        } else {
            captureFormatText.setVisibility(View.GONE);
            captureFormatSlider.setVisibility(View.GONE);
        }

    }

    /**
     * Hides both panels, dismisses the dialog, stops any video and releases the camera if
     * getCamera opened one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment_call.setVisibility(View.GONE);
        connecting_call.setVisibility(View.GONE);
        cancelImageVideo();
        if (camera != null)
            camera.release();

    }

    /**
     * Closes the dialog and stops overlay playback whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelImageVideo();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Nulling the field after stopping lets cancelImageVideo and playVideo tell that no video is
     * active; any exception is ignored.
     */
    public void stopPlayback() {
        try {

            if (videoplay != null) {

                videoplay.stopPlayback();
                videoplay = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Dismisses the dialog and hides the overlay. With an active video it also hides the image and
     * video views and stops playback. Otherwise it null-checks each view first, since this can run
     * before onCreateView has filled them.
     */
    public void cancelImageVideo() {
        if (dialog_custom != null)
            dialog_custom.dismiss();
        if (videoplay != null) {
            imagevideolayout.setVisibility(View.GONE);
            showImage.setVisibility(View.GONE);
            videoplay.setVisibility(View.GONE);
            stopPlayback();
        } else {
            if (imagevideolayout != null)
                imagevideolayout.setVisibility(View.GONE);
            if (showImage != null)
                showImage.setVisibility(View.GONE);
        }
    }

}
