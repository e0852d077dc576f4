/*
 * Shows a chosen crop's header details and its list of stages, and collects the farmer's farming
 * date and area for that crop. fetchCropNames fills spinner_type. Each crop selection writes
 * intentCropId and starts the breed and stage requests. Those two requests, the save request and
 * the tips screens all read intentCropId. Every request goes through VolleyInvokeWebService with a
 * numeric tag and comes back to onJsonResponse, which branches on that tag; the menu, query and
 * cart tags go to the parent class. A dialog saves the date and area with a JSON POST, and on
 * success copies them into the header views. Fifteen seconds after creation the dialog opens by
 * itself unless it was already opened or the duration field has text.
 */
package com.bririren.consumer.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.CropListAdapter;
import com.bririren.consumer.adapter.lifecycle.BreedAdapter;
import com.bririren.consumer.adapter.lifecycle.StepRecyclerAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.CropListDto;
import com.bririren.consumer.dto.lifecycle.BZLiveStock;
import com.bririren.consumer.dto.lifecycle.BreedDto;
import com.bririren.consumer.dto.lifecycle.StepsDto;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing VolleyResponseInterface is what routes each hitWebService result back into
 * onJsonResponse or onError of this activity.
 */
public class CropLifecycleActivity extends HomeScreenActivty implements VolleyResponseInterface {


