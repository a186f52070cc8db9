/*
 * Closes the access point detail dialog opened from FishingMapFragment by dismissing the
 * fragment's shared currentDialogFragment and clearing it, so the next popup click finds no dialog
 * open.
 */
package com.dorlenia.app.modules.map.presentation.view;

import com.dorlenia.app.modules.map.presentation.identify.result.view.MvpAccessPointViewContract;

class AccessPointViewRouter implements MvpAccessPointViewContract.Router {

  final FishingMapFragment fragment;

  AccessPointViewRouter(FishingMapFragment aFragment) {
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
