package com.dorlenia.app.modules.more.presentation.config;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Host of the admin screen, where the service URLs can be overridden (for instance to point the
 * app at a test server). Either way out closes it.
 */
public class ConfigAdminUrlsActivity extends AppCompatActivity implements ConfigAdminUrlsFragment.ConfigAdminUrlFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ConfigAdminUrlsFragment.getInstance(this), "admin_urls")
                .commit();
    }

    @Override
    public void cancelled() {
        finish();
    }

    @Override
    public void done(boolean changed) {
        finish();
    }
}
