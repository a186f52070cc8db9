/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.MapView, 9.x API).
 * The SDK's renderer is native and cannot load on the JVM. This is a plain FrameLayout (it draws
 * no map; child views such as popups show as in any FrameLayout) that owns one MapboxMap.
 * getMapAsync hands that map to the callback on the main looper. The lifecycle calls are taken;
 * onSaveInstanceState / onCreate carry the camera across a re-creation, onDestroy stops pending
 * callbacks. The did-finish-rendering listeners are called (fully rendered) on the main looper
 * after a style has loaded and after each camera change, the two things that make the SDK render.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final String STATE_LATITUDE = "mapbox_camera_latitude";
    private static final String STATE_LONGITUDE = "mapbox_camera_longitude";
    private static final String STATE_ZOOM = "mapbox_camera_zoom";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnDidFinishRenderingMapListener> renderingListeners = new ArrayList<>();
    private MapboxMap mapboxMap;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            getMap().setCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(savedInstanceState.getDouble(STATE_LATITUDE), savedInstanceState.getDouble(STATE_LONGITUDE)))
                    .zoom(savedInstanceState.getDouble(STATE_ZOOM))
                    .build());
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapboxMap != null) {
            CameraPosition camera = mapboxMap.getCameraPosition();
            outState.putDouble(STATE_LATITUDE, camera.target.getLatitude());
            outState.putDouble(STATE_LONGITUDE, camera.target.getLongitude());
            outState.putDouble(STATE_ZOOM, camera.zoom);
        }
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(getMap());
            }
        });
    }

    public void addOnDidFinishRenderingMapListener(OnDidFinishRenderingMapListener listener) {
        renderingListeners.add(listener);
    }

    boolean isDestroyed() {
        return destroyed;
    }

    void notifyRendered() {
        mainHandler.post(() -> {
            for (OnDidFinishRenderingMapListener listener : new ArrayList<>(renderingListeners)) {
                listener.onDidFinishRenderingMap(true);
            }
        });
    }

    private MapboxMap getMap() {
        if (mapboxMap == null) {
            mapboxMap = new MapboxMap(this);
        }
        return mapboxMap;
    }

    public interface OnDidFinishRenderingMapListener {

        void onDidFinishRenderingMap(boolean fully);
    }
}
