package com.dorlenia.app.modules.map;

import static com.dorlenia.app.modules.catches.CatchesTesting.latestDialog;
import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.stubs.server.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Scanner;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the map tests share: starting the app's launcher, reaching its map and style, putting
 * another user's data on the server stand-in, and a premium session.
 */
public final class MapTesting {

    /** Where the map opens when nothing else is known (MapBoxFishingMapPresenter's default). */
    public static final double LAT = 33.828127;
    public static final double LON = -96.57404;

    private MapTesting() {
    }

    /**
     * Starts the manifest's launcher as Android does and waits until the map shows its style.
     */
    public static Activity startMap() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(FishingMapActivity.class, intent).setup().get();
        waitUntil(() -> style(activity) != null && style(activity).getSource("id_source_catches") != null);
        return activity;
    }

    public static MapboxMap map(Activity activity) {
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) activity.findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    public static Style style(Activity activity) {
        Style[] style = new Style[1];
        map(activity).getStyle(s -> style[0] = s);
        return style[0];
    }

    /**
     * Puts a hot spot at the point into the maritime data, as its tiles would.
     */
    public static void addHotSpot(Activity activity, double lat, double lon) {
        JsonObject properties = new JsonObject();
        properties.addProperty("SubtypeCode", 1);
        properties.addProperty("Name", "Deep hole");
        ((VectorSource) style(activity).getSource("FLIR_Maritime")).setSourceLayerFeatures("HotSpots",
                Collections.singletonList(Feature.fromGeometry(Point.fromLngLat(lon, lat), properties)));
    }

    /**
     * Another user (signed in on the server by email) adds a catch or spot through the API.
     */
    public static String addAs(StubServer server, String email, String path, String json) {
        String token = post(server, null, "account/signin",
                "{\"EmailAddress\":\"" + email + "\",\"Password\":\"secret\"}").get("Token").getAsString();
        return post(server, token, path, json).get("Id").getAsString();
    }

    /**
     * Runs the main looper for the given time (delayed work such as the map popup's placing).
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * What the dialog shown last shows.
     */
    public static View latestDialogView() {
        return latestDialog().getWindow().getDecorView();
    }

    /**
     * The session turns premium, as a purchase would (only tests do this).
     */
    public static void makePremium() {
        new AccountManager().setPremiumEndDate(DateTime.now().plusDays(30).toString());
    }

    private static JsonObject post(StubServer server, String token, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.apiUrl() + "/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (token != null)
                connection.setRequestProperty("Token", token);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
