/*
 * Presenter contract for the add menu: it supplies its view, the point, the add actions and the
 * stored catch and spot privacy defaults.
 */
package com.dorlenia.app.modules.map.presentation.add;

import android.location.Location;

import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.presentation.mvp.MvpPresenter;

public interface MvpAddContextMenuPresenter extends MvpPresenter {
    MvpAddContextMenuView buildView(MvpAddContextMenuRouter router);

    Location getPoint();

    void back();
    void addCatch();
    void addSpot();
    void addPost();

    AccountManager.PrivacyType getCatchPrivacy();
    AccountManager.PrivacyType getSpotPrivacy();
    void saveCatchPrivacy(AccountManager.PrivacyType value);
    void saveSpotPrivacy(AccountManager.PrivacyType value);
}