    Spinner spinner_type, spinner_subcat;
    ImageView img_animal, play_icon, edit_vargfal;
    RecyclerView recyclerViewStep;
    StepRecyclerAdapter stepRecyclerAdapter;
    TextView text_cropName, text_cropTime, text_vargfal, text_head;
    LinearLayout tips_layout, sawal_layout;
    ProgressBar progressBar;
    Dialog dialog_selection;
    RelativeLayout relative_edit;
    TextView txt_date, spinner_breed;
    EditText edtTxt_area;
    List<BreedDto> subCatCropList;
    List<CropListDto> cropDtoList;
    List<StepsDto> arrayListSteps;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Request tags that onJsonResponse compares in order; a value equal to another tag here or to
     * an inherited tag would send that response into whichever branch is checked first.
     */
    private int CROP_NAMES_TAG = 501;
    private int CROP_SUB_CAT_TAG = 801;
    private int SAVEDATA_TAG = 503;
    private int CROP_STAGES_TAG = 310;
    /**
     * Stays empty when no farmer id is stored, and is then sent as an empty FarmerId in the stage
     * query and the save payload.
     */
    String farmerID = "";
    /**
     * Both are filled from the dialog on submit, read by getJsonPayload, and written into the
     * header once the save succeeds.
     */
    String FarmingDuration = "";
    String farmingArea = "";
    /**
     * Set from the cropId extra or by a spinner selection; the crop names response uses it to
     * preselect a crop.
     */
    String intentCropId;
    private LinearLayoutManager mlayoutManager;
    Handler handler;
    Runnable runnable;
    /**
     * Set as soon as the dialog opens, whether by the user or by the timer, so the delayed
     * runnable never opens a second one.
     */
    boolean isPopupClicked = false;
    /**
     * Empty until a stage response carries a VideoUrl; the play icon does nothing while it is
     * empty.
     */
    private String videoUrl = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.crop_lifecyle_layout, "");
        FirebaseTracker.getInstance(this).sendScreenView("crop_life_cycle_screen");
        GoogleTracker.getInstance(this).sendScreenView("crop_life_cycle_screen");

        recyclerViewStep = findViewById(R.id.recyclerViewStep);
        text_head = findViewById(R.id.text_head);
        spinner_type = findViewById(R.id.spinner_type);
        spinner_subcat = findViewById(R.id.spinner_subcat);
        text_cropName = findViewById(R.id.text_cropName);
        text_cropTime = findViewById(R.id.text_cropTime);
        text_vargfal = findViewById(R.id.text_vargfal);
        img_animal = findViewById(R.id.img_animal);
        play_icon = findViewById(R.id.play_icon);
        progressBar = findViewById(R.id.progressBar);
        tips_layout = findViewById(R.id.tips_layout);
        sawal_layout = findViewById(R.id.sawal_layout);
        relative_edit = findViewById(R.id.relative_edit);
        edit_vargfal = findViewById(R.id.edit_vargfal);

        // Locale.US keeps the short month name in English whatever the device language, giving
        // two-digit day, month abbreviation and four-digit year separated by slashes.
        dateFormatter = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
        if (getIntent().hasExtra("cropId")) {
            intentCropId = getIntent().getStringExtra("cropId");
        }
        if (SharedPreferenceUtil.getFarmerId() != null && !SharedPreferenceUtil.getFarmerId().equals("")) {
            farmerID = SharedPreferenceUtil.getFarmerId();
        }

        play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoUrl.length() != 0) {
                    playYoutube(videoUrl);
                }
            }
        });
        // Starts the chain: the names response sets the spinner adapter and selection, and the
        // spinner's selection callback then requests breeds and stages.
        fetchCropNames();
        try {
            handler = new Handler();
            // Offer the crop details dialog if the user has not filled them in after a while
            runnable = new Runnable() {
                public void run() {
                    // A successful stage response always puts a duration or "-" into
                    // text_cropTime, so after one the check fails; the dialog opens only if none
                    // has arrived within the delay and the user has not opened it.
                    if (!isPopupClicked && text_cropTime.getText().length() < 1) {
                        openDialogToChoose();
                    }
                }
            };
            // Delay is in milliseconds, so 15000 is fifteen seconds; onPause removes it and
            // nothing posts it again.
            handler.postDelayed(runnable, 15000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        spinner_subcat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
                // The position indexes cropDtoList, the same list given to the spinner adapter in
                // the names response, so the two stay aligned.
                intentCropId = cropDtoList.get(position).getCropID();
                fetchCropSubCategory();
                // Both requests run at once; their responses arrive separately and are told apart
                // only by tag.
                getCropStages();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        relative_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogToChoose();
            }
        });
        mlayoutManager = new LinearLayoutManager(CropLifecycleActivity.this, RecyclerView.VERTICAL, false);
        recyclerViewStep.setLayoutManager(mlayoutManager);

        tips_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent tipFaq = new Intent(CropLifecycleActivity.this, TipsFAQActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing TipsFAQActivity in the back stack
                // instead of stacking another.
                tipFaq.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                tipFaq.putExtra("screen_type", "Crops");
                tipFaq.putExtra("main_catgeory_id", "1");
                tipFaq.putExtra("liveStockId", intentCropId);

                // This handler differs from the sawal_layout one only in SELECTED_TAB, 1 here and
                // 0 there.
                tipFaq.putExtra("SELECTED_TAB", 1);
                startActivity(tipFaq);
                overridePendingTransition(0, 0);
            }
        });
        sawal_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tipFaq = new Intent(CropLifecycleActivity.this, TipsFAQActivity.class);
                tipFaq.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                tipFaq.putExtra("screen_type", "Crops");
                tipFaq.putExtra("main_catgeory_id", "1");
                tipFaq.putExtra("liveStockId", intentCropId);
                tipFaq.putExtra("SELECTED_TAB", 0);
                startActivity(tipFaq);
                overridePendingTransition(0, 0);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the current activity with the application object each time it
        // comes to the front.
        ApplicationClass.getInstance().setCurrentActivity(CropLifecycleActivity.this);
        setBottomView("jankari_screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Removes the pending dialog timer so it cannot fire after the screen leaves the
            // foreground.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void listenerCallBack(Object object) {
        // After the parent handles the callback, the crop names are fetched again, which reruns
        // the whole selection chain.
        super.listenerCallBack(object);
        fetchCropNames();
    }

    /**
     * Builds a new Dialog on every call and rebinds txt_date, spinner_breed and edtTxt_area to its
     * views, so these fields always point at the latest dialog.
     */
    private void openDialogToChoose() {
        isPopupClicked = true;
        dialog_selection = new Dialog(CropLifecycleActivity.this);
        // requestFeature has to run before setContentView, or Android throws at this call.
        dialog_selection.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_selection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_selection.setContentView(R.layout.dialog_select_crop);
        dialog_selection.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        txt_date = dialog_selection.findViewById(R.id.txt_date);
        spinner_breed = dialog_selection.findViewById(R.id.spinner_breed);
        edtTxt_area = dialog_selection.findViewById(R.id.edtTxt_area);
        TextView btn_submit = dialog_selection.findViewById(R.id.btn_submit);


        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCropDate();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                farmingArea = edtTxt_area.getText().toString().trim();
                FarmingDuration = txt_date.getText().toString().trim();
                // When either value is blank after trimming, the dialog stays open and nothing is
                // sent, though the blank values are already stored in the fields.
                if (farmingArea != null && FarmingDuration != null && !farmingArea.equals("") && !FarmingDuration.equals("")) {
                    // getJsonPayload runs synchronously inside this call, so the payload carries
                    // the values just read from the dialog.
                    saveCropData();
                    dialog_selection.dismiss();
                }
            }
        });

        if (dialog_selection != null && !dialog_selection.isShowing())
            dialog_selection.show();
    }

    /**
     * Keys are put in order; if a put throws, the returned object keeps only the keys added before
     * it.
     */
    public JSONObject getJsonPayload() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("version", "1");
            jsonObject.put("CropId", intentCropId);
            jsonObject.put("FarmerId", farmerID);
            jsonObject.put("FarmingDuration", FarmingDuration);
            jsonObject.put("FarmArea", farmingArea);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Static and true only between onStart and onStop; the stage response uses it to open the
     * video only while the screen is visible.
     */
    static boolean active = false;

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    private void getCropStages() {
        showProgress();
        // A POST with a null body; all parameters, including the stored district id, travel in the
        // query string.
        new VolleyInvokeWebService(Request.Method.POST, CropLifecycleActivity.this, 0).hitWebService(Constants.GET_CROP_STAGES + "CropId="
                + intentCropId + "&DistrictId=" + SharedPreferenceUtil.getDistrictId() + "&version=1&FarmerId=" + farmerID, null, CROP_STAGES_TAG);
    }

    private void saveCropData() {
        showProgress();
        // JSON_BODY mode sends getJsonPayload as the request body, unlike the query-string calls.
        new VolleyInvokeWebService(Request.Method.POST, CropLifecycleActivity.this, VolleyInvokeWebService.JSON_BODY).hitWebService(Constants.GET_CROP_POP_POPUP, getJsonPayload(), SAVEDATA_TAG);

    }

    private void fetchCropNames() {
        progressBar.setVisibility(View.VISIBLE);
        new VolleyInvokeWebService(Request.Method.POST, CropLifecycleActivity.this, 0).hitWebService(Constants.GET_CROP + "Version=1", null, CROP_NAMES_TAG);

    }

    private void fetchCropSubCategory() {
        progressBar.setVisibility(View.VISIBLE);
        new VolleyInvokeWebService(Request.Method.POST, CropLifecycleActivity.this, 0).hitWebService(Constants.GetBZCropBreed + "Version=1" + "&CropId=" + intentCropId, null, CROP_SUB_CAT_TAG);
    }

    @Override
    public void onStringResponse(String response, int webServiceUniqueId) {

    }

    @Override
    public void onJsonResponse(JSONObject jsonObject, int webServiceUniqueId) {
        // Hides the shared progress bar on any response, even if another request started alongside
        // it is still pending.
        hideProgress();
        JSONObject responce = null;
        if (webServiceUniqueId == CROP_NAMES_TAG) {
            try {
                // A missing or false Status leaves cropDtoList and the spinner untouched.
                if (jsonObject.has("Status") && jsonObject.getBoolean("Status")) {
                    responce = jsonObject.getJSONObject("BZApiReponse");
                    BZLiveStock cropList = new GsonBuilder().create().fromJson(String.valueOf(responce), BZLiveStock.class);
                    cropDtoList = cropList.getCropList();
                    CropListAdapter adapters = new CropListAdapter(this, cropDtoList);
                    spinner_type.setAdapter(adapters);
                    if (intentCropId != null && !intentCropId.isEmpty()) {
                        // The loop has no break, so with duplicate ids the last match wins;
                        // matches at indexes 1 and 4 leave index 4 selected. Case is ignored, so
                        // "A7" matches "a7".
                        for (int index = 0; index < cropDtoList.size(); index++) {
                            if (cropDtoList.get(index).getCropID().equalsIgnoreCase(intentCropId)) {
                                spinner_type.setSelection(index);
                                text_cropName.setText(cropDtoList.get(index).getCropNameHindi());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (webServiceUniqueId == CROP_SUB_CAT_TAG) {
            try {
                BZLiveStock cropBreeds;
                // Without a Status key nothing changes, and the previous crop's breeds stay in the
                // spinner.
                if (jsonObject.has("Status")) {
                    if (jsonObject.getBoolean("Status")) {
                        responce = jsonObject.getJSONObject("BZApiReponse");
                        cropBreeds = new GsonBuilder().create().fromJson(String.valueOf(responce), BZLiveStock.class);
                        subCatCropList = cropBreeds.getCropBreed();
                    } else {
                        subCatCropList = new ArrayList<>();
                    }
                    // Runs even when Status is false, then with no breeds, so the previous crop's
                    // breeds do not stay.
                    BreedAdapter adapters2 = new BreedAdapter(this, subCatCropList);
                    spinner_subcat.setAdapter(adapters2);

                    if (subCatCropList != null && !subCatCropList.isEmpty()) {
                        // Shown only for a non-empty breed list.
                        ImageView img_arrow = findViewById(R.id.img_arrow);
                        img_arrow.setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.img_arrow).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (webServiceUniqueId == CROP_STAGES_TAG) {
            try {
                // Reset first so a false Status, or a result without stages, ends with an empty
                // list on screen.
                arrayListSteps = new ArrayList<>();
                if (jsonObject.has("Status")) {
                    if (jsonObject.getBoolean("Status")) {

                        responce = jsonObject.getJSONObject("Results");

                        // Inner try: getString throws when a key is absent, which stops the
                        // remaining header fields but still lets the stages below be parsed.
                        try {
                            text_cropName.setText(responce.getString("CropNameHindi"));

                            if (responce.getString("FarmingDuration") != null && !responce.getString("FarmingDuration").equals("")) {
                                text_cropTime.setText(responce.getString("FarmingDuration"));
                            } else {
                                text_cropTime.setText("-");
                            }
                            if (responce.getString("FarmArea") != null && !responce.getString("FarmArea").equals("")) {
                                // The area is followed by a space and a fixed suffix; the save
                                // handler builds the same text.
                                text_vargfal.setText(responce.getString("FarmArea") + " \u090f\u0915\u095c");
                            } else {
                                text_vargfal.setText("-");
                            }
                            if (responce.getString("ImageUrl") != null && !responce.getString("ImageUrl").isEmpty()) {
                                Picasso.with(CropLifecycleActivity.this).load(responce.getString("ImageUrl")).error(R.drawable.icon_category).into(img_animal);
                            }
                            if (responce.getString("VideoUrl") != null && !responce.getString("VideoUrl").isEmpty()) {
                                play_icon.setVisibility(View.VISIBLE);
                                videoUrl = responce.getString("VideoUrl");
                                // The video opens by itself only while the screen is started;
                                // otherwise the play icon is the way to open it.
                                if (active) {
                                    playYoutube(videoUrl);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The same Results object that fed the header is mapped by Gson into
                        // BZLiveStock to get the stage list.
                        BZLiveStock cropSte = new GsonBuilder().create().fromJson(String.valueOf(responce), BZLiveStock.class);
                        if (cropSte.getBZStageCrop() != null && !cropSte.getBZStageCrop().isEmpty()) {
                            arrayListSteps = cropSte.getBZStageCrop();
                        } else {
                            Utility.showToast(this, getString(R.string.no_pop));
                        }
                    } else {
                        Utility.showToast(this, getString(R.string.no_pop));
                    }
                    // A new adapter is set whenever Status is present, true or false, replacing
                    // whatever list was shown before.
                    stepRecyclerAdapter = new StepRecyclerAdapter(CropLifecycleActivity.this, arrayListSteps);
                    recyclerViewStep.setAdapter(stepRecyclerAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (webServiceUniqueId == SAVEDATA_TAG) {
            try {
                if (jsonObject.has("Status")) {
                    if (jsonObject.getBoolean("Status")) {
                        // Shows the submitted values at once without requesting the stages again.
                        text_cropTime.setText(FarmingDuration);
                        text_vargfal.setText(farmingArea + " \u090f\u0915\u095c");
                        responce = jsonObject.getJSONObject("BZApiReponse");
                        Utility.showToast(this, responce.getString("Msg"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (webServiceUniqueId == FETCH_MENU_ITEMS_TAG) {
            // Tags this activity does not own are handed to the parent class.
            super.onJsonResponse(jsonObject, webServiceUniqueId);
        } else if (webServiceUniqueId == POST_QUERY_TAG) {
            super.onJsonResponse(jsonObject, webServiceUniqueId);
        } else if (webServiceUniqueId == CART_COUNT_TAG) {
            super.onJsonResponse(jsonObject, webServiceUniqueId);
        }
    }

    /**
     * Takes the text after the last "/" as the video code; "a/b/XYZ12" gives "XYZ12", and a url
     * with no "/" is used whole because lastIndexOf returns -1.
     */
    private void playYoutube(String url) {
        String videoCode = null;
        try {
            // The literal text "null", compared without regard to case, is treated like a missing
            // url.
            if (url != null && !url.equalsIgnoreCase("null")) {
                videoCode = url.substring(url.lastIndexOf("/") + 1, url.length());
            } else {
                videoCode = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoCode = "";
        }
        // Codes of two characters or fewer, including the empty code, open nothing.
        if (videoCode.length() > 2) {
            Intent intent = new Intent(this, YoutubeActivityDialog.class);
            intent.putExtra("YOUTUBE_VIDEO_CODE", videoCode);
            startActivity(intent);
        }
    }


    @Override
    public void onJsonArrayResponse(JSONArray jsonObject, int webServiceUniqueId) {
    }


    @Override
    public void onError(VolleyError volleyError, int webServiceUniqueId) {
        super.onError(volleyError, webServiceUniqueId);
    }


    /**
     * Both progress helpers skip the call when progressBar is null.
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

    /**
     * Jumps straight to the stage at position without smooth scrolling.
     */
    public void gotoStep(int position) {
        mlayoutManager.scrollToPosition(position);
    }

    /**
     * The picker opens on today's date; the picked date is written into txt_date of the dialog
     * that is currently bound.
     */
    private void setCropDate() {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months count from zero, matching monthOfYear from the picker, so no
                // adjustment is needed.
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_date.setText(dateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

}
