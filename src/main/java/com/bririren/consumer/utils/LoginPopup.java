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
import com.bririren.consumer.dto.LoginDetailModel;
import com.bririren.consumer.listeners.LoginListener;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the farmer's mobile number and logs in with it. The farmer the server answers with goes to
 * the host activity's LoginListener, which saves it and resumes the action that needed a login.
 */
public class LoginPopup extends DialogFragment implements VolleyResponseInterface {

    private static final int LOGIN_TAG = 1201;

    private EditText etMobile;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        etMobile = view.findViewById(R.id.mobile_no);
        progressBar = view.findViewById(R.id.progress_bar);
        view.findViewById(R.id.login).setOnClickListener(v -> login());
        return view;
    }

    /** The popup's layout: the mobile number, a progress bar and the button that sends it. */
    protected int getLayoutId() {
        return R.layout.dialog_login;
    }

    private void login() {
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
            new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY).hitWebService(Constants.LOGIN_URL, jsonObject, LOGIN_TAG);
        }
    }

    /**
     * The answer is the farmer itself, keyed by LoginDetailModel's field names. Without a FarmerID
     * nobody is logged in and the popup stays open.
     */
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
        onFarmer(model);
        dismiss();
    }

    /** The farmer who logged in goes to the host, which saves him and resumes the tapped action. */
    protected void onFarmer(LoginDetailModel model) {
        // loginCallBack saves the rest of the farmer but not the role, which the buy flow reads.
        // A farmer an affiliate picked before belongs to the previous login.
        SharedPreferenceUtil.setUserRole(model.getUserRole());
        Utility.setSelectedFarmerId("");
        if (getActivity() instanceof LoginListener) {
            ((LoginListener) getActivity()).loginCallBack(model);
        }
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
