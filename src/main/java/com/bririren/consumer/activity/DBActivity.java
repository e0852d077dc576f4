/*
 * Empty activity: onCreate only runs the base class and sets no content view.
 */
package com.bririren.consumer.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DBActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
