/*
 * Drives one run: resolves the Activity class from the launch intent, builds it through
 * Robolectric's lifecycle, and lets the main looper run for about three seconds so server replies
 * and posted work land. It then walks the view tree for texts and draws the decor view into a PNG.
 * The map branch of printTexts depends on idling the looper right after it registers its
 * callbacks.
 */
package com.dorlenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test): runs the app as Android does (DorleniaApp, then the
 * manifest's launcher or the Activity named by -Dactivity=...), with the server stand-in running and
 * the app pointed at it by its URL override; prints the texts on the screen (and, for a map, what the
 * Mapbox stand-in holds: camera, shown layers, markers) and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStart {

    /**
     * Seeded, so screens that list members, catches or spots have data from the first request.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule(true);

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty or absent property picks the launcher intent; otherwise the value must be a
        // full class name, resolved in the app's own package.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate and resume and makes the window visible, so the
        // decor view has a size by the time it is drawn below.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Bounded by wall-clock time: each 20 ms pause lets background threads finish and each
        // idle runs what they posted, giving about 150 rounds in 3 s.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activityClass.getName());
        printTexts(root);
        // The qualifiers ask for 411 by 731 dp at xhdpi, which is 2 px per dp, so the display is
        // 822 by 1462 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getMapAsync and getStyle answer through callbacks; idling the looper afterwards lets
        // them print before the walk moves on to other views.
        if (view instanceof MapView) {
            ((MapView) view).getMapAsync(map -> map.getStyle(style -> {
                System.out.println("  [map] " + map.getCameraPosition().target.getLatitude() + ", "
                        + map.getCameraPosition().target.getLongitude() + " zoom " + map.getCameraPosition().zoom);
                for (Layer layer : style.getLayers()) {
                    Source source = style.getSource(layer.getSourceId());
                    // Layers set to "none" are hidden and left out; for a GeoJsonSource, the
                    // number of its features is printed as markers.
                    if (!"none".equals(layer.getVisibility().getValue())) {
                        System.out.println("  [map layer] " + layer.getId() + (source instanceof GeoJsonSource
                                ? ": " + ((GeoJsonSource) source).getFeatures().size() + " markers" : ""));
                    }
                }
            }));
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
