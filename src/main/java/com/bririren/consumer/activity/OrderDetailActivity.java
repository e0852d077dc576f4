/*
 * Loads one order's details from the order-status endpoint each time the screen resumes, and lets
 * the buyer share the product, rate it, or cancel or return it. onResume calls fetchData, and the
 * POST reply arrives in onJsonResponse. A successful reply with at least one order entry is parsed
 * with Gson and passed to updateUI, handleLayout and updateDelhiveryStatus, which fill the views,
 * pick the status block and set up tracking. updateUI also fills selProdItem, which the share
 * button sends through an ACTION_SEND intent once storage permission is confirmed. recordId,
 * orderID and isCancel are set while the screen is filled, and the rating and cancel/return click
 * handlers read them later.
 */
package com.bririren.consumer.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.DelhiveryStatusAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.ActualOrderDetails;
import com.bririren.consumer.dto.DelhiveryStatus;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.dto.profile.ActualReasons;
import com.bririren.consumer.dto.profile.OrderDetailParent;
import com.bririren.consumer.dto.profile.ReturnStatus;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives web-service callbacks through VolleyResponseInterface, but only the JSON-object
 * callback carrying ORDER_STATUS_TAG does any work.
 */
public class OrderDetailActivity extends AppCompatActivity implements VolleyResponseInterface {
    /**
     * Passed with the order-status request and matched in onJsonResponse to route the reply to the
     * right branch.
     */
    private static final int ORDER_STATUS_TAG = 12;
    /**
     * Emptied on each accepted status reply before the reply is parsed.
     */
    private List<ActualReasons> reasonsList = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Blocking spinner shown while the product image is prepared for sharing; launchWhatsapp
     * dismisses it on both the image path and the text-only path.
     */
    private ProgressDialog mProgress;
    private View sharingLayout;
    /**
     * Created once in the constructor and filled in place by setProductDtoForShare, so the share
     * and rating handlers read whatever the latest reply set.
     */
    private ProductDto selProdItem;
    /**
     * Set by handleLayout to true when a cancel is offered and false for a return after delivery;
     * the c_r click handler reads it at click time.
     */
    private boolean isCancel = false;
    /**
     * Parsed from the reply in updateUI; the rating handler uses them as defaults when the launch
     * intent lacks the ids, and recordId is sent to the cancel/return screen.
     */
    private int recordId = 0, orderID = 0;
    private Target shareTarget;

