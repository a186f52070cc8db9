package com.dorlenia.app.modules.map.presentation.add;

import android.location.Location;

import com.dorlenia.app.presentation.mvp.MvpRouter;

/**
 * The point of the catch and spot routes may be null (menu opened without a map point).
 */
public interface MvpAddContextMenuRouter extends MvpRouter {
    void routeAddCatch(Location point);
    void routeAddSpot(Location point);
    void routeAddPost();
    void back();
}
