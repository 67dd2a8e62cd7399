/*
 * Shows the credits screen, taking its title from the credits string resource and its content from
 * the activity_credits layout.
 */
package com.talmevan.yoga.activity;

import android.os.Bundle;

import com.talmevan.yoga.R;

public class CreditsActivity extends BaseActivity {

    @Override
    public String getTitleText() {
        return this.getString(R.string.credits);
    }

    @Override
    public String getScreenName() {
        return "CreditsActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
    }
}
