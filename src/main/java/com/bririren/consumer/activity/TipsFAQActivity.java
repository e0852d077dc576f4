/*
 * Shows a two-tab pager inside the HomeScreenActivty frame, with a questions fragment at index 0
 * and a tips fragment at index 1, switched either by swiping or by tapping the two header text
 * views. onCreate inflates the layout through the parent's inflateLayout, logs screen views to two
 * trackers, reads optional extras, and builds the adapter around two fragment instances it creates
 * once. An optional SELECTED_TAB extra opens a given tab, and setTabColor keeps the header styling
 * in step with the visible page. onResume registers the activity as current and sets the bottom
 * bar.
 */
package com.bririren.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririren.consumer.R;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.fragment.QuestionsFragment;
import com.bririren.consumer.fragment.TipsFragment;
import com.bririren.consumer.utils.ApplicationClass;

public class TipsFAQActivity extends HomeScreenActivty {
    ViewPager mViewPager;
    TabPagerAdapter mViewPagerAdapter;
    TipsFragment tipsFragment;
    QuestionsFragment questionsFragment;
    /**
     * These three stay null unless the launching intent carries screen_type.
     */
    public String from_screen;
    public String mainCatId;
    public String productId;
    private TextView sawal_jawab_txtvw, tips_txtvw;
    TextView text_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.tips_layout, "");
        FirebaseTracker.getInstance(this).sendScreenView("tips_faq_screen");
        GoogleTracker.getInstance(this).sendScreenView("tips_faq_screen");
        text_head = findViewById(R.id.text_head);
        mViewPager = findViewById(R.id.viewpager);
        sawal_jawab_txtvw = findViewById(R.id.sawal_jawab_txtvw);
        tips_txtvw = findViewById(R.id.tips_txtvw);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("screen_type")) {
            from_screen = intent.getStringExtra("screen_type");
            // Read only together with screen_type; the key main_catgeory_id is used exactly as
            // spelled.
            mainCatId = intent.getStringExtra("main_catgeory_id");
            productId = intent.getStringExtra("liveStockId");
        }

        // Created once here and returned by getItem for every request, so each tab always maps to
        // the same fragment instance.
        questionsFragment = new QuestionsFragment();
        tipsFragment = new TipsFragment();
        mViewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);

        if (intent != null && intent.hasExtra("SELECTED_TAB")) {
            int selectedTab = intent.getIntExtra("SELECTED_TAB", 0);
            mViewPager.setCurrentItem(selectedTab);
            // Needed because the page-change listener is not registered yet; a tab value other
            // than 0 or 1 leaves the header styling unchanged.
            setTabColor(selectedTab);
        }

        // Keeps the header styling in step with swipes and with the setCurrentItem calls from the
        // header taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setTabColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        sawal_jawab_txtvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the questions fragment in TabPagerAdapter.getItem.
                mViewPager.setCurrentItem(0);
            }
        });


        tips_txtvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 is the tips fragment.
                mViewPager.setCurrentItem(1);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationClass.getInstance().setCurrentActivity(this);
        setBottomView("jankari_screen");
    }

    /**
     * Fixed two-page adapter mapping positions to the activity's fragment fields.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        int NUM_ITEMS = 2;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0: {
                    return questionsFragment;
                }
                case 1: {
                    return tipsFragment;
                }

            }
            // Fallback for any position other than 0 or 1; the pager only requests positions below
            // getCount, which is 2.
            return questionsFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives "Page 0" and "Page 1".
            return "Page " + position;
        }
    }

    /**
     * Styles the selected header green on the selected background and the other black on the
     * unselected one; any other value does nothing.
     */
    public void setTabColor(int num){
        if(num == 0) {
            sawal_jawab_txtvw.setTextColor(getResources().getColor(R.color.green));
            sawal_jawab_txtvw.setBackgroundResource(R.drawable.tab_selected);
            tips_txtvw.setTextColor(getResources().getColor(R.color.black));
            tips_txtvw.setBackgroundResource(R.drawable.tab_unselected);
        }
        else if(num == 1){
            tips_txtvw.setTextColor(getResources().getColor(R.color.green));
            tips_txtvw.setBackgroundResource(R.drawable.tab_selected);
            sawal_jawab_txtvw.setTextColor(getResources().getColor(R.color.black));
            sawal_jawab_txtvw.setBackgroundResource(R.drawable.tab_unselected);
        }

    }

}
