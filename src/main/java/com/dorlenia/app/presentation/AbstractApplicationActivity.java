package com.dorlenia.app.presentation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlenia.R;

/**
 * Base of the app's screens. It shows one progress overlay over the whole content while its
 * fragments' presenters work.
 */
public abstract class AbstractApplicationActivity extends AppCompatActivity {

    private View progressView;

    /**
     * The overlay is added on first use above everything in the content view. A null or empty
     * message shows the indicator alone.
     */
    public void showProgress(String message) {
        if (progressView == null) {
            ViewGroup content = findViewById(android.R.id.content);
            progressView = LayoutInflater.from(this).inflate(R.layout.v2_view_progress, content, false);
            content.addView(progressView);
        }
        ((TextView) progressView.findViewById(R.id.common_progress_TextView)).setText(message);
        progressView.setVisibility(View.VISIBLE);
        progressView.bringToFront();
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
