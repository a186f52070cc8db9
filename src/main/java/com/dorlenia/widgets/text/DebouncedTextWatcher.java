package com.dorlenia.widgets.text;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports the text once typing has paused for the given delay; each edit restarts the wait, so a
 * burst of keystrokes gives one callback with the final text.
 */
public class DebouncedTextWatcher implements TextWatcher {
    private final TextChangedCallback callback;
    private final long delayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public DebouncedTextWatcher(TextChangedCallback callback, long delayMillis) {
        this.callback = callback;
        this.delayMillis = delayMillis;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        final String text = s.toString();
        pending = () -> callback.textChanged(text);
        handler.postDelayed(pending, delayMillis);
    }

    /** Drops the callback still waiting, if any. */
    public void cancel() {
        handler.removeCallbacks(pending);
    }

    public interface TextChangedCallback {
        void textChanged(CharSequence text);
    }
}
