/*
 * Shows two three-column grids, one of animals and one of crops, and fills each from its own POST
 * request. Each JSON reply is parsed with Gson into a BZLiveStock wrapper. onCreate sets up the
 * views and starts both requests, each of which shows the progress bar. onJsonResponse sorts
 * replies by their integer tag, passes the base class's own tags up to it, and dismisses the
 * progress bar after every reply. Back presses first close the drawer; otherwise a second press
 * within two seconds ends the process, and a profile listener callback moves to
 * KisanBazaarActivity.
 */
package com.bririren.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.AnimalRecyclerAdapter;
import com.bririren.consumer.adapter.CropRecyclerAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.CropListDto;
import com.bririren.consumer.dto.lifecycle.AnimalDto;
import com.bririren.consumer.dto.lifecycle.BZLiveStock;
import com.bririren.consumer.listeners.ProfileListener;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JankariActivity extends HomeScreenActivty implements VolleyResponseInterface, ProfileListener {

    /**
     * Each request carries its tag, and the tag is echoed back to onJsonResponse to tell the
     * replies apart; if one equalled a base-class tag, the earlier branch in the if/else chain
     * would take the reply.
     */
    private static final int ANIMAL_NAMES_TAG = 101;
    private static final int CROP_LIST_TAG = 102;
    RecyclerView recycler_animals;
    RecyclerView recycler_crop;
    ImageView img_questions;
    ImageView img_tips;
    ImageView img_sarkari_yojna;
    List<AnimalDto> animalDtoList;
    List<CropListDto> cropDtoList;
    /**
     * Set by the first back press and cleared by a timer 2000 ms later, so only a second press
     * inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.activity_jankari, "");
        FirebaseTracker.getInstance(this).sendScreenView("jankari_screen");
        GoogleTracker.getInstance(this).sendScreenView("jankari_screen");
        recycler_animals = findViewById(R.id.recycler_animals);
        recycler_crop = findViewById(R.id.recycler_crop);
        img_questions = findViewById(R.id.img_questions);
        img_tips = findViewById(R.id.img_tips);
        img_sarkari_yojna = findViewById(R.id.img_sarkari_yojnae);
        // The questions and tips buttons send identical extras except SELECTED_TAB, 0 here and 1
        // for tips, so both open the same screen on different tabs.
        img_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JankariActivity.this, TipsFAQActivity.class);
                // CLEAR_TOP reuses an existing TipsFAQActivity in the task by clearing the
                // activities above it instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("screen_type", "All");
                intent.putExtra("main_catgeory_id", "0");
                intent.putExtra("liveStockId", "0");
                intent.putExtra("SELECTED_TAB", 0);
                startActivity(intent);
                // Zero resource ids turn off the enter and exit animations.
                overridePendingTransition(0, 0);
            }
        });
        img_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JankariActivity.this, TipsFAQActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("screen_type", "All");
                intent.putExtra("main_catgeory_id", "0");
                intent.putExtra("liveStockId", "0");
                intent.putExtra("SELECTED_TAB", 1);
                startActivity(intent);
                overridePendingTransition(0, 0);

            }
        });
        img_sarkari_yojna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Simulates a click on layout_sarkari_yojna, so this image does whatever that
                // view's click listener does, without duplicating its logic here.
                findViewById(R.id.layout_sarkari_yojna).performClick();
            }
        });
        // Both requests are sent one after the other; their replies may arrive in either order and
        // are routed by tag.
        getAnimalList();
        getCropList();
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationClass.getInstance().setCurrentActivity(this);
        // Refreshes the shared bottom bar with this screen's key every time the activity returns
        // to the foreground.
        setBottomView("jankari_screen");
    }

    @Override
    public void listenerCallBack(Object event) {
        super.listenerCallBack(event);
        // The switch runs 100 ms after the base handler. It clears the stored menu data, opens
        // KisanBazaarActivity and finishes this activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApplicationClass.getInstance().setMenuData(null);
                Intent intent = new Intent(JankariActivity.this, KisanBazaarActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        // Dismissed first, so a spinner left over from a pending request does not stay on screen
        // after back is pressed.
        dismissProgressBar();
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawer(Gravity.START);
        else {
            doubleTapExit();
        }
    }

    private void doubleTapExit() {
        if (doubleBackToExitPressedOnce) {
            // Ends the whole app process rather than just finishing this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;

        Utility.showToast(this, getResources().getString(R.string.double_tap_exit));

        // Example: a press at 0 s shows the toast, a press at 1.5 s exits, and a press at 2.5 s
        // counts as a first press again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    private void getAnimalList() {
        showProgressBar();
        // The layout manager is attached before the request goes out, so the adapter can be set
        // whenever the reply arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(JankariActivity.this, 3);
        recycler_animals.setLayoutManager(gridLayoutManager);
        // The URL is the constant with Version=1 appended by plain concatenation.
        new VolleyInvokeWebService(Request.Method.POST, JankariActivity.this, 0).hitWebService(Constants.GET_ANIMAL_NAMES + "Version=1", null, ANIMAL_NAMES_TAG);

    }

    private void getCropList() {
        showProgressBar();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(JankariActivity.this, 3);
        recycler_crop.setLayoutManager(gridLayoutManager);
        new VolleyInvokeWebService(Request.Method.POST, JankariActivity.this, 0).hitWebService(Constants.GET_CROP + "Version=1", null, CROP_LIST_TAG);

    }

    @Override
    public void onStringResponse(String response, int WebserviceTag) {

    }

    @Override
    public void onJsonResponse(JSONObject response, int WebserviceTag) {
        // A reply without a Status key is silently ignored. A false Status shows the API error
        // toast. A missing BZApiReponse object or a parse failure is caught and only logged.
        if (WebserviceTag == ANIMAL_NAMES_TAG) {
            try {
                if (response.has("Status")) {
                    if (response.getBoolean("Status")) {
                        JSONObject object = response.getJSONObject("BZApiReponse");
                        Gson gson = new GsonBuilder().create();
                        BZLiveStock dataObj = gson.fromJson(String.valueOf(object), BZLiveStock.class);
                        // Both lists come from the same wrapper type: animals through
                        // getGetBZLiveStock, crops through getCropList.
                        animalDtoList = dataObj.getGetBZLiveStock();
                        // A new adapter is built for each reply and replaces whatever the grid
                        // showed before.
                        AnimalRecyclerAdapter animalRecyclerAdapter = new AnimalRecyclerAdapter(JankariActivity.this, animalDtoList);
                        recycler_animals.setAdapter(animalRecyclerAdapter);
                    } else {
                        Utility.showToast(this, getString(R.string.api_error_msg));
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (WebserviceTag == CROP_LIST_TAG) {
            try {
                if (response.has("Status")) {
                    if (response.getBoolean("Status")) {
                        JSONObject object = response.getJSONObject("BZApiReponse");
                        Gson gson = new GsonBuilder().create();
                        BZLiveStock dataObj = gson.fromJson(String.valueOf(object), BZLiveStock.class);
                        cropDtoList = dataObj.getCropList();
                        CropRecyclerAdapter cropRecyclerAdapter = new CropRecyclerAdapter(JankariActivity.this, cropDtoList);
                        recycler_crop.setAdapter(cropRecyclerAdapter);
                    } else {
                        Utility.showToast(this, getString(R.string.api_error_msg));
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (WebserviceTag == FETCH_MENU_ITEMS_TAG) {
            super.onJsonResponse(response, WebserviceTag);
        } else if (WebserviceTag == POST_QUERY_TAG) {
            super.onJsonResponse(response, WebserviceTag);
        } else if (WebserviceTag == CART_COUNT_TAG) {
            super.onJsonResponse(response, WebserviceTag);
        }
        // Runs after every branch, including tags that match none of the branches.
        dismissProgressBar();

    }


    @Override
    public void onJsonArrayResponse(JSONArray response, int WebserviceTag) {

    }

    @Override
    public void onError(VolleyError error, int WebserviceTag) {
        super.onError(error, WebserviceTag);
    }


}
