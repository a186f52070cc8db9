package com.dorlenia.app.presentation;

import android.content.Intent;
import android.os.Bundle;

import com.dorlenia.R;
import com.dorlenia.app.modules.navbar.presentation.MvpNavigationBarPresenter;
import com.dorlenia.app.modules.navbar.presentation.NavigationBarFragment;
import com.dorlenia.app.modules.navbar.presentation.NavigationBarPresenter;

/**
 * A screen with the navigation bar at its bottom; its fragments go into getContentContainer().
 * Picking another bar item opens that item's screen in place of this one.
 */
public abstract class AbstractNavigationActivity extends AbstractApplicationActivity implements MvpNavigationBarPresenter.Router {

    private NavigationBarPresenter navigationBarPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_navigation);

        navigationBarPresenter = new NavigationBarPresenter();
        NavigationBarFragment navigationBarFragment = new NavigationBarFragment();
        navigationBarPresenter.bind(navigationBarFragment, this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navigation_bar_Container, navigationBarFragment, "navigation_bar")
                .commit();
    }

    /**
     * Id of the view that holds the screen's fragments.
     */
    protected int getContentContainer() {
        return R.id.navigation_content_Container;
    }

    /**
     * Marks the bar item this screen belongs to.
     */
    protected void setNavigation(MvpNavigationBarPresenter.NavigationItem item) {
        navigationBarPresenter.setCurrentItem(item);
    }

    @Override
    public void routeNavigationItem(MvpNavigationBarPresenter.NavigationItem item) {
        Intent intent = new Intent(this, item.getScreen());
        // The root screen stays at the bottom of the task: going back to it closes the screens
        // above it instead of opening it again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        if (!isRootNavigation()) {
            finish();
        }
    }

    /**
     * The root screen stays open under the screens it opens from the bar.
     */
    protected boolean isRootNavigation() {
        return false;
    }
}
