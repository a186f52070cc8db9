/*
 * The one exit of the account settings screen, back to where it came from.
 */
package com.dorlenia.app.modules.account.presentation.settings;

import com.dorlenia.app.presentation.mvp.MvpRouter;

public interface MvpAccountSettingsRouter extends MvpRouter {

    void routeBack();
}
