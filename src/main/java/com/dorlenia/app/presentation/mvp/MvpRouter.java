package com.dorlenia.app.presentation.mvp;

/**
 * Marker for the navigation side a presenter is bound with.
 */
public interface MvpRouter {
}
