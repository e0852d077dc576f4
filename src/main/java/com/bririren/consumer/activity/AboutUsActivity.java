package com.bririren.consumer.activity;

import android.os.Bundle;

import com.bririren.consumer.R;
import com.bririren.consumer.utils.ApplicationClass;

/**
 * Fixed "about us" text, shown inside the home screen frame like the contact screen.
 */
public class AboutUsActivity extends HomeScreenActivty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.activity_about_us, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationClass.getInstance().setCurrentActivity(this);
        setBottomView("");
    }
}
