/*
 * Runs a seller registration screen in the HomeScreenActivty shell, reusing FarmerAddressFragment
 * as the form with "fromRegisterSeller" set. When the user submits, the fragment calls
 * updateAddress, which posts the payload to the seller registration endpoint. The server's "Msg"
 * is then shown in a dialog that can't be cancelled. Pressing OK closes the screen if "Status" is
 * true; otherwise the form stays open. Address replies and the parent's own tags are handled as on
 * the profile screen.
 */
package com.bririren.consumer.activity;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.AddressItem;
import com.bririren.consumer.fragment.FarmerAddressFragment;
import com.bririren.consumer.listeners.ProfileListener;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterSellerActivity extends HomeScreenActivty implements VolleyResponseInterface, ProfileListener, FarmerAddressFragment.AddAddressListener {

    /**
     * This value matches the profile screen's address tag, but each activity handles only replies
     * to its own requests.
     */
    private final int GET_ADDRESS_DETAIL_TAG = 1104;
    private final int REGISTER_AS_SELLER_TAG = 1105;

    private FarmerAddressFragment addressFragment;
    private AddressItem addressItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.activity_register_seller, "");
        FirebaseTracker.getInstance(this).sendScreenView("register_seller_screen");
        GoogleTracker.getInstance(this).sendScreenView("register_seller_screen");
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationClass.getInstance().setCurrentActivity(this);
        // Passes an empty name to the shared bottom view setup.
        setBottomView("");
    }

    private void initViews() {
        // Unlike the profile screen, the form is attached for every role.
        attachAddressFragment();
    }

    private void attachAddressFragment() {
        addressFragment = (FarmerAddressFragment) FarmerAddressFragment.newInstance();
        Bundle args = new Bundle();
        // addressItem is still null here, so the fragment receives null under "addressItem".
        args.putSerializable("addressItem", addressItem);
        args.putBoolean("accDetail", true);
        // This flag is the only argument that differs from the profile screen's form.
        args.putBoolean("fromRegisterSeller", true);
        addressFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.layout_address_container, addressFragment).commit();
    }

    private void getUserAddresDetail() {
        showProgressBar();
        // This is a POST with the farmer id in the query string and no body.
        new VolleyInvokeWebService(Request.Method.POST, RegisterSellerActivity.this, 0)
                .hitWebService(Constants.GET_ADDRESS + "?Version=1&FarmerID=" + SharedPreferenceUtil.getFarmerId(), null, GET_ADDRESS_DETAIL_TAG);
    }

    @Override
    protected void onDestroy() {
        addressFragment = null;
        super.onDestroy();
    }

    @Override
    public void onStringResponse(String result, int tag) {

    }

    @Override
    public void onJsonResponse(JSONObject response, int tag) {
        switch (tag) {

            case POST_QUERY_TAG:
            case CART_COUNT_TAG:
                super.onJsonResponse(response, tag);
                break;

            case FETCH_MENU_ITEMS_TAG:
                super.onJsonResponse(response, tag);
                super.onJsonResponse(response, tag);
                break;

            case GET_ADDRESS_DETAIL_TAG:
                // A true "Status" loads the address into the form. Otherwise a generic error toast
                // is shown.
                if (response.optBoolean("Status")) {
                    try {
                        // If the key is missing, this throws. The catch only logs the error and
                        // leaves the form unchanged.
                        JSONObject jsonObject = response.getJSONObject("BZAppFarmerAddress");
                        Gson gson = new GsonBuilder().create();
                        addressItem = gson.fromJson(jsonObject.toString(), AddressItem.class);
                        // The saved name and drawer are updated to match the fetched address.
                        SharedPreferenceUtil.setFarmerName(addressItem.getFarmerName());
                        addressFragment.refreshData(addressItem);
                        setDynamicDrawerData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utility.showToast(this, getResources().getString(R.string.api_error_msg));
                }
                break;

            case REGISTER_AS_SELLER_TAG:
                try {
                    String msg = response.optString("Msg");
                    // The user must press OK, and the lambda reads "Status" from the captured
                    // reply at that moment.
                    new AlertDialog.Builder(this).setMessage(msg).setCancelable(false).
                            setPositiveButton(getString(R.string.yes_ok), (dialog, which) -> {
                                // A true status closes the screen. A false one dismisses the
                                // progress dialog and keeps the form open for another try.
                                if (response.optBoolean("Status")) {
                                    this.finish();
                                } else
                                    dismissProgressDialog();
                            }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;

        }
        // This runs as soon as the dialog is shown, without waiting for the user to press OK.
        dismissProgressBar();
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int tag) {

    }

    @Override
    public void onError(VolleyError error, int tag) {
        super.onError(error, tag);
    }

    @Override
    public void updateAddress(JSONObject payload) {
        showProgressBar();
        new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY)
                .hitWebService(Constants.REGISTER_AS_SELLER, payload, REGISTER_AS_SELLER_TAG);
    }

    @Override
    public void listenerCallBack(Object object) {
        // A String fills the location field and the form. Any other object is passed to the
        // fragment's own handler.
        if (object instanceof String) {
            editLocation.setText((String) object);
            addressFragment.setAddressFormView((String) object);
        } else {
            addressFragment.listenerCallBack(object);
        }
    }

    @Override
    public void addressRendered() {

    }


}
