/*
 * View contract for the add menu, bound to its presenter.
 */
package com.dorlenia.app.modules.map.presentation.add;

import com.dorlenia.app.presentation.mvp.MvpView;

public interface MvpAddContextMenuView extends MvpView<MvpAddContextMenuPresenter> {
}
