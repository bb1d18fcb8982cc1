package org.evmebex.mobil.helper;

/**
 * Great-circle distance between two points given in degrees.
 */
public class DistanceCalculation {

    /**
     * unit 'K' gives kilometres, anything else statute miles.
     */
    public double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
        // Rounding can push the cosine just past 1 for the same point, which acos can't take.
        dist = Math.toDegrees(Math.acos(Math.min(1.0, dist)));
        double miles = dist * 60 * 1.1515;
        return unit == 'K' ? miles * 1.609344 : miles;
    }
}
