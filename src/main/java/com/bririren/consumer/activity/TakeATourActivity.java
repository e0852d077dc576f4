/*
 * Shows a full-screen, swipeable onboarding tour whose page images are Hindi or English depending
 * on the app's stored state, with a row of dot indicators tracking the current page. onCreate
 * requests a title-less full-screen window, sets the layout, and calls initViews, which wires the
 * click listeners, builds the pager adapter and only then builds the dots from the adapter's page
 * count. onPageSelected keeps the dots in step with the pager and, on the last page, swaps the
 * skip and login controls for the got-it button. Each click handler marks the tour as taken, logs
 * an analytics event and finishes the activity.
 */
package com.bririren.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bririren.consumer.R;
import com.bririren.consumer.adapter.TakeATourAdapter;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;

public class TakeATourActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    private ViewPager intro_images;
    private ImageView btnFinish;
    private TextView loginSignup, finishTourText;
    private Button btnGotIt;
    private TakeATourAdapter mAdapter;
    private RelativeLayout rlSkipTour;
    /**
     * Page images used whenever the stored state is anything other than haryana.
     */
    private int[] tourImagesEng = {
            R.drawable.tour1_eng, R.drawable.tour2_eng, R.drawable.tour3_eng, R.drawable.tour4_eng
    };

    private int[] tourImagesHindi = {
            R.drawable.tour1_hindi, R.drawable.tour2_hindi, R.drawable.tour3_hindi, R.drawable.tour4_hindi
    };

    /**
     * Intent extra key under which fromTakeATour is passed to KisanBazaarActivity.
     */
    public static String takeTourLabel = "TakeTourLabel";
    private boolean fromTakeATour = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content is set, so this and the
        // full-screen flags come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_atour);
        initViews();
    }

    public void initViews() {
        intro_images=this.findViewById(R.id.pager_introduction);
        btnFinish = findViewById(R.id.finishTourButton);
        rlSkipTour = findViewById(R.id.finishTourLayout);
        finishTourText = findViewById(R.id.finishTourText);
        loginSignup = findViewById(R.id.login_signup);
        btnGotIt = findViewById(R.id.btnGotIt);
        // Starts hidden; only onPageSelected reveals it, when the last page is reached.
        btnGotIt.setVisibility(View.GONE);
        pager_indicator=findViewById(R.id.viewPagerCountDots);
        finishTourText.setOnClickListener(this);
        btnGotIt.setOnClickListener(this);
        loginSignup.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        // The adapter must exist first, because setdotViewController reads mAdapter.getCount() to
        // size the dot array.
        setViewPagerAdapter();
        setdotViewController();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setViewPagerAdapter()
    {
        // The comparison ignores case, so "Haryana" also selects the Hindi set; a null state would
        // throw here.
        if(ApplicationClass.getInstance().getState().equalsIgnoreCase("haryana")){
            mAdapter = new TakeATourAdapter(TakeATourActivity.this,tourImagesHindi);
        }else {
            mAdapter = new TakeATourAdapter(TakeATourActivity.this,tourImagesEng);
        }
        intro_images.setAdapter(mAdapter);
        intro_images.setCurrentItem(0);
        // The listener is registered after setCurrentItem(0), so no onPageSelected call marks page
        // 0; setdotViewController highlights the first dot itself.
        intro_images.setOnPageChangeListener(this);
    }

    private void setdotViewController()
    {
        // One dot per adapter page; the dots array and dotsCount are later reused by
        // onPageSelected.
        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for(int i = 0; i < dotsCount; i++){
            dots[i] = new ImageView(TakeATourActivity.this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_item_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels: 4 px left and right, none above or below.
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        // Marks page 0 as current; this assumes the adapter has at least one page.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_item_dot));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both skip controls and the got-it button record the tour as taken and close; login_signup
     * records it too, then opens KisanBazaarActivity instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finishTourText:
                GoogleTracker.getInstance(this).sendEvent("Take a Tour Screen",
                        "Skip Tour", "Skip Tour");
                Constants.setTourTakenStatus(TakeATourActivity.this, true);
                openHomeScreen();
                // openHomeScreen starts nothing, so on these branches finish() alone leaves the
                // screen.
                finish();
                break;
            case R.id.btnGotIt:
                GoogleTracker.getInstance(this).sendEvent("Take a Tour Screen",
                        "GOT IT", "GOT IT");
                Constants.setTourTakenStatus(TakeATourActivity.this, true);
                openHomeScreen();
                finish();
                break;
            case R.id.finishTourButton:
                GoogleTracker.getInstance(this).sendEvent("Take a Tour Screen",
                        "Skip Tour", "Skip Tour");
                Constants.setTourTakenStatus(TakeATourActivity.this, true);
                openHomeScreen();
                finish();
                break;
            case R.id.login_signup:
                GoogleTracker.getInstance(this).sendEvent("Take a Tour Screen",
                        "Login or SignUp", "Login or SignUp");
                Constants.setTourTakenStatus(TakeATourActivity.this, true);
                openLoginSignUpScreen();
                finish();
                break;
            default:
                break;
        }
    }

    private void openLoginSignUpScreen() {
        Intent login_signUpIntent = new Intent(TakeATourActivity.this,
                KisanBazaarActivity.class);
        // CLEAR_TOP removes activities above an existing KisanBazaarActivity instance, and
        // NEW_TASK starts it as a task root.
        login_signUpIntent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        login_signUpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // fromTakeATour is always true here, telling the target screen it was opened from the
        // tour.
        login_signUpIntent.putExtra(takeTourLabel, fromTakeATour);
        startActivity(login_signUpIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPageSelected(int position) {
        // All dots are reset before the selected one is highlighted, so exactly one dot shows as
        // selected.
        for(int i = 0; i < dotsCount; i++){
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_item_dot));
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_item_dot));
        // With four pages, position 3 gives 3 + 1 == 4 and shows got-it; positions 0 to 2 show
        // skip and login instead.
        if(position+1 == dotsCount)
        {
            // INVISIBLE rather than GONE keeps the space these controls occupy, so the layout does
            // not shift on the last page.
            rlSkipTour.setVisibility(View.INVISIBLE);
            loginSignup.setVisibility(View.INVISIBLE);
            btnGotIt.setVisibility(View.VISIBLE);
        }else
        {
            rlSkipTour.setVisibility(View.VISIBLE);
            loginSignup.setVisibility(View.VISIBLE);
            btnGotIt.setVisibility(View.GONE);
        }
    }

    private void openHomeScreen() {
    }
}
