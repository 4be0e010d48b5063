// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.poi.PoiResult: a search's answer, an error when nothing was found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    PoiResult(List<PoiInfo> pois) {
        if (pois == null || pois.isEmpty()) error = ERRORNO.RESULT_NOT_FOUND;
    }
}
