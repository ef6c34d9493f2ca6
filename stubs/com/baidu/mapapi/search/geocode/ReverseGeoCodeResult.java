/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the district of a point and the places near it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /** The point's district. */
    public static class AddressComponent {
        public String city;
        public int adcode;
    }

    private final AddressComponent addressDetail = new AddressComponent();
    private List<PoiInfo> poiList;
    private int cityCode;

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    public int getCityCode() {
        return cityCode;
    }

    void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }
}
