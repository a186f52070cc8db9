/*
 * Closes the hot spot detail dialog opened from FishingMapFragment by dismissing the fragment's
 * shared currentDialogFragment and clearing it, so later popup clicks see no open dialog.
 */
package com.dorlenia.app.modules.map.presentation.view;

import com.dorlenia.app.modules.map.presentation.identify.result.view.MvpHotSpotViewContract;

class HotSpotViewRouter implements MvpHotSpotViewContract.Router {

  final FishingMapFragment fragment;

  HotSpotViewRouter(FishingMapFragment aFragment) {
    this.fragment = aFragment;
  }

  @Override
  public void routeBack() {
    if (fragment.currentDialogFragment != null) {
      fragment.currentDialogFragment.dismiss();
      fragment.currentDialogFragment = null;
    }
  }
}
