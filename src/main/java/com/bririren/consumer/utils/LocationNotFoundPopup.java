package com.bririren.consumer.utils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.activity.SplashActivity;
import com.bririren.consumer.dto.ProfileSelectedDetail;
import com.bririren.consumer.dto.profile.AddressModel;
import com.bririren.consumer.listeners.ProfileListener;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the farmer choose his state and then his district. Each list opens in a
 * ProfileSelectedPopup, which reports back here. Once the district is chosen the location is saved
 * and the host activity gets the header text ("District, State") through its ProfileListener.
 */
public class LocationNotFoundPopup extends DialogFragment implements VolleyResponseInterface, ProfileListener {

    /**
     * These tags route both web responses and popup selections.
     */
    private final int STATE_TAG = 1;
    private final int DISTRICT_TAG = 2;
    private final int UPDATE_DEVICE_TAG = 3;

    private TextView state, district;
    private ProgressBar progressBar;
    private ArrayList<AddressModel> stateList, districtList;
    private int stateId;
    // The header's text for the chosen place, handed to the host once the backend has it.
    private String location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_location_not_found, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without a saved location the screens have nothing to show, so the choice can't be skipped.
        setCancelable(!SharedPreferenceUtil.getState().isEmpty());
        state = view.findViewById(R.id.state);
        district = view.findViewById(R.id.district);
        progressBar = view.findViewById(R.id.progress_bar);

        state.setOnClickListener(v -> {
            if (stateList != null && stateList.size() > 0) {
                openProfileSelectPopup(stateList, STATE_TAG, getString(R.string.choose_state));
            } else {
                getStateDistrictBlockVillage(0, "S", STATE_TAG);
            }
        });
        district.setOnClickListener(v -> {
            if (districtList != null && districtList.size() > 0) {
                openProfileSelectPopup(districtList, DISTRICT_TAG, getString(R.string.choose_district));
            } else {
                Utility.showToast(getActivity(), getString(R.string.choose_state));
            }
        });
        getStateDistrictBlockVillage(0, "S", STATE_TAG);
        return view;
    }

    private void openProfileSelectPopup(ArrayList<AddressModel> list, int addressV, String title) {
        ProfileSelectedPopup popup = new ProfileSelectedPopup();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressValueList", list);
        bundle.putInt("addressV", addressV);
        bundle.putString("title", title);
        popup.setArguments(bundle);
        popup.show(getChildFragmentManager(), "");
    }

    private void getStateDistrictBlockVillage(int parentId, String addressType, int webTag) {
        progressBar.setVisibility(View.VISIBLE);
        VolleyInvokeWebService serviceCall = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        serviceCall.hitWebService(Constants.GET_STATE_DISTRICT_BLOCK_VILLAGE + "&Id=" + parentId + "&Type=" + addressType, null, webTag);
    }

    @Override
    public void listenerCallBack(Object object) {
        ProfileSelectedDetail detail = (ProfileSelectedDetail) object;
        if (detail.getViewType() == STATE_TAG) {
            state.setText(detail.getValue());
            stateId = detail.getId();
            district.setText("");
            districtList = null;
            getStateDistrictBlockVillage(stateId, "D", DISTRICT_TAG);
        } else {
            saveLocation(state.getText().toString(), detail.getValue(), detail.getId());
        }
    }

    private void saveLocation(String stateName, String districtName, int districtId) {
        SharedPreferenceUtil.setState(stateName);
        SharedPreferenceUtil.setDistrict(districtName);
        SharedPreferenceUtil.setStateId(String.valueOf(stateId));
        SharedPreferenceUtil.setDistrictId(String.valueOf(districtId));
        ApplicationClass.getInstance().setState(stateName);
        ApplicationClass.getInstance().setDistrict(districtName);
        ApplicationClass.getInstance().setStateId(String.valueOf(stateId));
        ApplicationClass.getInstance().setDistrictId(String.valueOf(districtId));
        // The drawer shows the district too; it is rebuilt the next time it opens.
        ApplicationClass.getInstance().setRefreshLoginView(true);

        // Same text as the header gets in HomeScreenActivty.onResume.
        location = districtName.equals(stateName) ? stateName : districtName + ", " + stateName;
        // The backend answers the home screen for the district the device registered last: register
        // the chosen one (as the splash does with no position) before the host refreshes.
        JSONObject request = SplashActivity.jsonRequest(getActivity(), ApplicationClass.getInstance().getSharedPreferences().getString("mobile", "0"));
        try {
            request.getJSONObject("Data").put("districtId", String.valueOf(districtId)).put("stateId", String.valueOf(stateId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.VISIBLE);
        VolleyInvokeWebService serviceCall = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        serviceCall.hitWebService(Constants.UPDATE_DEVICE_URL, request, UPDATE_DEVICE_TAG);
    }

    /**
     * The host sets locationPopUpOpen when it shows this popup; it is cleared here so the popup
     * can open again.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof HomeScreenActivty) {
            ((HomeScreenActivty) getActivity()).locationPopUpOpen = false;
        }
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject, int volleyCallTag) {
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        if (volleyCallTag == STATE_TAG) {
            stateList = getResponse(jsonObject);
        } else if (volleyCallTag == DISTRICT_TAG) {
            districtList = getResponse(jsonObject);
        } else if (volleyCallTag == UPDATE_DEVICE_TAG) {
            if (getActivity() instanceof ProfileListener) {
                ((ProfileListener) getActivity()).listenerCallBack(location);
            }
            dismiss();
        }
    }

    /**
     * Reads the "List" array, as FarmerAddressFragment does.
     */
    private ArrayList<AddressModel> getResponse(JSONObject jsonObject) {
        ArrayList<AddressModel> list = new ArrayList<>();
        Gson gson = new GsonBuilder().create();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), AddressModel.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int volleyCallTag) {

    }

    @Override
    public void onStringResponse(String result, int volleyCallTag) {
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(VolleyError error, int errorCallTag) {
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            ApplicationClass.getInstance().showErrorMsg(getActivity(), error);
        }
    }
}
