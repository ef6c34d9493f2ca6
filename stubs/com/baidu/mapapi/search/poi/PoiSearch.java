/*
 * Stand-in for the Baidu map SDK's PoiSearch: a search in a city matches the keyword against the
 * names and addresses of the local place list (com.baidu.mapapi.search.core.LocalPlaces) and
 * hands the asked page to the listener later on the main looper.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<LocalPlaces.Place> found = LocalPlaces.search(option.city, option.keyword);
        // Pages 0 and 1 both give the first page here; the SDK's page 1 is the second.
        int from = Math.max(0, (option.pageNum - 1) * option.pageCapacity);
        List<PoiInfo> page = new ArrayList<PoiInfo>();
        for (int i = from; i < found.size() && page.size() < option.pageCapacity; i++) {
            page.add(found.get(i).toPoiInfo());
        }
        final PoiResult result = new PoiResult();
        if (page.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.setAllPoi(page);
        }
        LocalPlaces.deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
