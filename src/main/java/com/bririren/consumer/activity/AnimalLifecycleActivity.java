/*
 * Shows the care lifecycle steps for one livestock animal, breed and milk amount, with a dialog
 * for choosing them. An animal id from the intent starts a breed request; the first breed in that
 * reply, with milk amount 0, is then used to request the lifecycle, whose reply fills the header
 * and the step list. The dialog requests animal names, and each animal picked there requests its
 * breeds, which only fill the breed spinner; submit then requests the lifecycle for the chosen
 * animal, breed and amount. Every request reports to one callback that routes by tag, and shared
 * fields carry the choices between calls. The dialog also opens by itself after 15 seconds unless
 * it was already opened or the screen was paused first.
 */
package com.bririren.consumer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.lifecycle.AnimalsAdapter;
import com.bririren.consumer.adapter.lifecycle.BreedAdapter;
import com.bririren.consumer.adapter.lifecycle.StepRecyclerAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.lifecycle.AnimalDto;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds on the home screen and takes the Volley replies; replies whose tag this class does not
 * own go to the parent.
 */
public class AnimalLifecycleActivity extends HomeScreenActivty implements VolleyResponseInterface {

    /**
     * Kept as a field so gotoStep can scroll the step list after setup.
     */
    private LinearLayoutManager mlayoutManager;
    RecyclerView recyclerViewStep;
    StepRecyclerAdapter stepRecyclerAdapter;
    List<AnimalDto> animalDtoList;
    List<BreedDto> breedList;
    List<StepsDto> arrayListSteps;
    /**
     * Holds the quantities 1 to n offered for a milk breed, where n is that breed's milk amount.
     */
    ArrayList<Integer> listQuantity;
    Spinner spinner_animal, spinner_breed, spinner_quantity;
    /**
     * These three tags tell the replies apart in onJsonResponse; they must differ from the parent
     * tags that method forwards.
     */
    private int ANIMAL_NAMES_TAG = 501;
    private int ANIMAL_BREED_TAG = 502;
    private int LIFECYCLE_TAG = 503;
    /**
     * The breed id sent with the lifecycle request. It is set from the first breed of each breed
     * reply and again from the breed spinner.
     */
    String breadId = "";
    /**
     * A new dialog is built on each open, and the dialog's view fields below are bound to that
     * newest one.
     */
    Dialog dialog_selection;
    ImageView img_cross, edit_vargfal, edit_time;
    ProgressBar progressBar, progressBarDialog;
    TextView text_head, spinner_type, text_pashuName, text_breedName, text_milkQuantity, btn_submit, quantity;
    ImageView img_animal;
    Handler handler;
    LinearLayout tips_layout, sawal_layout;
    String intentAnimalId = "";
    /**
     * The animal picked in the open dialog. It becomes intentAnimalId only when the dialog is
     * submitted, so closing it leaves the screen's animal.
     */
    String dialogAnimalId = "";
    /**
     * The timed task that opens the dialog; it is kept so onPause can remove it.
     */
    Runnable r;
    /**
     * Set as soon as the dialog opens by any path, so the timed task then does nothing.
     */
    boolean isPopupClicked = false;
    /**
     * Decides whether a breed reply also fills the header and loads the lifecycle (true) or only
     * feeds the dialog's breed spinner (false).
     */
    boolean hitLifecycleApi;
    /**
     * Passed to setCancelable on each dialog. Only the header tap resets it to true, so a false
     * value from the intent holds for the timed dialog and the edit icons.
     */
    boolean cancelable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.animal_lifecyle_layout, "");
        FirebaseTracker.getInstance(AnimalLifecycleActivity.this).sendScreenView("animal_life_cycle_screen");
        GoogleTracker.getInstance(AnimalLifecycleActivity.this).sendScreenView("animal_life_cycle_screen");
        recyclerViewStep = findViewById(R.id.recyclerViewStep);
        text_head = findViewById(R.id.text_head);
        spinner_type = findViewById(R.id.spinner_type);
        text_pashuName = findViewById(R.id.text_pashuName);
        text_breedName = findViewById(R.id.text_breedName);
        text_milkQuantity = findViewById(R.id.text_milkQuantity);
        img_animal = findViewById(R.id.img_animal);
        progressBar = findViewById(R.id.progressBar);
        tips_layout = findViewById(R.id.tips_layout);
        sawal_layout = findViewById(R.id.sawal_layout);
        edit_vargfal = findViewById(R.id.edit_vargfal);
        edit_time = findViewById(R.id.edit_time);

        // With an animal id supplied, the screen loads at once: breeds first, then the lifecycle
        // for the first breed.
        if (getIntent().hasExtra("liveStockId")) {
            intentAnimalId = getIntent().getStringExtra("liveStockId");
            text_pashuName.setText("" + getIntent().getStringExtra("liveStockName"));
            spinner_type.setText("" + getIntent().getStringExtra("liveStockName"));
            // Defaults to true when the extra is absent.
            cancelable = getIntent().getBooleanExtra(getString(R.string.cancelable), true);
            String liveStockImg = getIntent().getStringExtra("livestock_img");
            if (liveStockImg != null && !liveStockImg.isEmpty())
                Picasso.with(this).load(liveStockImg).error(R.drawable.icon_category).into(img_animal);
            // Must be true before the request, since the breed reply reads it to decide whether to
            // load the lifecycle.
            hitLifecycleApi = true;
            fetchAnimalBreed(intentAnimalId);
        }

        spinner_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the header always gives a dialog that can be closed, whatever the
                // intent asked for.
                cancelable = true;
                openDialogToChoose();
            }
        });


        mlayoutManager = new LinearLayoutManager(AnimalLifecycleActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerViewStep.setLayoutManager(mlayoutManager);


        // Both layouts open the same tips screen for the current animal; only SELECTED_TAB
        // differs, 1 here and 0 for the other one.
        tips_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnimalLifecycleActivity.this, TipsFAQActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("screen_type", "Livestock");
                intent.putExtra("main_catgeory_id", "2");
                intent.putExtra("liveStockId", intentAnimalId);
                intent.putExtra("SELECTED_TAB", 1);
                AnimalLifecycleActivity.this.startActivity(intent);
            }
        });

        sawal_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnimalLifecycleActivity.this, TipsFAQActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("screen_type", "Livestock");
                intent.putExtra("main_catgeory_id", "2");
                intent.putExtra("liveStockId", intentAnimalId);
                intent.putExtra("SELECTED_TAB", 0);
                AnimalLifecycleActivity.this.startActivity(intent);
            }
        });

        // The edit icons keep the current cancelable value, unlike the header tap.
        edit_time.setOnClickListener(view -> {
            openDialogToChoose();
        });

        edit_vargfal.setOnClickListener(view -> {
            openDialogToChoose();
        });

        // Opens the dialog 15 seconds after creation unless the user has opened it already.
        try {
            handler = new Handler();
            r = new Runnable() {
                @Override
                public void run() {
                    if (!isPopupClicked) {
                        openDialogToChoose();
                    }
                }
            };
            handler.postDelayed(r, 15000); // Delay set to 15 seconds
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationClass.getInstance().setCurrentActivity(this);
        setBottomView("jankari_screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the task stops the dialog from opening while paused; onResume does not post it
        // again, so pausing within the first 15 seconds cancels the automatic dialog.
        if (handler != null)
            handler.removeCallbacks(r);

    }

    /**
     * After the parent's handling, reloads breeds and then the lifecycle for the animal currently
     * on screen.
     */
    @Override
    public void listenerCallBack(Object object) {
        super.listenerCallBack(object);
        hitLifecycleApi = true;
        fetchAnimalBreed(intentAnimalId);
    }

    /**
     * Milk amount for the next lifecycle request; 0 tells the lifecycle reply to show the server's
     * quantity instead.
     */
    Integer milkAmt;

    private void openDialogToChoose() {
        isPopupClicked = true;
        // Starts the dialog from the screen's animal; the animal spinner changes it, and only
        // submit copies it back.
        dialogAnimalId = intentAnimalId;
        dialog_selection = new Dialog(this);
        dialog_selection.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_selection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_selection.setContentView(R.layout.dialog_select_animal);
        dialog_selection.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-cancelable dialog can be left only through the cross or submit.
        dialog_selection.setCancelable(cancelable);

        // These fields are rebound on each open, so the replies always update the newest dialog.
        img_cross = dialog_selection.findViewById(R.id.img_cross);
        progressBarDialog = dialog_selection.findViewById(R.id.progressBar);
        spinner_animal = dialog_selection.findViewById(R.id.spinner_animal);
        spinner_breed = dialog_selection.findViewById(R.id.spinner_breed);
        spinner_quantity = dialog_selection.findViewById(R.id.spinner_quantity);
        btn_submit = dialog_selection.findViewById(R.id.btn_submit);
        quantity = dialog_selection.findViewById(R.id.quantity);
        // The names reply fills spinner_animal and selects the current animal, which in turn
        // triggers that animal's breed request.
        fetchAnimalNames();

        spinner_animal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Cleared before the request so the breed reply only fills the dialog and does not
                // load a lifecycle for an animal not yet submitted.
                hitLifecycleApi = false;
                fetchAnimalBreed(animalDtoList.get(position).getLiveStockId());
                dialogAnimalId = animalDtoList.get(position).getLiveStockId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_breed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                breadId = breedList.get(position).getBreedId();
                // Milk breeds enable the quantity spinner; other breeds grey it out and send 0.
                if (breedList.get(position).isMilk()) {
                    quantity.setTextColor(getResources().getColor(R.color.black));
                    spinner_quantity.setEnabled(true);
                    spinner_quantity.setAlpha(1);
                    // For a milk amount of 5 the list is [1, 2, 3, 4, 5] and index 4 is selected,
                    // so the quantity listener sets milkAmt to 5.
                    if (breedList.get(position).getMilkAmount() != null && breedList.get(position).getMilkAmount() > 0) {
                        listQuantity = new ArrayList<>();
                        for (int i = 0; i < breedList.get(position).getMilkAmount(); i++) {
                            listQuantity.add(i + 1);
                        }
                        ArrayAdapter adapter = new ArrayAdapter(AnimalLifecycleActivity.this, R.layout.animal_item, R.id.text_animal, listQuantity);
                        spinner_quantity.setAdapter(adapter);
                        if (listQuantity != null && listQuantity.size() > 0) {
                            spinner_quantity.setSelection(listQuantity.size() - 1);
                        }
                    }
                } else {
                    listQuantity = new ArrayList<>();
                    // Zero means the lifecycle reply shows the server's quantity, or "0" when the
                    // animal gives no milk.
                    milkAmt = 0;
                    quantity.setTextColor(getResources().getColor(R.color.grey));
                    spinner_quantity.setEnabled(false);
                    spinner_quantity.setAlpha((float) .5);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The list starts at 1, so position 0 means an amount of 1.
                milkAmt = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null turns into 0 here, so the URL never carries "null".
                if (milkAmt == null)
                    milkAmt = 0;
                // The dialog's animal becomes the screen's animal only now, so tips and later
                // reloads use the submitted one.
                intentAnimalId = dialogAnimalId;
                getLifecycleData(intentAnimalId, breadId, milkAmt);
                dialog_selection.dismiss();
            }
        });

        img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_selection.dismiss();
            }
        });

        try {
            // Showing is wrapped because the activity window may no longer accept a dialog; the
            // error is only printed.
            if (dialog_selection != null && !dialog_selection.isShowing()) {
                dialog_selection.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getLifecycleData(String animalId, String breedId, Integer mlik) {
        showProgress();
        // Everything goes in the query string and the POST has no body. For animal 3, breed 7 and
        // amount 5 the query carries LiveStockID=3, BreedId=7, MilkAmount=5, the stored district
        // and Version=1.
        String url = Constants.GET_ANIMAL_LIFECYCLE + "LiveStockID=" + animalId + "&BreedId=" + breedId + "&MilkAmount=" + mlik + "&DistrictId=" + SharedPreferenceUtil.getDistrictId() + "&Version=1";
        new VolleyInvokeWebService(Request.Method.POST, this, 0).hitWebService(url, null, LIFECYCLE_TAG);
    }

    private void fetchAnimalNames() {
        if (progressBarDialog != null) {
            progressBarDialog.setVisibility(View.VISIBLE);
        }

        // The dialog's spinner shows while the names load; the names reply hides it.
        new VolleyInvokeWebService(Request.Method.POST, this, 0).hitWebService((Constants.GET_ANIMAL_NAMES + "Version=1"), null, ANIMAL_NAMES_TAG);
    }

    // Burado alınan id li hayvana ait breed leri listem

    private void fetchAnimalBreed(String id) {
        if (progressBarDialog != null) {
            progressBarDialog.setVisibility(View.VISIBLE);
        }
        // A breed reply from the dialog or from the screen is told apart only by hitLifecycleApi
        // at the time it arrives.
        String url = Constants.GET_ANIMAL_BREED + "LiveStockId=" + id + "&Version=1";
        new VolleyInvokeWebService(Request.Method.POST, this, 0).hitWebService(url, null, ANIMAL_BREED_TAG);
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject, int TAG) {
        // The main progress bar is hidden for every tag, including tags forwarded to the parent.
        hideProgress();
        if (TAG == ANIMAL_NAMES_TAG) {
            try {
                if (progressBarDialog != null) {
                    progressBarDialog.setVisibility(View.GONE);
                }
                if (jsonObject.has("Status")) {
                    if (jsonObject.getBoolean("Status")) {
                        JSONObject object = jsonObject.getJSONObject("BZApiReponse");
                        // The reply is parsed into a BZLiveStock from which only the livestock
                        // list is kept.
                        animalDtoList = new GsonBuilder().create().fromJson(String.valueOf(object), BZLiveStock.class).getGetBZLiveStock();
                        AnimalsAdapter adapter = new AnimalsAdapter(this, animalDtoList);
                        spinner_animal.setAdapter(adapter);

                        // The match ignores case; if nothing matches, the spinner keeps its first
                        // item.
                        if (intentAnimalId != null && !intentAnimalId.isEmpty())
                            for (int i = 0; i < animalDtoList.size(); i++) {
                                if (animalDtoList.get(i).getLiveStockId().equalsIgnoreCase(intentAnimalId)) {
                                    spinner_animal.setSelection(i);
                                }
                            }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TAG == ANIMAL_BREED_TAG) {
            try {
                if (progressBarDialog != null) {
                    progressBarDialog.setVisibility(View.GONE);
                }
                if (jsonObject.has("Status")) {
                    if (jsonObject.getBoolean("Status")) {
                        JSONObject object = jsonObject.getJSONObject("BZApiReponse");
                        breedList = new GsonBuilder().create().fromJson(String.valueOf(object), BZLiveStock.class).getBZLiveStockBreed();

                        // The breed spinner is only refilled while the dialog is open; on the
                        // screen path just the header and breadId use the list.
                        if (dialog_selection != null && dialog_selection.isShowing()) {
                            BreedAdapter adapter1 = new BreedAdapter(this, breedList);
                            spinner_breed.setAdapter(adapter1);
                        }

                        if (breedList != null && breedList.size() > 0) {
                            // The reset to 0 means the lifecycle request here sends MilkAmount=0,
                            // and its reply then shows the server's milk quantity.
                            milkAmt = 0;
                            // Only a list whose lifecycle loads now fills the header; the dialog's
                            // lists leave it to the lifecycle that its submit loads.
                            if (hitLifecycleApi) {
                                text_breedName.setText(breedList.get(0).getBreedNameHindi());
                                text_milkQuantity.setText("" + milkAmt);
                            }
                            // The first breed is the default until the breed spinner or a later
                            // reply changes it.
                            breadId = breedList.get(0).getBreedId();
                            if (hitLifecycleApi)
                                getLifecycleData(intentAnimalId, breadId, milkAmt);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TAG == LIFECYCLE_TAG) {
            try {
                // An empty list is set first so a failed reply clears the old steps instead of
                // keeping them.
                arrayListSteps = new ArrayList<>();
                if (jsonObject.has("Status")) {
                    if (jsonObject.getBoolean("Status")) {
                        JSONObject object = jsonObject.getJSONObject("LiveStockResults");
                        // The header is filled in its own try, so a missing key there still lets
                        // the steps load.
                        try {
                            text_pashuName.setText(object.getString("LiveStockNameHindi"));
                            text_breedName.setText(object.getString("BreedName"));
                            spinner_type.setText(object.getString("LiveStockNameHindi"));
                            if (object.getBoolean("IsMilk")) {
                                // A nonzero amount chosen in the dialog wins; with 0 or null the
                                // server's MilkQuantity is shown.
                                if (milkAmt != null && milkAmt != 0) {
                                    text_milkQuantity.setText("" + milkAmt);
                                } else {
                                    text_milkQuantity.setText(object.getString("MilkQuantity"));
                                }
                            } else {
                                // Non-milk animals show 0 in grey; nothing here sets the color
                                // back.
                                text_milkQuantity.setText("0");
                                text_milkQuantity.setTextColor(getResources().getColor(R.color.grey));
                            }
                            if (object.getString("ImageUrl") != null && !object.getString("ImageUrl").isEmpty())
                                Picasso.with(this).load(object.getString("ImageUrl")).error(R.drawable.icon_category).into(img_animal);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The same LiveStockResults object is parsed again, this time for its step
                        // list.
                        BZLiveStock currDto = new GsonBuilder().create().fromJson(String.valueOf(object), BZLiveStock.class);
                        if (currDto.getBALLiveStock() != null && !currDto.getBALLiveStock().isEmpty()) {
                            arrayListSteps = currDto.getBALLiveStock();
                        } else {
                            Utility.showToast(AnimalLifecycleActivity.this, getString(R.string.no_pop));
                        }
                    } else {
                        Utility.showToast(AnimalLifecycleActivity.this, getString(R.string.no_pop));
                    }
                    // The adapter is replaced whenever the reply has a Status key, so a missing or
                    // empty step list shows no steps.
                    stepRecyclerAdapter = new StepRecyclerAdapter(AnimalLifecycleActivity.this, arrayListSteps);
                    recyclerViewStep.setAdapter(stepRecyclerAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TAG == FETCH_MENU_ITEMS_TAG) {
            super.onJsonResponse(jsonObject, TAG);
        } else if (TAG == POST_QUERY_TAG) {
            super.onJsonResponse(jsonObject, TAG);
        } else if (TAG == CART_COUNT_TAG) {
            super.onJsonResponse(jsonObject, TAG);
        }
    }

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
     * Errors for every tag, including this screen's three requests, go to the parent's handler.
     */
    @Override
    public void onError(VolleyError volleyError, int TAG) {
        super.onError(volleyError, TAG);
    }

    /**
     * Left empty, so string and array replies are dropped.
     */
    @Override
    public void onStringResponse(String response, int TAG) {
    }

    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int TAG) {
    }

    /**
     * Jumps straight to the given step position without a smooth scroll.
     */
    public void gotoStep(int position) {
        mlayoutManager.scrollToPosition(position);
    }
}
