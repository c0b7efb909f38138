/*
 * Orders search results newest first by the issue cover date of each result's first story.
 */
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

    /**
     * Any exception, such as an empty story list, a null or a failed cast, leaves the result at 0,
     * so such pairs count as equal. For example, cover dates 200 and 100 give -1, so the result
     * dated 200 sorts ahead.
     */
    public int compareResults(SearchResult result1, SearchResult result2) {
        int result = 0;

        try {
            Story story1 = (Story) result1.getStories().get(0);
            Story story2 = (Story) result2.getStories().get(0);
            result = story1.getIssueCoverDate() > story2.getIssueCoverDate() ? -1 : (story1.getIssueCoverDate() < story2.getIssueCoverDate() ? 1 : 0);
        } catch (Exception e) {
            // ignore
        }

        return result;
    }
}
