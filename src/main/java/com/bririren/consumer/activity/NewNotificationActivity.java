/*
 * Shows the stored farmer's notifications inside the home-screen shell. On create the screen shows
 * a progress bar and posts a request tagged GET_NOTIFICATION_NEW. When the matching JSON response
 * arrives, each entry of BuyerDealDetails.BuyerDealAlert is parsed with Gson into a
 * NotificationModel and appended to notiList, and the list is bound to a new NotificationAdapter.
 * A false status or an empty array shows the no-notification layout instead. Responses with other
 * request codes, and errors, are passed to the parent class.
 */
package com.bririren.consumer.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.NotificationAdapter;
import com.bririren.consumer.dto.NewNotificationAdapter;
import com.bririren.consumer.dto.NewNotificationModel;
import com.bririren.consumer.dto.NotificationModel;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewNotificationActivity extends HomeScreenActivty implements VolleyResponseInterface, View.OnClickListener {

    public static boolean NOTIFICATION = false;
    private ImageView noNotificationImg;
    private RecyclerView mNotificationListView;
    private NewNotificationAdapter mAdapter;
    private TextView mClearAll;
    private LinearLayout mNoNotificationLayout, linear_clearAll;
    /**
     * These request codes are passed to hitWebService and come back as requestCode in
     * onJsonResponse, where they choose the parsing branch.
     */
    private final int GET_NOTIFICATION = 1, GET_NOTIFICATION_NEW = 10, CLEAR_NOTIFICATION = 2, READ_NOTIFICATION = 3, CLEAR_NOTIFICATION_SINGLE = 4;
    private List<NewNotificationModel> mNotificationList;
    private ApplicationClass mInstance;
    private int notificationPosition;
    private Dialog dialog;
    /**
     * This list is created once and never cleared here, so each successful GET_NOTIFICATION_NEW
     * response appends to what is already there.
     */
    private ArrayList<NotificationModel> notiList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.activity_new_notification, "");
        mInstance = ApplicationClass.getInstance();
        // The activity registers itself with ApplicationClass here, and again in onResume, so it
        // is current again after the user returns from another screen.
        mInstance.setCurrentActivity(this);
        mClearAll = findViewById(R.id.notification_clearAll);
        mNotificationListView = findViewById(R.id.notification_list);
        noNotificationImg = findViewById(R.id.no_notification_img);
        mNoNotificationLayout = findViewById(R.id.no_notification_layout);
        linear_clearAll = findViewById(R.id.linear_clearAll);
        // The clear-all row starts hidden, and nothing in this class makes it visible again.
        linear_clearAll.setVisibility(View.GONE);
        // The request is sent from onCreate, not onResume, so the list loads once per activity
        // instance.
        getNotifications();
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationClass.getInstance().setCurrentActivity(this);
        setBottomView("kisan_bazar_screen");
    }
    private void getNotifications() {
        showProgressBar();
        VolleyInvokeWebService service = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        // The URL is the constant with the farmer id appended, and the body is null. The code 10
        // comes back in the callback to select the GET_NOTIFICATION_NEW branch.
        service.hitWebService(Constants.GET_NOTIFICATION_NEW + SharedPreferenceUtil.getFarmerId(), null, GET_NOTIFICATION_NEW);
    }

    private void setRecylerViewAdapter(ArrayList<NotificationModel> notiList){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mNotificationListView.setLayoutManager(mLayoutManager);
        // A new adapter is created on every call, but it wraps the same list instance that the
        // caller passes in.
        mNotificationListView.setAdapter(new NotificationAdapter(this, notiList));
    }

    @Override
    public void onJsonResponse(JSONObject response, int requestCode) {
        switch (requestCode) {
            case GET_NOTIFICATION:
                if (response != null) {
                    try {
                        // If the "success" key is missing, getBoolean throws a JSONException. It
                        // is caught below and the empty-state layout is left unchanged.
                        boolean success = response.getBoolean("success");
                        if (success) {
                            mNotificationList = new ArrayList<>();
                            JSONArray notificationArray = response.getJSONArray("notifications");
                            if (notificationArray.length() > 0) {
                                mNoNotificationLayout.setVisibility(View.GONE);
                                for (int index = 0; index < notificationArray.length(); index++) {
                                    JSONObject object = notificationArray.getJSONObject(index);
                                    NewNotificationModel notificationModel = new GsonBuilder().create().fromJson(object.toString(), NewNotificationModel.class);
                                    mNotificationList.add(notificationModel);
                                }

                                // Here the array had at least one item, so the list is non-empty
                                // and this check ends up hiding the empty-state layout.
                                if (mNotificationList != null){
                                    if (mNotificationList.isEmpty())
                                        mNoNotificationLayout.setVisibility(View.VISIBLE);
                                    else
                                        mNoNotificationLayout.setVisibility(View.GONE);
                                }
                            } else {
                                mNoNotificationLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mNoNotificationLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                dismissProgressBar();
                break;

            case GET_NOTIFICATION_NEW:
                if (response != null) {
                    try {
                        // This endpoint reports its result under "Status" rather than "success".
                        boolean success = response.getBoolean("Status");
                        if (success) {
                            // For example,
                            // {"Status":true,"BuyerDealDetails":{"BuyerDealAlert":[{...},{...}]}}
                            // appends two models and binds an adapter over two items. A missing
                            // object or array throws and ends up in the catch block.
                            JSONObject BuyerDealDetails = response.getJSONObject("BuyerDealDetails");
                            JSONArray array = BuyerDealDetails.getJSONArray("BuyerDealAlert");
                            if (array.length() > 0) {
                                mNoNotificationLayout.setVisibility(View.GONE);
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject object = array.getJSONObject(index);
                                    // Each element is converted back to a string and parsed with a
                                    // freshly built Gson into the model's fields.
                                    NotificationModel notificationModel = new GsonBuilder().create().fromJson(object.toString(), NotificationModel.class);
                                    notiList.add(notificationModel);
                                }
                                setRecylerViewAdapter(notiList);
                                if (notiList != null){
                                    if (notiList.isEmpty())
                                        mNoNotificationLayout.setVisibility(View.VISIBLE);
                                    else
                                        mNoNotificationLayout.setVisibility(View.GONE);
                                }
                            } else {
                                mNoNotificationLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mNoNotificationLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // On a parse failure only the stack trace is printed. Models parsed before
                        // the failure stay in notiList, and the progress bar is still dismissed
                        // below.
                        e.printStackTrace();
                    }

                }
                dismissProgressBar();
                break;

            default:
                // Request codes not handled here are passed to HomeScreenActivty's handler.
                super.onJsonResponse(response, requestCode);
                break;
        }
    }

    /**
     * Array and string responses are ignored, because this screen's request is handled through
     * onJsonResponse.
     */
    @Override
    public void onJsonArrayResponse(JSONArray response, int requestCode) {

    }

    @Override
    public void onStringResponse(String response, int requestCode) {

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Error handling, including any progress or message display, is left to the parent class.
        super.onError(error, requestCode);
    }

    @Override
    public void onClick(View view) {
        // The clear-all id has no action here; every other click falls through to the parent's
        // handler.
        switch (view.getId()) {
            case R.id.notification_clearAll:
                // clearing all notifications is not handled here
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // This dismisses any progress indicator still showing from an unanswered request before
        // the activity is torn down.
        dismissProgressBar();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
