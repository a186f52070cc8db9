package com.dorlenia.app.presentation.mvp;

/**
 * A view that shows a progress indicator while its presenter works.
 */
public interface MvpProgressView {

    void showProgress(String message);

    void hideProgress();
}
