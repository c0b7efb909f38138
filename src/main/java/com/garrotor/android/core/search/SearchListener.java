/*
 * Callback through which a search hands back its per-issue results and a status, once for each
 * search.
 */
package com.garrotor.android.core.search;

import com.garrotor.android.core.serviceAPI.ResultStatus;

import java.util.ArrayList;

/**
 * Receives the results of a SearchManager2 search, on the main thread.
 */
public interface SearchListener {
    void onSearchComplete(ArrayList<SearchResult> results, ResultStatus status);
}
