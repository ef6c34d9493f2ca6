/*
 * Holds one place with its name, address and coordinates. It is Serializable, so it can be passed
 * whole, and every field has a setter.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import java.io.Serializable;

/** A place found on the map or kept in the recent list: its name, address and coordinates. */
public class BaiduiAddressVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	/** "lng,lat" */
	private String location;
	/**
	 * The doubles start at 0.0, so an unset coordinate reads as 0.0. Each setter writes only its
	 * own field, so these and location change independently of each other.
	 */
	private double latitude;
	private double longtitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}
}
