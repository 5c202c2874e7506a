/*
 * Runs keyword POI searches within 5000 m of a device's last fix and draws the hits on the map as
 * a single overlay, replacing the one drawn before. getInstance keeps one shared controller per
 * AMap instance. searchNearby opens a progress dialog and starts the search asynchronously;
 * onPoiSearched closes the dialog in every case and draws only results for the latest query.
 */
package com.lorberia.dingweiqi.controller;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.ui.MyPoiOverlay;
import com.lorberia.dingweiqi.utils.DialogUtils;

import java.util.List;

/**
 * 其他位置
 */
public class QLocationController implements PoiSearch.OnPoiSearchListener{
    public static QLocationController instance;
    private Context context;
    private AMap aMap;
    private PoiResult poiResult;
    private PoiSearch.Query query;
    private MyPoiOverlay poiOverlay;
    private List<PoiItem> poiItems;
    public QLocationController(AMap aMap,Context context){
        this.aMap=aMap;
        this.context=context;
    }
    /**
     * A new map gets a new controller for that map and context; the same map keeps its controller.
     */
    public static QLocationController getInstance(AMap aMap,Context context){
        // A controller is rebuilt only when the map changes; the same map with a different context
        // keeps the old context.
        if (instance == null || instance.aMap != aMap) {
            synchronized (MainApplication.class) {
                if (instance == null || instance.aMap != aMap) {
                    instance = new QLocationController(aMap,context);
                }
            }
        }
        return instance;
    }

    public void searchNearby(DeviceInfo deviceInfo, String key) {

        // The keyword is the only filter, with empty category and city, so the area comes from the
        // bound set below.
        query = new PoiSearch.Query(key,"","");
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        // Pages are numbered from 0, so only the first 30 hits are requested.
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        // 设置搜索区域为以设备位置为圆心，其周围5000米范围
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(deviceInfo.getGlat(),deviceInfo.getGlng()), 5000,true));
        poiSearch.searchPOIAsyn();// 异步搜索
        // The dialog is opened after the search starts; onPoiSearched is what closes it.
        DialogUtils.showDialog(context,context.getString(R.string.searching));
    }
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Dismissed before any check, so failed or stale searches also close the dialog.
        DialogUtils.dialogDismiss();
        Log.e("location","onPoiSearched");
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result belonging to an earlier query, for example a slower search that
                // finished after a newer one started, is dropped here.
                if (result.getQuery().equals(query)) { // 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    if (poiItems != null && poiItems.size() > 0) {
                        // The previous overlay is taken off first, so the map never shows hits
                        // from two searches at once.
                        if(poiOverlay!=null){
                            poiOverlay.removeFromMap();
                        }
                        poiOverlay = new MyPoiOverlay(aMap, poiItems,context);
                        poiOverlay.addToMap();
                        // Moves the camera so that all returned points fit on screen.
                        poiOverlay.zoomToSpan();

                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {


                    }
                }
            }

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
