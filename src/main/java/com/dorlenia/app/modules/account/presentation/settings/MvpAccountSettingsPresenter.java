/*
 * Commands from the account settings screen: navigation, account deletion, premium management, and
 * one setter per notification option. The view calls the setters immediately on each change.
 */
package com.dorlenia.app.modules.account.presentation.settings;

import com.dorlenia.app.modules.account.model.EmailInterval;
import com.dorlenia.app.presentation.mvp.MvpPresenter;

public interface MvpAccountSettingsPresenter extends MvpPresenter {

    void back();

    void deleteAccount();

    void managePremium();

    void setEmailInterval(EmailInterval interval);

    void setFollowRequests(boolean state);

    void setNewComments(boolean state);

    void setNewWaterwayActivity(boolean state);
}
