/*
 * Shows and edits a farmer's contact and address form, where state, district, block, village and
 * near-village are chosen from lists loaded one level at a time from a web service. Each level's
 * request is sent with the parent's id and a type letter ("S", "D", "B", "V"). The response comes
 * back in onJsonResponse, which stores the list and, when it finds a saved name, selects it and
 * requests the next level. A user's pick from the popup arrives in listenerCallBack and starts the
 * same next-level request. Saving validates the form and hands a JSON body to the host activity
 * through AddAddressListener.
 */
package com.bririren.consumer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.AddressActivity;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.dto.AddressItem;
import com.bririren.consumer.dto.ProfileSelectedDetail;
import com.bririren.consumer.dto.profile.AddressModel;
import com.bririren.consumer.listeners.ProfileListener;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.ProfileSelectedPopup;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FarmerAddressFragment extends Fragment implements VolleyResponseInterface, ProfileListener {
    /**
     * These tags serve two roles: they are the Volley call tags routed in onJsonResponse and the
     * "addressV" view types a popup returns in listenerCallBack, so one set of constants steers
     * both paths.
     */
    private final int STATE_TAG = 1;
    private final int DISTRICT_TAG = 2;
    private final int BLOCK_TAG = 3;
    private final int VILLAGE_TAG = 4;
    private final int NEAR_VILLAGE_TAG = 7;

    private View view;
    private Context context;
    private EditText name, email, mobile, altMobile, address, landmark,
            shopName, gstin, pincode;
    private TextView state, district, block, village, nearVillage;
    private ArrayList<AddressModel> stateList, districtList, blockList, villageList, nearVillageList;
    private AddressItem addressItem;
    private ProgressBar progressBar;

    /**
     * Ids of the current selections, filled from a response match or a popup pick; a level never
     * chosen stays 0 and is sent as 0 in the save JSON.
     */
    private int stateId, districtId, blockId, villageId, nearVillId;
    private LinearLayout layBlock, layVillage, layNearVillage, layLandmark, layPincode;
    /**
     * fromRegiserSeller must be read from the arguments before initViews runs, because shopName
     * and gstin are only bound when it is true and stay null otherwise.
     */
    private boolean isAccountDetailScreen, isUrbanAddress, fromRegiserSeller;

    private static FarmerAddressFragment addressFragment;

    public FarmerAddressFragment() {
    }

    public static Fragment newInstance() {
        return new FarmerAddressFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_farmer_address, container, false);

        // Arguments are read before initViews because the view setup branches on fromRegiserSeller
        // and isAccountDetailScreen.
        if (getArguments() != null) {
            addressItem = (AddressItem) getArguments().getSerializable("addressItem");
            isAccountDetailScreen = getArguments().getBoolean("accDetail");
            fromRegiserSeller = getArguments().getBoolean("fromRegisterSeller");
        }
        // Views must be bound before clickHandler attaches listeners to them.
        initViews();
        clickHandler();

        // With no saved address nothing is fetched here; the state list is then loaded on the
        // first tap of the state field.
        if (addressItem != null)
            getStateDistrictBlockVillage(0, "S", STATE_TAG);

        return view;
    }

    private void initViews() {
        progressBar = view.findViewById(R.id.progress_bar);

        name = view.findViewById(R.id.farmerName);
        email = view.findViewById(R.id.farmerEmail);
        mobile = view.findViewById(R.id.farmerMobile);
        altMobile = view.findViewById(R.id.farmerAltMobile);
        // The stored number is prefilled only outside seller registration, and only when it is
        // longer than five characters.
        if (!fromRegiserSeller) {
            if (SharedPreferenceUtil.getFarmerNO() != null
                    && SharedPreferenceUtil.getFarmerNO().length() > 5)
                mobile.setText(SharedPreferenceUtil.getFarmerNO());
        }
        if (fromRegiserSeller) {
            view.findViewById(R.id.lay_farmer_shopname).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lay_farmer_gstin).setVisibility(View.VISIBLE);

            mobile.setEnabled(true);
            mobile.setAlpha(1f);

            shopName = view.findViewById(R.id.farmershop_name);
            gstin = view.findViewById(R.id.farmergstin);
        }
        address = view.findViewById(R.id.fullAddress);
        landmark = view.findViewById(R.id.landmark);
        pincode = view.findViewById(R.id.farmerpincode);

        state = view.findViewById(R.id.stateSpinner);
        district = view.findViewById(R.id.districtSpinner);
        block = view.findViewById(R.id.blockSpinner);
        village = view.findViewById(R.id.villageSpinner);
        nearVillage = view.findViewById(R.id.nearVillageSpinner);

        layBlock = view.findViewById(R.id.layout_block);
        layVillage = view.findViewById(R.id.layout_village);
        layNearVillage = view.findViewById(R.id.layout_near_village);
        layLandmark = view.findViewById(R.id.layout_landmark);
        layPincode = view.findViewById(R.id.lay_farmer_pincode);

        // The stored state name is passed in, but the method body does not use it.
        setAddressFormView(SharedPreferenceUtil.getState());

        setErrorMsgs();

        // The mobile row is hidden unless this is the account-detail screen, yet validateForm
        // still checks the mobile field in both branches.
        if (isAccountDetailScreen)
            view.findViewById(R.id.lay_farmer_mobile).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.lay_farmer_mobile).setVisibility(View.GONE);
    }

    /**
     * Sets isUrbanAddress to false and shows every rural row, whatever name it receives, so
     * validateForm and the DISTRICT_TAG response take their rural branches.
     */
    public void setAddressFormView(String stateName) {
        isUrbanAddress = false;
        layBlock.setVisibility(View.VISIBLE);
        layVillage.setVisibility(View.VISIBLE);
        layNearVillage.setVisibility(View.VISIBLE);
        layLandmark.setVisibility(View.VISIBLE);
        layPincode.setVisibility(View.VISIBLE);
    }

    /**
     * Each field's tag holds its error message; the validators read it back through
     * getTag().toString() for toasts and setError.
     */
    private void setErrorMsgs() {
        name.setTag(getString(R.string.enter_name));
        email.setTag(getString(R.string.enter_email_hindi));
        address.setTag(getString(R.string.add_address));
        if (fromRegiserSeller) {
            gstin.setTag(getString(R.string.enter_gstin));
        }

        state.setTag(getString(R.string.choose_state));
        district.setTag(getString(R.string.choose_district));
        block.setTag(getString(R.string.choose_block));
        village.setTag(getString(R.string.choose_village));
        nearVillage.setTag(getString(R.string.choose_near_village));
        landmark.setTag(getString(R.string.choose_landmark));
        pincode.setTag(getString(R.string.choose_pincode));
    }

    private void clickHandler() {
        // Tapping a level clears every lower list and label first, so a new pick higher up can
        // never leave a stale lower choice on screen; the ids are not reset here and change only
        // when a new pick or response arrives.
        state.setOnClickListener(view -> {
            if (stateList != null && stateList.size() > 0) {
                if (districtList != null) districtList.clear();
                if (blockList != null) blockList.clear();
                if (villageList != null) villageList.clear();
                if (nearVillageList != null) nearVillageList.clear();

                district.setText("");
                block.setText("");
                village.setText("");
                nearVillage.setText("");
                address.setText("");

                openProfileSelectPopup(stateList, STATE_TAG, getString(R.string.choose_state));
            } else {
                getStateDistrictBlockVillage(0, "S", STATE_TAG);
                landmark.setText("");
            }
        });
        district.setOnClickListener(view -> {
            if (districtList != null && districtList.size() > 0) {
                if (blockList != null) blockList.clear();
                if (villageList != null) villageList.clear();
                if (nearVillageList != null) nearVillageList.clear();
                block.setText("");
                village.setText("");
                nearVillage.setText("");
                address.setText("");
                openProfileSelectPopup(districtList, DISTRICT_TAG,
                        getString(R.string.choose_district));
            } else {
                Utility.showToast(context, getString(R.string.choose_state));
            }
        });
        block.setOnClickListener(view -> {
            if (blockList != null && blockList.size() > 0) {
                if (villageList != null) villageList.clear();
                if (nearVillageList != null) nearVillageList.clear();
                village.setText("");
                nearVillage.setText("");
                address.setText("");
                openProfileSelectPopup(blockList, BLOCK_TAG, getString(R.string.choose_block));
            } else {
                Utility.showToast(context, getString(R.string.choose_district));
            }
        });
        // Choosing a village clears only the near-village text and the address, since both village
        // lists come from the same block.
        village.setOnClickListener(view -> {
            if (villageList != null && villageList.size() > 0) {
                nearVillage.setText("");
                address.setText("");
                openProfileSelectPopup(villageList, VILLAGE_TAG, getString(R.string.choose_village));
            } else {
                Utility.showToast(context, getString(R.string.choose_block));
            }
        });
        // The near-village list is loaded from the block id, so with no list the toast asks for a
        // block.
        nearVillage.setOnClickListener(view -> {
            if (nearVillageList != null && nearVillageList.size() > 0) {
                openProfileSelectPopup(nearVillageList, NEAR_VILLAGE_TAG, getString(R.string.choose_near_village));
            } else {
                Utility.showToast(context, getString(R.string.choose_block));
            }
        });
        view.findViewById(R.id.saveDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taking focus here moves it off the field being edited before its contents are
                // read.
                view.requestFocus();
                // The proceed flag is cleared before the save attempt, so a failed validation
                // leaves the host unable to move on.
                setProceedToOrder(false);
                updateAddress();
            }
        });
    }

    /**
     * Does nothing unless the host context implements AddAddressListener; on a failed check it
     * reports setAddressUpdated(false) to an AddressActivity host.
     */
    public void updateAddress() {

        if (context instanceof AddAddressListener) {
            if (validateForm()) {
                ((AddAddressListener) context).updateAddress(getUpdateParamsJson());
            } else {
                setAddressUpdated(false);
            }
        }
    }

    private void setAddressUpdated(boolean isUpdated) {
        if (context instanceof AddressActivity) {
            ((AddressActivity) context).setAddressUpdated(isUpdated);
        }
    }

    private void setProceedToOrder(boolean canProcedNext) {
        if (context instanceof AddressActivity) {
            ((AddressActivity) context).setProceedToOrder(canProcedNext);
        }
    }

    /**
     * The && chain stops at the first failing field, so only that field shows its error and takes
     * focus. The urban branch swaps block, village and near-village for landmark.
     */
    public boolean validateForm() {
        if (isUrbanAddress) {
            return validateText(name)
                    && validateMobile(mobile)
                    && validateGst(gstin)
                    && validateText(state)
                    && validateText(district)
                    && validateText(landmark)
                    && validateText(address)
                    && validateText(pincode)
                    && validatePincode(pincode);
        } else {
            return validateText(name)
                    && validateMobile(mobile)
                    && validateGst(gstin)
                    && validateText(state)
                    && validateText(district)
                    && validateText(block)
                    && validateText(village)
                    && validateText(nearVillage)
                    && validateText(address)
                    && validateText(pincode)
                    && validatePincode(pincode);
        }
    }

    /**
     * A 15-character value passes after trimming; for example, a 14-character entry shows the
     * gstin tag message and fails.
     */
    private boolean validateGst(EditText editText) {
        // the GST field only exists when registering a seller
        if (editText == null) return true;

        if (editText.getText() == null
                || editText.getText().toString().trim().isEmpty()
                || editText.getText().toString().trim().length() != 15) {
            Utility.showToast(context, editText.getTag().toString());
            editText.setError(editText.getTag().toString());
            editText.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateMobile(EditText mobileNumber) {
        String no = mobileNumber.getText().toString().trim();
        if (!no.isEmpty()) {
            // Ten digits starting with 6 to 9: "9876543210" passes, while "5876543210" and "98765"
            // set the correct-number error.
            Pattern pattern = Pattern.compile("^[6-9]\\d{9}$");
            Matcher matcher = pattern.matcher(no);
            if (matcher.find()) {
                return true;
            } else {
                mobileNumber.setError(getString(R.string.enter_correct_mobile_no));
            }
        } else {
            mobileNumber.setError(getString(R.string.can_not_empty));
        }
        return false;
    }

    /**
     * The EditText overload also sets an inline error and moves focus; the TextView overload below
     * only toasts, since the dropdown labels are not edited by typing.
     */
    private boolean validateText(EditText editText) {

        if (editText.getText() == null
                || editText.getText().toString().trim().isEmpty()) {
            Utility.showToast(context, editText.getTag().toString());
            editText.setError(editText.getTag().toString());
            editText.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validatePincode(EditText editText) {
        // Only the untrimmed length is checked, so "110001" passes while " 11000" also counts as
        // six characters.
        if (editText.getText() == null || editText.getText().toString().length() != 6) {
            Utility.showToast(context, getString(R.string.err_pin_code));
            editText.setError(editText.getTag().toString());
            editText.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateText(TextView textView) {

        if (textView.getText() == null
                || textView.getText().toString().trim().isEmpty()) {
            Utility.showToast(context, textView.getTag().toString());
            return false;
        }
        return true;
    }

    /**
     * Restarts the cascade from the state list. Address, landmark and pincode are filled later,
     * when the near-village response (or the urban district branch) matches the saved item.
     */
    public void refreshData(AddressItem addressItem) {
        this.addressItem = addressItem;
        name.setText(addressItem.getFarmerName());
        email.setText(addressItem.getEmail());
        mobile.setText(addressItem.getMobNo());
        altMobile.setText(addressItem.getAltMobNo());
        getStateDistrictBlockVillage(0, "S", STATE_TAG);
    }

    /**
     * Builds the save body from the screen's text and the ids of the last selections; the near
     * village is sent by its label text, not by nearVillId. Shop name and GST are added only in
     * seller registration.
     */
    private JSONObject getUpdateParamsJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apiKey", "123");

            jsonObject.put("FarmerId", Utility.getSelectedFarmerId());
            jsonObject.put("userid", SharedPreferenceUtil.getFarmerId());

            jsonObject.put("Email", getTextAsString(email));
            jsonObject.put("RefSource", "");
            jsonObject.put("Fname", getTextAsString(name));
            jsonObject.put("Lname", "");
            jsonObject.put("FatherName", "");
            jsonObject.put("Mobile", getTextAsString(mobile));
            jsonObject.put("AlternateMobNo", getTextAsString(altMobile));
            jsonObject.put("StateId", stateId);
            jsonObject.put("DistrictId", districtId);
            jsonObject.put("BlockId", blockId);
            jsonObject.put("VillageId", villageId);
            jsonObject.put("NearByVillage", nearVillage != null ? nearVillage.getText().toString().trim() : "");
            jsonObject.put("Address", getTextAsString(address));
            jsonObject.put("Landmark", getTextAsString(landmark));
            jsonObject.put("PinCode", getTextAsString(pincode));

            if (fromRegiserSeller) {
                jsonObject.put("ShopName", getTextAsString(shopName));
                jsonObject.put("gstTin", getTextAsString(gstin));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Trims, then collapses repeated spaces and blank lines, so "a    b\n\n\nc" becomes "a b\nc".
     */
    private String getTextAsString(EditText editText) {
        return truncateNewLine(truncateSpace(editText.getText().toString().trim()));
    }

    /**
     * Each pass turns a double space into one and recurses until none remain: four spaces become
     * two, then one.
     */
    private static String truncateSpace(String text) {
        if (text.contains("  ")) {
            text = text.replace("  ", " ");
            return truncateSpace(text);
        }
        return text;
    }

    /**
     * Collapses runs of newlines the same way, one pair per pass, until no "\n\n" is left.
     */
    private static String truncateNewLine(String text) {
        if (text.contains("\n\n")) {
            text = text.replace("\n\n", "\n");
            return truncateNewLine(text);
        }
        return text;
    }

    /**
     * The context must be an AppCompatActivity, or this cast throws. An empty or null list opens
     * nothing; addressV travels to the popup and comes back as the view type in listenerCallBack.
     */
    private void openProfileSelectPopup(ArrayList<AddressModel> list, int addressV, String title) {
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        ProfileSelectedPopup selectPopup = new ProfileSelectedPopup();
        Bundle bundle = new Bundle();

        if (list != null && list.size() > 0) {
            bundle.putSerializable("addressValueList", list);
            bundle.putInt("addressV", addressV);
            bundle.putString("title", title);
            selectPopup.setArguments(bundle);
            selectPopup.show(fm, "");
        }
    }

    private void getStateDistrictBlockVillage(int parentId, String addressType, int webTag) {
        // The spinner is hidden by whichever response or error comes first, so with two village
        // requests running it can disappear before the second finishes.
        progressBar.setVisibility(View.VISIBLE);
        VolleyInvokeWebService serviceCall = new VolleyInvokeWebService(Request.Method.POST,
                this, 0);
        // For example, parentId 5 with type "D" appends "&Id=5&Type=D" to the endpoint; the
        // request is a POST with no body.
        String params = "&Id=" + parentId + "&Type=" + addressType;
        serviceCall.hitWebService(Constants.GET_STATE_DISTRICT_BLOCK_VILLAGE + params, null, webTag);
    }

    /**
     * Prefers the name on the saved address and falls back to the application-wide state when that
     * name is null or empty.
     */
    private String getSavedState() {
        if (addressItem != null
                && addressItem.getStateName() != null
                && !addressItem.getStateName().isEmpty()) {
            return addressItem.getStateName();
        } else {
            return ApplicationClass.getInstance().getState();
        }
    }

    private String getSavedDistrict() {
        if (addressItem != null
                && addressItem.getDistrictName() != null
                && !addressItem.getDistrictName().isEmpty()) {
            return addressItem.getDistrictName();
        } else {
            return ApplicationClass.getInstance().getDistrict();
        }
    }

    /**
     * Matches names ignoring case and returns the first hit; a null name never matches, so the
     * result is -1 and the cascade stops at that level.
     */
    private int getSelectedItemIndex(ArrayList<AddressModel> list, String nameAddress) {
        for (int i = 0; i < list.size(); i++) {
            AddressModel model = list.get(i);
            if (model.getName().equalsIgnoreCase(nameAddress)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject, int volleyCallTag) {
        // Every branch replaces its list with the new response. Only a match with the saved
        // address selects an item and requests the next level, so without an addressItem the chain
        // stops after the state.
        int selectedItemIndex ;
        switch (volleyCallTag) {
            // The last step of the cascade: a match fills the free-text fields from the saved
            // address and tells the host the form is fully shown. The cast assumes the context
            // implements AddAddressListener.
            case NEAR_VILLAGE_TAG:
                nearVillageList = getResponse(jsonObject, volleyCallTag);
                if (addressItem != null) {
                    selectedItemIndex = getSelectedItemIndex(nearVillageList, addressItem.getNearByVillage());
                } else {
                    selectedItemIndex = -1;
                }
                if (selectedItemIndex != -1) {
                    nearVillId = nearVillageList.get(selectedItemIndex).getId();
                    nearVillage.setText(nearVillageList.get(selectedItemIndex).getName());
                    if (addressItem != null) {
                        address.setText(addressItem.getAddress());
                        landmark.setText(addressItem.getLandmark());
                        pincode.setText(addressItem.getPincode());
                    }
                    if (context != null)
                        ((AddAddressListener) context).addressRendered();
                }
                break;
            case VILLAGE_TAG:
                villageList = getResponse(jsonObject, volleyCallTag);
                if (addressItem != null) {
                    selectedItemIndex = getSelectedItemIndex(villageList, addressItem.getVillageName());
                } else {
                    selectedItemIndex = -1;
                }
                if (selectedItemIndex != -1) {
                    villageId = villageList.get(selectedItemIndex).getId();
                    village.setText(villageList.get(selectedItemIndex).getName());
                }
                break;
            // Both village lists come from the same block id and type "V"; the two tags only
            // decide which list each response fills.
            case BLOCK_TAG:
                blockList = getResponse(jsonObject, volleyCallTag);
                if (addressItem != null) {
                    selectedItemIndex = getSelectedItemIndex(blockList, addressItem.getBlockName());
                } else {
                    selectedItemIndex = -1;
                }
                if (selectedItemIndex != -1) {
                    blockId = blockList.get(selectedItemIndex).getId();
                    block.setText(blockList.get(selectedItemIndex).getName());
                    getStateDistrictBlockVillage(blockId, "V", VILLAGE_TAG);
                    getStateDistrictBlockVillage(blockId, "V", NEAR_VILLAGE_TAG);
                }
                break;
            case DISTRICT_TAG:
                districtList = getResponse(jsonObject, volleyCallTag);
                if (addressItem != null) {
                    selectedItemIndex = getSelectedItemIndex(districtList, getSavedDistrict());
                } else {
                    selectedItemIndex = -1;
                }
                if (selectedItemIndex != -1) {
                    districtId = districtList.get(selectedItemIndex).getId();
                    district.setText(districtList.get(selectedItemIndex).getName());
                    // isUrbanAddress is false whenever setAddressFormView has run, so in practice
                    // this asks for blocks; the else branch would fill the free-text fields
                    // straight from the saved address.
                    if (!isUrbanAddress)
                        getStateDistrictBlockVillage(districtId, "B", BLOCK_TAG);
                    else {
                        address.setText(addressItem.getAddress());
                        landmark.setText(addressItem.getLandmark());
                        pincode.setText(addressItem.getPincode());
                        pincode.setSelection(pincode.getText().length());
                    }
                }
                break;
            // Unlike the lower levels, the state is matched even without an addressItem, by
            // falling back to the application-wide state through getSavedState.
            case STATE_TAG:
                stateList = getResponse(jsonObject, volleyCallTag);
                selectedItemIndex = getSelectedItemIndex(stateList, getSavedState());
                if (selectedItemIndex != -1) {
                    stateId = stateList.get(selectedItemIndex).getId();
                    state.setText(stateList.get(selectedItemIndex).getName());
                    setAddressFormView(state.getText().toString());
                    getStateDistrictBlockVillage(stateId, "D", DISTRICT_TAG);
                }
                break;
        }

        // Runs after every tag, matched or not, so each response hides the spinner.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int volleyCallTag) {

    }

    @Override
    public void onStringResponse(String result, int volleyCallTag) {
    }

    /**
     * Errors are passed on to whichever known host activity holds this fragment; with any other
     * host only the spinner is hidden.
     */
    @Override
    public void onError(VolleyError error, int errorCallTag) {
        progressBar.setVisibility(View.GONE);
        if (context instanceof AddressActivity)
            ((AddressActivity) context).onError(error, errorCallTag);
        else if (context instanceof HomeScreenActivty)
            ((HomeScreenActivty) context).onError(error, errorCallTag);
    }

    /**
     * Reads the "List" array into models with Gson. If the array is missing or an item fails, the
     * exception is printed and the items parsed so far are returned, which may be none.
     */
    private ArrayList<AddressModel> getResponse(JSONObject jsonObject, int volleyCallTag) {
        ArrayList<AddressModel> list = new ArrayList<>();

        AddressModel model;
        Gson gson = new GsonBuilder().create();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("List");

            for (int i = 0; i < jsonArray.length(); i++) {

                model = gson.fromJson(jsonArray.getJSONObject(i).toString(), AddressModel.class);

                list.add(model);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Receives a popup pick, whose view type is the addressV tag passed in openProfileSelectPopup.
     * An id of -1 records the label but requests no lower level.
     */
    @Override
    public void listenerCallBack(Object object) {
        ProfileSelectedDetail detail = (ProfileSelectedDetail) object;
        switch (detail.getViewType()) {
            case STATE_TAG:
                state.setText(detail.getValue());
                stateId = detail.getId();
                // Re-running the layout choice here resets isUrbanAddress before the district list
                // loads.
                setAddressFormView(state.getText().toString());
                if (stateId != -1) getStateDistrictBlockVillage(stateId, "D", DISTRICT_TAG);
                break;
            case DISTRICT_TAG:
                district.setText(detail.getValue());
                districtId = detail.getId();
                if (districtId != -1) getStateDistrictBlockVillage(districtId, "B", BLOCK_TAG);
                break;
            case BLOCK_TAG:
                block.setText(detail.getValue());
                blockId = detail.getId();
                if (blockId != -1) {
                    getStateDistrictBlockVillage(blockId, "V", VILLAGE_TAG);
                    getStateDistrictBlockVillage(blockId, "V", NEAR_VILLAGE_TAG);
                }
                break;
            case VILLAGE_TAG:
                village.setText(detail.getValue());
                villageId = detail.getId();
                break;
            case NEAR_VILLAGE_TAG:
                nearVillage.setText(detail.getValue());
                nearVillId = detail.getId();
                break;
        }
    }

    /**
     * Implemented by the host activity: updateAddress receives the save JSON, and addressRendered
     * signals that a saved address has been loaded down to the near village.
     */
    public interface AddAddressListener {
        void updateAddress(JSONObject json);

        void addressRendered();
    }
}
