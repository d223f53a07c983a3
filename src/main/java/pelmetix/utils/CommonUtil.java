/*
 * Computes the great-circle distance in kilometres between two latitude and longitude points given
 * in degrees.
 */
package pelmetix.utils;

public class CommonUtil {
    private static final double EARTH_RADIUS = 6371.0; // 地球平均半径, 千米

    // 两点间的球面距离(千米), 半正矢公式
    public static double getdistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // min clamps rounding above 1, which would make asin return NaN; a difference of one
        // degree of latitude gives about 111.19 km.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
