package com.bririren.consumer.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.dto.LoginDetailModel;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets an affiliate pick, by mobile number, the farmer he buys for. The number goes through the
 * login service, which answers with that farmer (a new number makes a new farmer). The farmer's id
 * is kept in Utility for the address and order calls, and the host goes on to the cart.
 */
public class AffiliateSelectFarmerPopup extends DialogFragment implements VolleyResponseInterface {

    private static final int SELECT_FARMER_TAG = 1202;

    private EditText etMobile;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_affiliate_select_farmer, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        etMobile = view.findViewById(R.id.mobile_no);
        progressBar = view.findViewById(R.id.progress_bar);
        view.findViewById(R.id.select_farmer).setOnClickListener(v -> selectFarmer());
        return view;
    }

    private void selectFarmer() {
        String mobileNo = etMobile.getText().toString().trim();
        if (mobileNo.isEmpty()) {
            etMobile.setError(getString(R.string.enter_mobile_no));
            etMobile.requestFocus();
        } else if (mobileNo.length() < 10) {
            etMobile.setError(getString(R.string.enter_correct_mobile_no));
            etMobile.requestFocus();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("MobileNumber", mobileNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new VolleyInvokeWebService(Request.Method.POST, this, 1).hitWebService(Constants.LOGIN_URL, jsonObject, SELECT_FARMER_TAG);
        }
    }

    @Override
    public void onJsonResponse(JSONObject response, int requestCode) {
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        Gson gson = new GsonBuilder().create();
        LoginDetailModel model = gson.fromJson(response.toString(), LoginDetailModel.class);
        if (model.getFarmerID() == null || model.getFarmerID().isEmpty()) {
            Utility.showToast(getActivity(), getString(R.string.api_error_msg));
            return;
        }
        Utility.setSelectedFarmerId(model.getFarmerID());
        if (getActivity() instanceof ProductDetailActivity) {
            ((ProductDetailActivity) getActivity()).openCartActivity();
        } else if (getActivity() instanceof HomeScreenActivty) {
            ((HomeScreenActivty) getActivity()).openCartActivity();
        }
        dismiss();
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int requestCode) {

    }

    @Override
    public void onStringResponse(String response, int requestCode) {
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            Utility.showToast(getActivity(), getString(R.string.api_error_msg));
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            ApplicationClass.getInstance().showErrorMsg(getActivity(), error);
        }
    }
}
