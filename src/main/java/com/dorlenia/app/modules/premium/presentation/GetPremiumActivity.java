package com.dorlenia.app.modules.premium.presentation;

import android.os.Bundle;

import com.dorlenia.R;
import com.dorlenia.app.presentation.AbstractApplicationActivity;

/**
 * The get-premium screen: what premium gives. It sells nothing here and changes no premium state.
 */
public class GetPremiumActivity extends AbstractApplicationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_get_premium);
        findViewById(R.id.get_premium_close_Button).setOnClickListener(v -> finish());
    }
}
