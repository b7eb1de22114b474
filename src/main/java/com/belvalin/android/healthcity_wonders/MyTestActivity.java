/*
 * Activity that only shows the activity_my_test layout and keeps a reference to itself as its
 * context.
 */
package com.belvalin.android.healthcity_wonders;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MyTestActivity extends AppCompatActivity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);
        mContext = this;
    }
}
