package com.dorlenia.app.presentation;

/**
 * The navigation screen the app starts with; it stays open under the screens picked in the bar.
 */
public abstract class AbstractRootNavigationActivity extends AbstractNavigationActivity {

    @Override
    protected boolean isRootNavigation() {
        return true;
    }
}