    public OrderDetailActivity() {
        super();
        selProdItem = new ProductDto();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        // Touching outside cancels only the dialog; the image load keeps running and still opens
        // the share intent when it finishes.
        mProgress = new ProgressDialog(this);
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setIndeterminate(true);
        mProgress.setCanceledOnTouchOutside(true);
        // Both analytics trackers receive the same screen name for this view.
        FirebaseTracker.getInstance(this).sendScreenView("my_order_screen");
        GoogleTracker.getInstance(this).sendScreenView("my_order_screen");
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The toolbar's up arrow acts like the back key rather than navigating to a parent screen.
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        progressBar = findViewById(R.id.progressBar);
        // Opens the contact screen with overridePendingTransition(0, 0), which turns off both the
        // enter and exit animations.
        findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, ContactUsActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        findViewById(R.id.whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharingLayout = findViewById(R.id.share);
                // When permission is missing, isStoragePermissionGranted either requests it or
                // shows an explanation and returns false; sharing then resumes from
                // onRequestPermissionsResult.
                if (isStoragePermissionGranted() == true) {
                    mProgress.setMessage("Prepare to share");
                    mProgress.show();
                    shareProdWithImage(selProdItem);
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The request code is not checked and only the first result is read, so any granted result
        // arriving here starts sharing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sharing starts here only if the user granted storage access; a refusal is not asked
        // again until the next tap.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mProgress.setMessage("Prepare to share");
            mProgress.show();
            shareProdWithImage(selProdItem);
        }
    }


    /**
     * Draws a view into a new ARGB_8888 bitmap of the given size. The view's background is painted
     * first, or plain white when it has none, so transparent areas come out white. Both sizes must
     * be positive or createBitmap throws; for example, 400 by 300 needs 400*300*4 = 480,000 bytes.
     */
    private Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth,
                totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);

        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Loads the product image with Picasso, and either outcome ends in launchWhatsapp: an image
     * plus text when the load succeeds, text alone when it fails. insertImage writes into the
     * shared media store, which is the step the storage-permission check guards.
     */
    private void shareProdWithImage(final ProductDto selProdItem) {
        // Picasso holds its target weakly, so the field keeps it until the image has loaded.
        Picasso.with(getApplicationContext()).load(selProdItem.getImagePath()).into(shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // insertImage returns a content URI string for the saved picture, or null on
                // failure; each share adds another picture to the gallery.
                String stored = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                // A picture the store refuses (null) is shared as a failed load is: the text alone.
                if (stored == null) {
                    onBitmapFailed(null);
                    return;
                }
                // The saved picture goes out as EXTRA_STREAM and the product description as
                // EXTRA_TEXT, so the receiving app gets both.
                Uri uri = Uri.parse(stored);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, Utility.getProdDesc(selProdItem));
                launchWhatsapp(shareIntent);
            }


            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Utility.getProdDesc(selProdItem));
                launchWhatsapp(shareIntent);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    /**
     * Closes the progress dialog first, so it goes away whether or not the target app opens. The
     * intent is then pinned to one package, so no chooser appears. If no activity in that package
     * matches, startActivity throws ActivityNotFoundException and the store listing for that
     * package opens instead.
     */
    private void launchWhatsapp(Intent shareIntent) {
        mProgress.dismiss();
        shareIntent.setPackage("com.whatsapp");
        // Lets the receiving app read the content URI attached as EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                startActivity(shareIntent);
            } else {
                startActivity(shareIntent);
            }
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.whatsapp")));
        }
    }


    /**
     * Returns true only when sharing may start now. On API 23 and above without the permission it
     * returns false, and either shows showMessageOKCancel or requests the permission directly.
     * shouldShowRequestPermissionRationale is false both before the first request and after the
     * user picks "don't ask again", and in those cases the explanation dialog appears first.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted");
                return true;
            } else {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    showMessageOKCancel();
                else
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                Log.v("", "Permission is revoked");
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("", "Permission is granted");
            return true;
        }
    }

    /**
     * Explains why storage access is needed. Yes requests the permission with code 1 and No only
     * closes the dialog. The dialog cannot be cancelled, so the user must pick one of the two.
     */
    private void showMessageOKCancel() {
        new AlertDialog.Builder(this)
                .setMessage("In order to share the image you need to provide the storage permission.")
                .setPositiveButton("Yes", (dialog, which) -> {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the review or cancel/return screens shows
        // the current status.
        fetchData();
    }

    /**
     * Both ids come from the launch intent as query parameters and default to 0 when absent; the
     * request body is null. For example, record_id 57 and orderid 9 give ORDER_STATUS +
     * "recordid=57&orderid=9".
     */
    private void fetchData() {
        showProgress();
        VolleyInvokeWebService service = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        service.hitWebService(Constants.ORDER_STATUS + "recordid=" + getIntent().getIntExtra("record_id", 0) + "&orderid=" + getIntent().getIntExtra("orderid",0), null, ORDER_STATUS_TAG);

    }

    /**
     * The null check lets this run even before initView has set the bar.
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(VolleyError error, int tag) {
        // Hides the loader after any failed request and passes the error to the app-wide error
        // display.
        hideProgress();
        ApplicationClass.getInstance().showErrorMsg(this, error);
    }

    /**
     * Copies the first order entry into the screen, then sets the status layout and the click
     * handlers. Any exception, such as a date shorter than ten characters or a non-numeric amount,
     * stops the update at that step and leaves the later views and handlers unchanged.
     */
    private void updateUI(ActualOrderDetails orderDetails, ReturnStatus returnStatus) {
        try {
            // Runs first so the share product is filled even if a later view fails.
            setProductDtoForShare(orderDetails);
            // The image URL comes from the launch intent, not from the reply; loading_prod is
            // shown if the load fails.
            Picasso.with(this).load(getIntent().getStringExtra("image_name")).error(R.drawable.loading_prod).into((ImageView) findViewById(R.id.image));
            ((TextView) findViewById(R.id.order_no)).setText(orderDetails.getOrderID());
            ((TextView) findViewById(R.id.name)).setText(orderDetails.getProductName());
            ((TextView) findViewById(R.id.price)).setText(orderDetails.getTotalPayableAmount());
            ((TextView) findViewById(R.id.weight)).setText(orderDetails.getAmount() + " " + orderDetails.getUnitName());
            ((TextView) findViewById(R.id.qty)).setText(orderDetails.getQuantity());
            ((TextView) findViewById(R.id.order_date)).setText(orderDetails.getCreatedDate().substring(0, 10));
            ((TextView) findViewById(R.id.delivery_date)).setText(orderDetails.getDeliveryInstruction().substring(0, 10));
            ((TextView) findViewById(R.id.placed_date)).setText(orderDetails.getCreatedDate().substring(0, 10));
            ((TextView) findViewById(R.id.total_items)).setText(orderDetails.getQuantity());
            ((TextView) findViewById(R.id.payment_mode)).setText(orderDetails.getPaymentType());
            ((TextView) findViewById(R.id.mrp)).setText(orderDetails.getMRP());

            // Only the exact text "0" hides the advance row; any other value, "0.00" included,
            // shows the row and changes the total label. The amount below is TotalPayableAmount
            // minus AdvancePayment as floats, so 500 and 100 show "400.0".
            if(orderDetails.getAdvancePayment().equals("0")){
                findViewById(R.id.layout_advance_amount).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.label_total)).setText("Total Amount:");
            }else{
                findViewById(R.id.layout_advance_amount).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.advAmount)).setText(orderDetails.getAdvancePayment());
                ((TextView) findViewById(R.id.label_total)).setText("Total Payable Amount:");
            }
            ((TextView) findViewById(R.id.discount)).setText(orderDetails.getDiscAmt());
            ((TextView) findViewById(R.id.delivery_charge)).setText("FREE");
            ((TextView) findViewById(R.id.cod)).setText(orderDetails.getHandleChages());
            ((TextView) findViewById(R.id.amount)).setText(String.valueOf(Float.parseFloat(orderDetails.getTotalPayableAmount()) - Float.parseFloat(orderDetails.getAdvancePayment())));
            ((TextView) findViewById(R.id.address)).setText(orderDetails.getFName() + " " + orderDetails.getLName() + "\n" + orderDetails.getShippingAddress());
            // Picks the visible status block and sets isCancel, which the c_r handler reads only
            // when it is tapped.
            handleLayout(orderDetails.getShowReturnproduct(), orderDetails.getStatus(), orderDetails.getItemStatus(), returnStatus);
            // A non-numeric id throws here and skips the listeners below, so the rating and c_r
            // views keep any handlers set by an earlier reply.
            recordId = Integer.parseInt(orderDetails.getRecordId());
            orderID = Integer.parseInt(orderDetails.getOrderID());
            // Sends the launch intent's ids, falling back to the ids parsed from this reply, plus
            // the product id widened to long.
            findViewById(R.id.rating).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, SubmitReviewActivity.class);
                    intent.putExtra("seller_id", getIntent().getIntExtra("seller_id", 0));
                    intent.putExtra("record_id", getIntent().getIntExtra("record_id", recordId));
                    intent.putExtra("orderid", getIntent().getIntExtra("orderid", orderID));
                    intent.putExtra("BzProductId", (long) selProdItem.getBzProductId());
                    startActivity(intent);
                }
            });

            // Sends reason 1 when isCancel is set and 2 otherwise, together with the payment id,
            // the full payable amount and IsPartialRefund "0".
            findViewById(R.id.c_r).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, CancelReturnActivity.class);
                    if (isCancel) {
                        intent.putExtra("reason", 1);
                    } else {
                        intent.putExtra("reason", 2);
                    }
                    intent.putExtra("record_id", recordId);
                    intent.putExtra("rzp_paymentid", orderDetails.getRzp_paymentid());
                    intent.putExtra("IsPartialRefund", "0");
                    intent.putExtra("amount", orderDetails.getTotalPayableAmount());
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            Log.d("jits", "saddsdd");

        }

    }

    /**
     * Fields are set one at a time, so a parse failure keeps the fields already set and leaves the
     * rest as an earlier reply or the constructor left them.
     */
    private void setProductDtoForShare(ActualOrderDetails orderDetails) {

        try {
            selProdItem.setProductName(orderDetails.getProductName());
            selProdItem.setImagePath(getIntent().getStringExtra("image_name"));
            selProdItem.setMRP(Float.parseFloat(orderDetails.getMRP()));
            selProdItem.setCOD(orderDetails.getOurPrice());
            selProdItem.setOnlinePrice(orderDetails.getOurPrice());
            selProdItem.setRecordID(Integer.parseInt(orderDetails.getRecordId()));
            selProdItem.setBzProductId(Integer.parseInt(orderDetails.getBzProductId()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses among the initiated, cancelled and delivered blocks from status and itemStatus, then
     * decides whether the cancel/return action appears. A non-numeric showReturnproduct or
     * itemStatus throws NumberFormatException, which the catch in updateUI absorbs.
     */
    private void handleLayout(String showReturnproduct, String status, String itemStatus, ReturnStatus returnStatus) {

        if (Integer.parseInt(showReturnproduct) == 0 && Integer.parseInt(itemStatus) == 0) {
            findViewById(R.id.delivered_layout).setVisibility(View.GONE);
            findViewById(R.id.initiated_layout).setVisibility(View.GONE);
            findViewById(R.id.cancelled_layout).setVisibility(View.VISIBLE);
        }
        // All status comparisons here ignore case.
        if (status.equalsIgnoreCase("Initiated") || status.equalsIgnoreCase("Pending for re-confirmation")) {
            findViewById(R.id.initiated_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.delivered_layout).setVisibility(View.GONE);
            findViewById(R.id.cancelled_layout).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.txt_order_status_ini)).setText(status);

        } else if (status.equalsIgnoreCase("Cancelled")) {
            findViewById(R.id.delivered_layout).setVisibility(View.GONE);
            findViewById(R.id.initiated_layout).setVisibility(View.GONE);
            findViewById(R.id.cancelled_layout).setVisibility(View.VISIBLE);
        } else {
            // Any status not matched above, unknown ones included, shows the delivered block.
            // Confirmed sets the circle image on the third and fourth step icons, and Out for
            // Delivery sets it only on the fourth.
            findViewById(R.id.delivered_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.initiated_layout).setVisibility(View.GONE);
            findViewById(R.id.cancelled_layout).setVisibility(View.GONE);
            if (status.equalsIgnoreCase("delivered")) {
                // Only a delivered status shows the rating view; this method never hides it.
                findViewById(R.id.rating).setVisibility(View.VISIBLE);

            } else if (status.equalsIgnoreCase("Confirmed")) {
                ((ImageView) findViewById(R.id.third)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle));
                ((ImageView) findViewById(R.id.fourth)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle));

            } else if (status.equalsIgnoreCase("Out for Delivery")) {
                ((ImageView) findViewById(R.id.fourth)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle));
            }
        }
        // The action appears only when the status allows it, showReturnproduct is 1 and the return
        // status flag is 1. A delivered order gets Return Product, and an initiated or pending
        // order gets Cancel Product.
        if (shouldShowCancelOrReturnOption(status) && Integer.parseInt(showReturnproduct) == 1 && returnStatus.getReturnStatus() == 1) {
            findViewById(R.id.c_r).setVisibility(View.VISIBLE);
            if (status.equalsIgnoreCase("delivered")) {
                isCancel = false;
                ((TextView) findViewById(R.id.action)).setText("Return Product");
            } else {
                isCancel = true;
                ((TextView) findViewById(R.id.action)).setText("Cancel Product");
            }
        } else {
            findViewById(R.id.c_r).setVisibility(View.GONE);
        }
    }

    /**
     * Lists the statuses that may show an action: delivered for a return, and the two states that
     * show the initiated block for a cancel.
     */
    private boolean shouldShowCancelOrReturnOption(String status) {

        return status.equalsIgnoreCase("delivered") || status.equalsIgnoreCase("Initiated") || status.equalsIgnoreCase("Pending for re-confirmation");
    }

    @Override
    public void onStringResponse(String response, int tag) {

    }

    @Override
    public void onJsonArrayResponse(JSONArray responseArray, int tag) {

    }

    /**
     * Proceeds only when Status is true and CancelReason.CancelReason has at least one entry, then
     * uses entry 0 of both the order and return-status lists. A missing key throws JSONException,
     * which is logged, and the loader is then hidden after the switch.
     */
    @Override
    public void onJsonResponse(JSONObject jsonObject, int tag) {
        try {
            switch (tag) {
                case ORDER_STATUS_TAG: {
                    if (jsonObject.getBoolean("Status")) {
                        if (jsonObject.getJSONObject("CancelReason").getJSONArray("CancelReason").length() > 0) {
                            reasonsList.clear();
                            // Parses the reply again from its string form into typed objects with
                            // Gson, so every later step reads the typed objects rather than raw
                            // JSON.
                            OrderDetailParent response = new GsonBuilder().create().fromJson(String.valueOf(jsonObject), OrderDetailParent.class);
                            updateUI(response.getCancelReason().getCancelReason().get(0), response.getCancelReason().getReturnStatus().get(0));
                            updateDelhiveryStatus(response.getCancelReason().getDelhiveryStatus());
                        }
                    }
                    break;
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hideProgress();
    }

    /**
     * Shows the track-more link only for a non-null, non-empty list. Tapping it opens a bottom
     * sheet that copies the order number from the main screen and lists the entries through the
     * tracking adapter.
     */
    private void updateDelhiveryStatus(List<DelhiveryStatus> delhiveryStatus) {

        if(delhiveryStatus!=null && !delhiveryStatus.isEmpty()){
            findViewById(R.id.txt_track_more).setVisibility(View.VISIBLE);

            findViewById(R.id.txt_track_more).setOnClickListener(v->{
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(OrderDetailActivity.this);

                // Inflated with no parent, so the bottom sheet supplies the layout once
                // setContentView attaches the view.
                View view = getLayoutInflater().inflate(R.layout.layout_delhivery_tracking, null);

                bottomSheetDialog.setContentView(view);

                ((TextView)view.findViewById(R.id.order_no)).setText(((TextView) findViewById(R.id.order_no)).getText());

                DelhiveryStatusAdapter delhiveryStatusAdapter = new DelhiveryStatusAdapter(this,delhiveryStatus);
                ((RecyclerView)view.findViewById(R.id.rv_delhivery_status_list)).setLayoutManager(new LinearLayoutManager(this));
                ((RecyclerView)view.findViewById(R.id.rv_delhivery_status_list)).setAdapter(delhiveryStatusAdapter);

                // The close button only dismisses the sheet; it builds a new sheet on each tap of
                // the link.
                view.findViewById(R.id.closepopup).setOnClickListener(v1 -> {
                    bottomSheetDialog.dismiss();
                });

                bottomSheetDialog.show();
            });

        }else{
            findViewById(R.id.txt_track_more).setVisibility(View.GONE);

        }


    }

    private void validateInput() {

    }
}
