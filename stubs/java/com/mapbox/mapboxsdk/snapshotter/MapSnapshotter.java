/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.snapshotter.MapSnapshotter,
 * 9.x API). The SDK's renderer is native and cannot load on the JVM, so no map is drawn: start
 * loads the style off the main thread (HttpRequestUtil.load) and gives a bitmap of the asked size
 * filled with the style's background colour (transparent when it has no plain one), or the error
 * when the style cannot be loaded. Callbacks run on the main looper.
 */
package com.mapbox.mapboxsdk.snapshotter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;
import com.mapbox.mapboxsdk.utils.ColorUtils;

public class MapSnapshotter {

    private final Context context;
    private final Options options;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapSnapshotter(Context context, Options options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public void start(final SnapshotReadyCallback callback, final ErrorHandler errorHandler) {
        new Thread(() -> {
            try {
                if (options.styleUri == null) {
                    throw new IllegalStateException("No style given");
                }
                JsonObject style = JsonParser.parseString(HttpRequestUtil.load(context, options.styleUri)).getAsJsonObject();
                Bitmap bitmap = Bitmap.createBitmap(options.width, options.height, Bitmap.Config.ARGB_8888);
                Integer background = backgroundColor(style);
                if (background != null) {
                    bitmap.eraseColor(background);
                }
                final MapSnapshot snapshot = new MapSnapshot(bitmap);
                mainHandler.post(() -> callback.onSnapshotReady(snapshot));
            } catch (Exception e) {
                final String error = String.valueOf(e.getMessage());
                mainHandler.post(() -> errorHandler.onError(error));
            }
        }, "mapbox-snapshotter").start();
    }

    private static Integer backgroundColor(JsonObject style) {
        if (style.has("layers")) {
            for (JsonElement element : style.getAsJsonArray("layers")) {
                JsonObject layer = element.getAsJsonObject();
                if ("background".equals(layer.get("type").getAsString()) && layer.has("paint")
                        && layer.getAsJsonObject("paint").has("background-color")) {
                    JsonElement color = layer.getAsJsonObject("paint").get("background-color");
                    if (color.isJsonPrimitive()) {
                        try {
                            return ColorUtils.rgbaToColor(color.getAsString());
                        } catch (ColorUtils.ConversionException e) {
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static class Options {

        private final int width;
        private final int height;
        private LatLngBounds region;
        private String styleUri;

        public Options(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Options withRegion(LatLngBounds region) {
            this.region = region;
            return this;
        }

        public Options withStyle(String uri) {
            this.styleUri = uri;
            return this;
        }
    }

    public interface SnapshotReadyCallback {

        void onSnapshotReady(MapSnapshot snapshot);
    }

    public interface ErrorHandler {

        void onError(String error);
    }
}
