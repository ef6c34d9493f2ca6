package cn.cyrenia.mcd.util;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.takeaway.GeoCoordinate;

/**
 * The geographic centre of a list of points: the mean of their unit vectors on the sphere.
 */
public class GetCenterPointFromListOfCoordinates {

	public static GeoCoordinate getCenterPoint(ArrayList<GeoCoordinate> points) {
		// A single point is returned as it is. An empty list divides by zero below and gives NaN
		// coordinates.
		if (points.size() == 1) {
			return points.get(0);
		}
		double x = 0, y = 0, z = 0;
		for (GeoCoordinate point : points) {
			double lat = Math.toRadians(point.getLatitude());
			double lng = Math.toRadians(point.getLongitude());
			x += Math.cos(lat) * Math.cos(lng);
			y += Math.cos(lat) * Math.sin(lng);
			z += Math.sin(lat);
		}
		int total = points.size();
		x /= total;
		y /= total;
		z /= total;
		// Averaging vectors rather than degrees handles the ±180° line: points at 179 and -179
		// give 180, not 0.
		double lng = Math.atan2(y, x);
		double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
		return new GeoCoordinate(Math.toDegrees(lat), Math.toDegrees(lng));
	}
}
