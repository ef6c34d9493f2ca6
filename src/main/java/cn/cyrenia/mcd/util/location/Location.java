/*
 * Holds a place's latitude, longitude and name, set once in the constructor and only read
 * afterwards; NativeDialog takes the end point's name for its title and its coordinates for the
 * geo: link.
 */
package cn.cyrenia.mcd.util.location;

/**
 * A named place: latitude and longitude in degrees.
 */
public class Location {

	/**
	 * Kept as given, with no range check.
	 */
	private double latitude;
	private double longitude;
	private String name;

	public Location(double latitude, double longitude, String name) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}
}
