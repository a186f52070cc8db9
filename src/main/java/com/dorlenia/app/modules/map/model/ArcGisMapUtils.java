/*
 * Static helpers around the ArcGIS runtime: license setup and start-up, projection between
 * geographic WGS 84 (4326) and Web Mercator (3857) coordinates, basemap choice by name, and marker
 * attributes built from a JSON feature. getMarkerAttributes produces the attribute map, and
 * getUserFriendlyTitle searches such a map for a title. It picks the key from the layer id and
 * falls back to type, typec and name values. No state is kept between calls.
 */
package com.dorlenia.app.modules.map.model;

import android.content.Context;
import android.text.TextUtils;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Basemap;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArcGisMapUtils {

    public static final String BASE_MAP_AERIAL = "Aerial";
    public static final String BASE_MAP_AERIAL_LABELED = "AerialWLabels";
    public static final String BASE_MAP_STANDARD = "Standard";
    public static final String DEFAULT_BASE_MAP = BASE_MAP_STANDARD;

    public static void initializeArcGis(Context context) {
        String licenseKey = "YOUR_ARCGIS_LICENSE_KEY";

        ArcGISRuntimeEnvironment.setLicense(licenseKey);
        ArcGISRuntimeEnvironment.initialize();
    }

    public static SpatialReference get4326GeoReference() {
        return SpatialReference.create(4326);
    }

    public static SpatialReference get3857MapReference() {
        return SpatialReference.create(3857);
    }

    public static Point spatialConvertTo3857(Point geoPoint) {
        return (Point) GeometryEngine.project(geoPoint, get3857MapReference());
    }

    public static Point spatialConvertTo4326(Point mapPoint) {
        return (Point) GeometryEngine.project(mapPoint, get4326GeoReference());
    }

    public static Point getMapPointFromGeoCoordinates(double latitude, double longitude) {
        // Point takes x then y, so longitude goes first even though the method takes latitude
        // first; e.g. latitude 45, longitude -93 builds Point(-93, 45) before projecting.
        Point unconverted = new Point(longitude, latitude, get4326GeoReference());
        Point converted = spatialConvertTo3857(unconverted);

        return converted;
    }

    public static Point getGeoPointFromMapCoordinates(double x, double y) {
        // x and y are Web Mercator metres; the projected result holds longitude as x and latitude
        // as y.
        Point unconverted = new Point(x, y, get3857MapReference());
        Point converted = spatialConvertTo4326(unconverted);

        return converted;
    }

    public static Basemap getBasemap(String baseMap) {
        Basemap basemap;
        // Matching ignores case, so "aerial" picks imagery; null, "Standard" and any unknown name
        // fall through to the streets basemap.
        if(BASE_MAP_AERIAL.equalsIgnoreCase(baseMap)) {
            basemap = Basemap.createImagery();
        } else if(BASE_MAP_AERIAL_LABELED.equalsIgnoreCase(baseMap))
            basemap = Basemap.createImageryWithLabels();
        else {
            basemap = Basemap.createStreets();
        }
        return basemap;
    }

    /**
     * Title and layerId go in first and Longitude and Latitude go in last. A property of the same
     * name therefore replaces the first two but is replaced by the last two. Reading either
     * coordinate throws JSONException if it is missing or not numeric.
     */
    public static HashMap<String, Object> getMarkerAttributes(JSONObject properties, String title, int layerId) throws JSONException {
        HashMap<String, Object> attrs = new HashMap<>();

        attrs.put("Title", title);
        attrs.put("layerId", layerId);

        Iterator<String> keysImIt = properties.keys();
        while (keysImIt.hasNext()) {
            String key = keysImIt.next();
            // The two date-time properties are copied unchanged, whatever their JSON type.
            if(!key.equals("CatchDateTime") && !key.equals("SpotDateTime")) {
                JSONArray array = properties.optJSONArray(key);
                // Array values are joined into one string with a newline between items, e.g.
                // ["Bass", "Pike"] becomes "Bass\nPike"; an empty array gives an empty string.
                if(array != null) {
                    array = properties.getJSONArray(key);
                    int length = array.length();
                    String value = "";
                    for(int i = 0; i < length; i++) {
                        value += array.getString(i);
                        if(i + 1 < length) {
                            value += "\n";
                        }
                    }
                    attrs.put(key, value);
                } else {
                    Object object = properties.get(key);

                    //Values of other types are stored as their string form
                    if(object == null || object instanceof Boolean || object instanceof Calendar ||
                            object instanceof Float || object instanceof Double || object instanceof Short ||
                            object instanceof Integer || object instanceof Long || object instanceof String) {
                        // A JSON null arrives as the JSONObject.NULL sentinel rather than null, so
                        // it takes the else branch and is stored as the string "null".
                        attrs.put(key, object);
                    } else {
                        attrs.put(key, object.toString());
                    }
                }
            } else {
                attrs.put(key, properties.get(key));
            }
        }

        attrs.put("Longitude", properties.getDouble("Longitude"));
        attrs.put("Latitude", properties.getDouble("Latitude"));

        return attrs;
    }

    /**
     * The starting title is attrValue_Examples as text, but a non-null layerId replaces it with
     * the attribute key to look up. Empty values and "0" count as missing, which moves the search
     * on to type, typec, then name. If all are missing, the key or starting text itself is
     * returned untruncated.
     */
    public static String getUserFriendlyTitle(Integer layerId, Object attrValue_Examples, Map<String, Object> attrs) {
        String title = null;
        if(attrValue_Examples != null) {
            title = attrValue_Examples.toString();
        }
        if(layerId != null) {
            // Ids not listed, such as 150, fall to NAME; layer 4 looks for a key spelled "Fishing
            // Hot Spot ®".
            switch(layerId) {
                case 3:
                case 6:
                case 7:
                    title = "Type";
                    break;
                case 0:
                case 1:
                case 5:
                    title = "TYPEC";
                    break;
                case 9:
                case 11:
                    title = "Type";
                    break;
                case 13:
                    title = "TYPEC";
                    break;
                case 2:
                    title = "DESCRIPTION";
                    break;
                case 100:
                case 110:
                case 120:
                    title = "Species";
                    break;
                case 4:
                    title = "Fishing Hot Spot ®";
                    break;
                default:
                    title = "NAME";
            }
        }

        Map<String, String> titles = new HashMap<>();
        Iterator it = attrs.entrySet().iterator();
        // Keys are compared ignoring case, and the loop ends at the first usable match for title.
        // Keys differing only in case, such as Type and TYPE, overwrite each other in the map's
        // iteration order.
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            if(pair.getValue() != null) {
                String key = (String) pair.getKey();
                if(title != null) {
                    if(title.equalsIgnoreCase(key)) {
                        String newTitle = pair.getValue().toString();
                        titles.put(title, newTitle);
                        if(!TextUtils.isEmpty(newTitle) && !newTitle.equalsIgnoreCase("0")) {
                            break;
                        }
                    }
                }
                if("type".equalsIgnoreCase(key)) {
                    titles.put("type", pair.getValue().toString());
                }
                if("typec".equalsIgnoreCase(key)) {
                    titles.put("typec", pair.getValue().toString());
                }
                if("name".equalsIgnoreCase(key)) {
                    titles.put("name", pair.getValue().toString());
                }
            }
        }

        // E.g. layerId 2 with DESCRIPTION "Rock pile" gives "Rock pile". With DESCRIPTION "0" and
        // type "Buoy" it gives "Buoy". With none of these keys it returns "DESCRIPTION".
        if(TextUtils.isEmpty(titles.get(title)) || titles.get(title).equalsIgnoreCase("0")) {
            if (TextUtils.isEmpty(titles.get("type")) || titles.get("type").equalsIgnoreCase("0")) {
                if (TextUtils.isEmpty(titles.get("typec")) || titles.get("typec").equalsIgnoreCase("0")) {
                    if (TextUtils.isEmpty(titles.get("name")) || titles.get("name").equalsIgnoreCase("0")) {
                        //Default to the one chosen in the beginning
                    } else {
                        title = truncateTitle(titles.get("name"), 30);
                    }
                } else {
                    title = truncateTitle(titles.get("typec"), 30);
                }
            } else {
                title = truncateTitle(titles.get("type"), 30);
            }
        } else {
            title = truncateTitle(titles.get(title), 30);
        }

        return title;
    }

    /**
     * Null becomes an empty string, and a string longer than maxLength keeps its first maxLength -
     * 1 characters. With 30, a 40-character title becomes 29 characters, while a 30-character one
     * stays whole.
     */
    private static String truncateTitle(String title, int maxLength) {
        if(title == null) {
            title = "";
        }
        if(title.length() > maxLength) {
            title = title.substring(0, maxLength - 1);
        }
        return title;
    }
}
