package com.garrotor.android.core.util;

import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.search.SearchResult;

import java.util.Comparator;

public class SearchResultComparator implements Comparator {
    @Override
    public int compare(Object o, Object o2) {
        SearchResult result1 = (SearchResult) o;
        SearchResult result2 = (SearchResult) o2;

        return compareResults(result1, result2);
    }

    public int compareResults(SearchResult result1, SearchResult result2) {
        int result = 0;

        try {
            result = ((Story) result1.getStories().get(0)).getIssueCoverDate() > ((Story) result2.getStories().get(0)).getIssueCoverDate() ? -1 : 1;
        } catch (Exception e) {
            // ignore
        }

        return result;
    }
}
