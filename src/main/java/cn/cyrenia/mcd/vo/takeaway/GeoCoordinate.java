package cn.cyrenia.mcd.vo.takeaway;

/**
 * A point on the map, latitude and longitude in degrees.
 */
public class GeoCoordinate {

	private Double latitude;
	private Double longitude;

	/**
	 * Only this constructor sets the boxed fields, and it sets them from primitives, so the
	 * getters never return null.
	 */
	public GeoCoordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}
}
