/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.MapboxMap, 9.x API).
 * The SDK's renderer is native and cannot load on the JVM. This map keeps a camera (target and
 * zoom, clamped to the zoom range and the Mercator latitudes), a style loaded by setStyle, the
 * listeners it is given, UI settings and a location component. Nothing is drawn.
 *
 * - setStyle loads the style file off the main thread (http(s), file:// or asset://; see
 *   HttpRequestUtil.load), parses it (see Style) and then, on the main looper, makes it the map's
 *   style and calls the OnStyleLoaded callbacks. A style that cannot be loaded (e.g. a mapbox://
 *   URI) is logged and no callback runs, as when the SDK fails to load a style.
 * - moveCamera / setCameraPosition apply at once; animateCamera reaches its position when the
 *   duration has passed on the main looper. Neither fires the move or scale listeners, which the
 *   SDK fires only for gestures.
 * - queryRenderedFeatures returns, for the named layers that are visible at the current zoom, the
 *   features of their GeoJSON source (or of their vector source layer, see VectorSource) that lie
 *   under the screen point: points and lines within HIT_RADIUS_DP, polygons containing it. Layer
 *   filters are not evaluated.
 *
 * Test hook (what a user's tap would cause; get this map from MapView.getMapAsync):
 * performMapClick(LatLng) calls the click listeners in order until one returns true, and returns
 * whether one did.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MapboxMap {

    private static final String TAG = "Mbgl-MapboxMap";
    private static final double MAX_ZOOM = 25.5;
    /** How near (in dp) a point or line feature must be to a queried screen point. */
    static final float HIT_RADIUS_DP = 16;

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Projection projection;
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent = new LocationComponent();
    private AndroidGesturesManager gesturesManager;

    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();
    private double minZoom = 0;
    private Runnable pendingAnimation;

    private Style style;
    private int styleRequest;
    private final List<Style.OnStyleLoaded> awaitingStyle = new ArrayList<>();

    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<OnMapLongClickListener> mapLongClickListeners = new ArrayList<>();
    private final List<OnMoveListener> moveListeners = new ArrayList<>();
    private final List<OnScaleListener> scaleListeners = new ArrayList<>();

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    // Camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        cancelAnimation();
        applyCamera(cameraPosition);
    }

    public void moveCamera(CameraUpdate update) {
        setCameraPosition(update.getCameraPosition(this));
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        cancelAnimation();
        final CameraPosition target = update.getCameraPosition(this);
        pendingAnimation = () -> {
            pendingAnimation = null;
            applyCamera(target);
        };
        mainHandler.postDelayed(pendingAnimation, Math.max(0, durationMs));
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
        applyCamera(cameraPosition);
    }

    public Projection getProjection() {
        return projection;
    }

    private void cancelAnimation() {
        if (pendingAnimation != null) {
            mainHandler.removeCallbacks(pendingAnimation);
            pendingAnimation = null;
        }
    }

    /** Unset parts of the position keep the current ones. */
    private void applyCamera(CameraPosition position) {
        LatLng target = position.target != null ? position.target : cameraPosition.target;
        double zoom = position.zoom >= 0 ? position.zoom : cameraPosition.zoom;
        zoom = Math.max(minZoom, Math.min(MAX_ZOOM, zoom));
        double latitude = Math.max(-Projection.MAX_LATITUDE, Math.min(Projection.MAX_LATITUDE, target.getLatitude()));
        double longitude = target.getLongitude();
        if (longitude < -180 || longitude > 180) {
            longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
        }
        cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(zoom).build();
        mapView.notifyRendered();
    }

    // Style

    public void setStyle(String uri) {
        setStyle(new Style.Builder().fromUri(uri), null);
    }

    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        setStyle(new Style.Builder().fromUri(uri), callback);
    }

    public void setStyle(Style.Builder builder, final Style.OnStyleLoaded callback) {
        final int request = ++styleRequest;
        style = null;
        final android.content.Context context = mapView.getContext().getApplicationContext();
        new Thread(() -> {
            Style loaded = null;
            try {
                loaded = Style.parse(context, HttpRequestUtil.load(context, String.valueOf(builder.getUri())));
            } catch (Exception e) {
                Log.w(TAG, "Style could not be loaded: " + e);
            }
            final Style result = loaded;
            mainHandler.post(() -> {
                if (result == null || request != styleRequest || mapView.isDestroyed()) {
                    return;
                }
                style = result;
                if (callback != null) {
                    callback.onStyleLoaded(result);
                }
                List<Style.OnStyleLoaded> waiting = new ArrayList<>(awaitingStyle);
                awaitingStyle.clear();
                for (Style.OnStyleLoaded onStyleLoaded : waiting) {
                    onStyleLoaded.onStyleLoaded(result);
                }
                mapView.notifyRendered();
            });
        }, "mapbox-style-loader").start();
    }

    /** Calls back at once with a loaded style, else when the next style has loaded. */
    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        if (style != null) {
            onStyleLoaded.onStyleLoaded(style);
        } else {
            awaitingStyle.add(onStyleLoaded);
        }
    }

    // Settings and components

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public AndroidGesturesManager getGesturesManager() {
        if (gesturesManager == null) {
            gesturesManager = new AndroidGesturesManager(mapView.getContext());
        }
        return gesturesManager;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    // Listeners

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListeners.add(listener);
    }

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    public void addOnScaleListener(OnScaleListener listener) {
        scaleListeners.add(listener);
    }

    // Queries

    public List<Feature> queryRenderedFeatures(PointF coordinates, String... layerIds) {
        if (style == null) {
            return Collections.emptyList();
        }
        List<String> wanted = layerIds == null ? Collections.<String>emptyList() : Arrays.asList(layerIds);
        float radius = HIT_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
        List<Layer> layers = style.getLayers();
        Collections.reverse(layers);
        List<Feature> found = new ArrayList<>();
        for (Layer layer : layers) {
            if ((!wanted.isEmpty() && !wanted.contains(layer.getId()))
                    || "none".equals(layer.getVisibility().getValue())
                    || cameraPosition.zoom < layer.getMinZoom() || cameraPosition.zoom >= layer.getMaxZoom()) {
                continue;
            }
            Source source = layer.getSourceId() == null ? null : style.getSource(layer.getSourceId());
            List<Feature> features;
            if (source instanceof GeoJsonSource) {
                features = ((GeoJsonSource) source).getFeatures();
            } else if (source instanceof VectorSource) {
                features = ((VectorSource) source).getSourceLayerFeatures(layer.getSourceLayer());
            } else {
                continue;
            }
            for (Feature feature : features) {
                if (feature.geometry() != null && hits(feature.geometry(), coordinates, radius)) {
                    found.add(feature);
                }
            }
        }
        return found;
    }

    private boolean hits(Geometry geometry, PointF at, float radius) {
        if (geometry instanceof Point) {
            PointF p = screen((Point) geometry);
            return Math.hypot(p.x - at.x, p.y - at.y) <= radius;
        }
        if (geometry instanceof MultiPoint) {
            for (Point point : ((MultiPoint) geometry).coordinates()) {
                if (hits(point, at, radius)) {
                    return true;
                }
            }
            return false;
        }
        if (geometry instanceof LineString) {
            return nearLine(((LineString) geometry).coordinates(), at, radius);
        }
        if (geometry instanceof MultiLineString) {
            for (List<Point> line : ((MultiLineString) geometry).coordinates()) {
                if (nearLine(line, at, radius)) {
                    return true;
                }
            }
            return false;
        }
        if (geometry instanceof Polygon) {
            return insidePolygon(((Polygon) geometry).coordinates(), at);
        }
        if (geometry instanceof MultiPolygon) {
            for (List<List<Point>> polygon : ((MultiPolygon) geometry).coordinates()) {
                if (insidePolygon(polygon, at)) {
                    return true;
                }
            }
            return false;
        }
        if (geometry instanceof GeometryCollection) {
            for (Geometry part : ((GeometryCollection) geometry).geometries()) {
                if (hits(part, at, radius)) {
                    return true;
                }
            }
        }
        return false;
    }

    private PointF screen(Point point) {
        return projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
    }

    private boolean nearLine(List<Point> line, PointF at, float radius) {
        for (int i = 0; i + 1 < line.size(); i++) {
            PointF a = screen(line.get(i));
            PointF b = screen(line.get(i + 1));
            double dx = b.x - a.x;
            double dy = b.y - a.y;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((at.x - a.x) * dx + (at.y - a.y) * dy) / lengthSquared));
            if (Math.hypot(a.x + t * dx - at.x, a.y + t * dy - at.y) <= radius) {
                return true;
            }
        }
        return line.size() == 1 && hits(line.get(0), at, radius);
    }

    /** Inside the outer ring and outside every hole. */
    private boolean insidePolygon(List<List<Point>> rings, PointF at) {
        for (int r = 0; r < rings.size(); r++) {
            boolean inside = insideRing(rings.get(r), at);
            if (r == 0 ? !inside : inside) {
                return false;
            }
        }
        return !rings.isEmpty();
    }

    private boolean insideRing(List<Point> ring, PointF at) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            PointF a = screen(ring.get(i));
            PointF b = screen(ring.get(j));
            if ((a.y > at.y) != (b.y > at.y) && at.x < (b.x - a.x) * (at.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    // Test hook (see the file comment)

    public boolean performMapClick(LatLng point) {
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            if (listener.onMapClick(point)) {
                return true;
            }
        }
        return false;
    }

    // Listener types

    public interface OnMapClickListener {

        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {

        boolean onMapLongClick(LatLng point);
    }

    public interface OnMoveListener {

        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface OnScaleListener {

        void onScaleBegin(StandardScaleGestureDetector detector);

        void onScale(StandardScaleGestureDetector detector);

        void onScaleEnd(StandardScaleGestureDetector detector);
    }
}
