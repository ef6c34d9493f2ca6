/*
 * Stand-in for the Baidu location SDK's BDLocation (a device's position fix): a plain holder of the
 * place that the app keeps as YYGYContants.LOCATION_DETAIL. Tests and runs set its fields.
 */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private String province = "";
    private String city = "";
    private String street = "";
    private String adCode = "";
    private String cityCode = "";

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
}
