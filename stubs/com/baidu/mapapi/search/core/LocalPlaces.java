/*
 * Part of the stand-in for the Baidu map SDK's searches (geocoding, POI and suggestion search):
 * the small local list of places that they search instead of Baidu's servers, and the delivery of
 * their results to the listeners on the main looper, later, as the SDK delivers them.
 */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class LocalPlaces {

    /** One known place. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String city;
        public final int adcode;
        public final int cityCode;
        public final LatLng location;

        Place(String name, String address, String city, int adcode, int cityCode, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.city = city;
            this.adcode = adcode;
            this.cityCode = cityCode;
            this.location = new LatLng(lat, lng);
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location;
            return info;
        }
    }

    /** Places further than this from a point are not near it (metres). */
    public static final double NEAR_METRES = 5000;

    private static final List<Place> PLACES = new ArrayList<Place>();

    static {
        PLACES.add(new Place("天安门广场", "北京市东城区东长安街", "北京市", 110101, 131, 39.908722, 116.397499));
        PLACES.add(new Place("王府井步行街", "北京市东城区王府井大街", "北京市", 110101, 131, 39.914100, 116.411000));
        PLACES.add(new Place("北京站", "北京市东城区毛家湾胡同甲13号", "北京市", 110101, 131, 39.902900, 116.427200));
        PLACES.add(new Place("国贸商城", "北京市朝阳区建国门外大街1号", "北京市", 110105, 131, 39.909300, 116.458900));
        PLACES.add(new Place("中关村广场", "北京市海淀区中关村大街", "北京市", 110108, 131, 39.983400, 116.315900));
        PLACES.add(new Place("人民广场", "上海市黄浦区人民大道", "上海市", 310101, 289, 31.231700, 121.475300));
        PLACES.add(new Place("外滩", "上海市黄浦区中山东一路", "上海市", 310101, 289, 31.240000, 121.490000));
        PLACES.add(new Place("东方明珠", "上海市浦东新区世纪大道1号", "上海市", 310115, 289, 31.239700, 121.499800));
        PLACES.add(new Place("上海火车站", "上海市静安区秣陵路303号", "上海市", 310106, 289, 31.249700, 121.455900));
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LocalPlaces() {
    }

    /** The places within NEAR_METRES of the point, nearest first. */
    public static List<Place> near(final LatLng point) {
        List<Place> found = new ArrayList<Place>();
        for (Place p : PLACES) {
            if (DistanceUtil.getDistance(point, p.location) <= NEAR_METRES) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location),
                        DistanceUtil.getDistance(point, b.location));
            }
        });
        return found;
    }

    /** The places of the city ("上海" matches "上海市") whose name or address holds the keyword. */
    public static List<Place> search(String city, String keyword) {
        List<Place> found = new ArrayList<Place>();
        if (city == null || keyword == null) {
            return found;
        }
        String c = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        for (Place p : PLACES) {
            if (p.city.startsWith(c) && (p.name.contains(keyword) || p.address.contains(keyword))) {
                found.add(p);
            }
        }
        return found;
    }

    /** Runs the delivery on the main looper, after the caller's current work. */
    public static void deliver(Runnable r) {
        MAIN.post(r);
    }
}
