/*
 * View side of the map settings screen; adds nothing to MvpView.
 */
package com.dorlenia.app.modules.map.presentation.settings;

import com.dorlenia.app.presentation.mvp.MvpView;

public interface MvpMapSettingsView extends MvpView<MvpMapSettingPresenter> {
}
