/*
 * Routes actions from the multiple-result identify dialog back to FishingMapFragment, which it
 * holds for its whole life. Going back dismisses and clears the fragment's shared
 * currentDialogFragment. Catch details, spot details and the get-premium screen are forwarded to
 * the fragment's map presenter without touching that dialog field, so the dialog stays open when
 * they are shown.
 */
package com.dorlenia.app.modules.map.presentation.view;

import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.map.presentation.identify.multiple.MvpMultipleIdentifyContract;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;

class MultipleIdentifyRouter implements MvpMultipleIdentifyContract.Router {

  final FishingMapFragment fragment;

  MultipleIdentifyRouter(FishingMapFragment aFragment) {
    this.fragment = aFragment;
  }

  @Override
  public void routeBack() {
    if (fragment.currentDialogFragment != null) {
      fragment.currentDialogFragment.dismiss();
      fragment.currentDialogFragment = null;
    }
  }

  @Override
  public void routeCatchDetails(CatchMapMarker catchMapMarker) {
    fragment._presenter.showCatchDetails(catchMapMarker);
  }

  @Override
  public void routeSpotDetails(SpotMapMarker spotMapMarker) {
    fragment._presenter.showSpotDetails(spotMapMarker);
  }

  @Override
  public void routeGetPremium(PremiumViewResolver.GetPremiumInitiator premiumInitiator) {
    fragment._presenter.showGetPremium(premiumInitiator);
  }
}
