/*
 * Wraps the Baidu map SDK's PoiSearch for place lookups. Each method creates a fresh PoiSearch and
 * stores it in the shared field, replacing whatever the previous call left there. Search results
 * reach the caller asynchronously through the listener passed in.
 */
package com.quataro.app.miaozhi.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;

/**
 * @Description 地理查询类
 */
public class PoiSearchUtils {
    private PoiSearch mPoiSearch;

    /**
     * 地图区域内检索（仅创建实例并设置结果回调）
     * @param latLng
     * @param radius
     * @param onGetPoiSearchResultListener
     */
    public void searchByLatLng(LatLng latLng, int radius, OnGetPoiSearchResultListener onGetPoiSearchResultListener) {
        // 创建poi 实例
        mPoiSearch = PoiSearch.newInstance();
        //检索结果回调
        mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
    }

    /**
     * 根据关键词检索
     * @param cityName
     * @param keywordValue
     * @param onGetPoiSearchResultListener
     */
    public void searchByValue(String cityName, String keywordValue, OnGetPoiSearchResultListener onGetPoiSearchResultListener) {
        // 创建poi 实例
        mPoiSearch = PoiSearch.newInstance();
        // Asks for places that match the keyword inside the named city, starting from page 0,
        // which is the first page of results.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(cityName)
                .keyword(keywordValue)
                .pageNum(0));
        mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
    }
}
