/*
 * Tracks the current navigation item, highlights it on the view when it is set and again when the
 * presenter starts, and routes any other item that is selected. Before setCurrentItem nothing is
 * highlighted, and every selection routes because it is compared against null.
 */
package com.dorlenia.app.modules.navbar.presentation;

import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;

public class NavigationBarPresenter extends AbstractMvpPresenter<MvpNavigationBarPresenter.View, MvpNavigationBarPresenter.Router> implements MvpNavigationBarPresenter {

    /**
     * Null until setCurrentItem; while null, showCurrentItem does nothing.
     */
    private NavigationItem currentItem;

    @Override
    public void start() {
        super.start();
        showCurrentItem();
    }

    @Override
    public void setCurrentItem(NavigationItem item) {
        currentItem = item;
        showCurrentItem();
    }

    /**
     * The item already shown is not opened again.
     */
    @Override
    public void itemSelected(NavigationItem item) {
        // Reference comparison is enough because NavigationItem is an enum.
        if (item == currentItem) {
            return;
        }
        try {
            getRouter().routeNavigationItem(item);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    private void showCurrentItem() {
        if (currentItem == null) {
            return;
        }
        try {
            getView().showCurrentItem(currentItem);
        } catch (ViewUnboundException e) {
            // The bar's view is not added yet; start() shows the item once it is.
        }
    }
}
