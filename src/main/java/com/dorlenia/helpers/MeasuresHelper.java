package com.dorlenia.helpers;

import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Defines different logic for converting data to string presentation.
 */
public class MeasuresHelper {

    /**
     * Collection of letters which describe direction of movement.
     */
    public final static String[] BEARINGS = new String[]{"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "N"};

    /**
     * Convert weight in Oz to Lb and Oz.
     */
    public static int[] getWeightAsLbOz(int weight) {
        // The input is in ounces. For example, 242 oz gives {15, 2}. Negative input keeps the sign
        // in both parts, so -20 gives {-1, -4}.
        return new int[]{weight / 16, weight % 16};
    }

    /**
     * Convert length to feets and inches
     */
    public static int[] getLengthAsFtIn(int length)
    {
        // The input is in inches. For example, 38 in gives {3, 2}.
        return new int[] {length / 12, length % 12};
    }

    /**
     * Returns the weight in format (lb oz) (15 lb 2 oz).
     */
    public static String formatWeightToLbOz(int weight) {
        int[] result = getWeightAsLbOz(weight);
        return String.format("%d lb %d oz", result[0], result[1]);
    }

    /**
     * Returns the length in format (ft in) (3 ft 2 in).
     */
    public static String formatLengthToFtIn(int length) {
        int[] result = getLengthAsFtIn(length);
        return String.format("%d ft %d in", result[0], result[1]);
    }

    /**
     * Returns the weight in format (lb oz) (15 lb 2 oz).
     */
    public static String formatWeightToLbOz(double weight) {

        // The cast truncates toward zero, so 15.9 oz is treated as 15 oz.
        return formatWeightToLbOz((int)weight);
    }

    /**
     * Returns the length in format (ft in) (3 ft 2 in).
     */
    public static String formatLengthToFtIn(double length) {

        return formatLengthToFtIn((int)length);
    }

    /**
     * Returns the length in format (in) (3 in).
     */
    public static String formatLengthToIn(int length) {

        return String.format("%d in", length);
    }

    /**
     * Returns the length in format (in) (3 in).
     */
    public static String formatLengthToIn(double length) {

        return formatLengthToIn((int)length);
    }

    /**
     * Returns the distance in format (ft) (30 ft).
     */
    public static String formatDistanceToFt(int feets) {

        return String.format("%d ft", feets);
    }

    /**
     * Returns the coordinates in DMS format (42°21'52.1N 71°2'42.1W).
     */
    public static String formatPointToCoordinatesDMSFormat(Location point) {

        return String.format("%s %s", formatLatitudeToDMSFormat(point.getLatitude()), formatLongitudeToDMSFormat(point.getLongitude()));
    }

    /**
     * Returns the coordinates in DMS format (42°21'52.1N 71°2'42.1W).
     */
    public static String formatPointToCoordinatesDMSFormat(LatLng point) {

        return String.format("%s %s", formatLatitudeToDMSFormat(point.getLatitude()), formatLongitudeToDMSFormat(point.getLongitude()));
    }

    /**
     * Returns the latitude in DMS format (42°21'52.1N), or an empty string for null.
     */
    public static String formatLatitudeToDMSFormat(String latitude) {

        if(latitude != null) {
            // Only null gives an empty string. Text that is not a number makes Double.parseDouble
            // throw NumberFormatException.
            return formatLatitudeToDMSFormat(Double.parseDouble(latitude));
        }
        return "";
    }

    /**
     * Returns the latitude in DMS format (42°21'52.1N).
     */
    public static String formatLatitudeToDMSFormat(double latitude) {

        StringBuilder sb = new StringBuilder();

        // The absolute value is converted, so no minus sign reaches the text. The hemisphere
        // letter is added below instead. FORMAT_SECONDS yields "degrees:minutes:seconds".
        String  txtLatitude = Location.convert(Math.abs(latitude),Location.FORMAT_SECONDS);
        String[] splittedPart = txtLatitude.split(":");
        sb.append(splittedPart[0]);
        sb.append("°");
        sb.append(splittedPart[1]);
        sb.append("'");
        if(splittedPart[2].length()!=0){
            // Seconds are cut to four characters, not rounded. "52.12345" becomes "52.1", but
            // "2.12345" becomes "2.12".
            if (splittedPart[2].length() > 3){
                sb.append(splittedPart[2].substring(0,4));
            }else
                sb.append(splittedPart[2]);
            sb.append("\"");
        }
        // Drops the last character, which is the '"' appended above. This is why the result reads
        // 52.1N with no seconds mark.
        sb.setLength(sb.length()-1);

        // Zero, including -0.0, is reported as N.
        if(latitude < 0.0){
            sb.append("S");
        }else{
            sb.append("N");
        }
        return sb.toString();
    }


    /**
     * Returns the longitude in DMS format (71°2'42.1W), or an empty string for null.
     */
    public static String formatLongitudeToDMSFormat(String longitude) {

        if(longitude != null) {
            return formatLongitudeToDMSFormat(Double.parseDouble(longitude));
        }
        return "";
    }

    /**
     * Returns the longitude in DMS format (71°2'42.1W).
     */
    public static String formatLongitudeToDMSFormat(double longitude) {

        StringBuilder sb = new StringBuilder();

        // Same steps as the latitude version, including the four-character cut of the seconds and
        // the removal of the trailing '"'.
        String  txtLatitude = Location.convert(Math.abs(longitude),Location.FORMAT_SECONDS);
        String[] splittedPart = txtLatitude.split(":");
        sb.append(splittedPart[0]);
        sb.append('\u00B0');
        sb.append(splittedPart[1]);
        sb.append("'");
        if(splittedPart[2].length()!=0){
            if (splittedPart[2].length() > 3){
                sb.append(splittedPart[2].substring(0,4));
            }else
                sb.append(splittedPart[2]);
            sb.append("\"");
        }

        sb.setLength(sb.length()-1);

        // Zero, including -0.0, is reported as E.
        if(longitude < 0.0){
            sb.append("W");
        }else{
            sb.append("E");
        }

        return sb.toString();
    }

    /**
     * Returns the speed in mph format (12 mph).
     */
    public static String formatSpeedToMph(int speed) {

        return speed + " mph";
    }

    /**
     * Returns the temperature in degrees format (23 °).
     */
    public static String formatTemperatureToDegrees(int temp) {

        return temp + " \u00B0";
    }

    /**
     * Returns the temperature in fahrenheit format (32 ℉).
     */
    public static String formatTemperatureToFahrenheit(int temp) {

        return temp + " \u2109";
    }

    /**
     * Returns the pressure in hPa format (1013 hPa)
     */
    public static String formatPressure(int pressure) {

        return pressure + " hPa";
    }

    /**
     * Returns the precipitation in % format. (80 %)
     */
    public static String formatPrecipitation(int precipitation) {

        return precipitation + " %";
    }

    /**
     * Returns direction bearing for one of {@link #BEARINGS}.
     */
    public static String formatDirectionToBearing(double direction) {
        // Values from -180 up to 0 are moved into the range 180 to 360.
        if (direction < 0 && direction >= -180) {
            direction += 360;
        }

        // Only values from -180 to 360 inclusive get a bearing.
        if (direction > 360 || direction < -180) {
            return "Unknown";
        }
        // Each sector is 22.5 degrees wide, and the 11.25 offset centres the sectors on the
        // labels. For example, 350 gives (361.25 % 360) / 22.5 = 0.05, which is N, and 360 also
        // gives N. The index stays within 0..15 here, so the last "N" entry is never picked. NaN
        // passes both checks and casts to 0, which is N.
        return BEARINGS[(int) Math.floor(((direction + 11.25) % 360) / 22.5)];
    }

    /**
     * Convert length of fish from feets and inches to inches
     */
    public static int convertLengthFromFtIn(int ft, int in)
    {
        return ft * 12 + in;
    }

    /**
     * Convert weight of fish from pounds and oz to oz
     */
    public static int convertWeightFromLbOz(int lb, int oz)
    {
        return lb * 16 + oz;
    }
}
