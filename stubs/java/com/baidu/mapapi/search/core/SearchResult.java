// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.core.SearchResult: the base of all search answers.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
