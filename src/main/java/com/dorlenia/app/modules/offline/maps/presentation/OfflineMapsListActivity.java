/*
 * Hosts the offline maps list inside the navigation shell, with the Map item highlighted. onCreate
 * puts a normal list fragment into the content container, and routeEditPage swaps in an edit-mode
 * fragment on the back stack. getOfflineMapsListFragment builds each presenter and fragment pair
 * and binds them to a router that starts the map, premium and map-opening intents or goes back.
 */
package com.dorlenia.app.modules.offline.maps.presentation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorlenia.app.modules.map.FishingMapActivity;
import com.dorlenia.app.modules.navbar.presentation.MvpNavigationBarPresenter;
import com.dorlenia.app.modules.offline.maps.presentation.list.MvpOfflineMapsListViewContract;
import com.dorlenia.app.modules.offline.maps.presentation.list.OfflineMapsListFragment;
import com.dorlenia.app.modules.offline.maps.presentation.list.OfflineMapsListPresenter;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.presentation.AbstractNavigationActivity;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

public class OfflineMapsListActivity extends AbstractNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigation(MvpNavigationBarPresenter.NavigationItem.Map);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses the normal mode, not edit mode, and the tag "map".
        fragmentTransaction.replace(getContentContainer(), getOfflineMapsListFragment(false), "map");
        fragmentTransaction.commit();
    }

    /**
     * Each call makes a new presenter with the given edit flag, plus its own fragment. The
     * anonymous router holds the activity, so its routes start activities and run fragment
     * transactions from here.
     */
    private Fragment getOfflineMapsListFragment(boolean isInEditMode) {
        OfflineMapsListPresenter presenter = new OfflineMapsListPresenter(isInEditMode);

        OfflineMapsListFragment offlineMapsFragment = new OfflineMapsListFragment();
        presenter.bind(offlineMapsFragment, new MvpOfflineMapsListViewContract.Router() {
            @Override
            public void routeMapDownload() {
                Intent intent = new Intent(OfflineMapsListActivity.this,
                        FishingMapActivity.class);
                // The REQUEST_DOWNLOAD_MAP extra set to true goes to FishingMapActivity with the
                // launch.
                intent.putExtra(FishingMapActivity.REQUEST_DOWNLOAD_MAP, true);
                startActivity(intent);
            }

            @Override
            public void routeGetPremium() {
                startActivity(new PremiumViewResolver(
                        PremiumViewResolver.GetPremiumInitiator.OfflineMapsList)
                        .buildGetPremiumIntent());
            }

            @Override
            public void routeBack() {
                // The system back handling pops the edit fragment when it is on the back stack,
                // and otherwise leaves the activity.
                onBackPressed();
            }

            @Override
            public void routeEditPage() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                String editTag = "maps_list_edit";
                // Adding to the back stack under its own tag lets back bring the normal list back
                // instead of closing the activity.
                fragmentTransaction.replace(getContentContainer(),
                        getOfflineMapsListFragment(true), editTag).addToBackStack(editTag);
                fragmentTransaction.commit();
            }

            @Override
            public void routeOpenMap(OfflineRegion offlineRegion) {
                // The region passed in goes to FishingMapActivity's launch-intent factory, which
                // builds the intent that is started.
                startActivity(FishingMapActivity.createLaunchIntent(offlineRegion));
            }
        });

        return offlineMapsFragment;
    }

}
