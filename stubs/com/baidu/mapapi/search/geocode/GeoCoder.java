/*
 * Stand-in for the Baidu map SDK's GeoCoder. Reverse geocoding answers from the local place list
 * (com.baidu.mapapi.search.core.LocalPlaces): the district of the nearest place and the places
 * near the point, nearest first; RESULT_NOT_FOUND when no place is near. The result reaches the
 * listener later on the main looper.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<LocalPlaces.Place> near = LocalPlaces.near(option.location);
        if (near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            LocalPlaces.Place nearest = near.get(0);
            result.getAddressDetail().city = nearest.city;
            result.getAddressDetail().adcode = nearest.adcode;
            result.setCityCode(nearest.cityCode);
            List<PoiInfo> pois = new ArrayList<PoiInfo>();
            for (LocalPlaces.Place p : near) {
                pois.add(p.toPoiInfo());
            }
            result.setPoiList(pois);
        }
        LocalPlaces.deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
