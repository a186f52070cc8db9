package com.dorlenia.app.presentation.mvp;

/**
 * Lifecycle calls a view forwards to its presenter.
 */
public interface MvpPresenter {

    void start();

    void stop();

    void resume();

    void pause();

    void destroy();
}
