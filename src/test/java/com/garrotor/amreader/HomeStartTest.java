/*
 * Starts HomeActivity against the local server and waits for the store front to list an issue. It
 * then taps each drawer row. For in-app screens it checks the fragment on top of the back stack.
 * For web rows it checks that the next started activity is WebViewActivity with the row's url
 * extra.
 */
package com.garrotor.amreader;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.fragments.LatestNewsFragment;
import com.garrotor.amreader.fragments.RelatedAppsFragment;
import com.garrotor.amreader.fragments.SettingsFragment;
import com.garrotor.amreader.fragments.StoreFrontFragment;
import com.hightimes.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher against the stand-in server: each drawer row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest extends AppTestSupport {

    @Test
    public void drawerRowsOpenTheirScreens() {
        HomeActivity home = startApp();
        // Rows are only tapped once the store front shows its issue, so the first server answers
        // are in.
        waitUntil("issues on the store front", () -> texts(home.findViewById(R.id.content_frame)).contains("Spring 2024"));
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.RecyclerView);

        tapRow(rows, "Latest News");
        assertEquals(LatestNewsFragment.class, topScreen(home).getClass());
        tapRow(rows, "More Magazines by Us");
        assertEquals(RelatedAppsFragment.class, topScreen(home).getClass());
        tapRow(rows, "Settings and Support");
        assertEquals(SettingsFragment.class, topScreen(home).getClass());
        tapRow(rows, "Store");
        assertEquals(StoreFrontFragment.class, topScreen(home).getClass());
        tapRow(rows, "My Bookmarks"); // disabled: nothing bookmarked in a downloaded issue
        // The top screen is still the one from the previous tap, which shows the bookmarks row did
        // nothing.
        assertEquals(StoreFrontFragment.class, topScreen(home).getClass());

        // Pairs of row text and expected url extra. The row text is also the assertion message,
        // naming the row that failed.
        String[][] webRows = {{"YouTube", "https://www.youtube.com/c/cityseasons"},
                {"Instagram", "https://www.instagram.com/cityseasons"},
                {"Pinterest", "https://www.pinterest.com/cityseasons"},
                {"Redeem Voucher", "http://www.publisher.example/voucher"},
                {"Manage Account", "http://www.publisher.example/account"}};
        for (String[] row : webRows) {
            tapRow(rows, row[0]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(row[0], WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(row[0], row[1], started.getStringExtra("url"));
        }
        // Each getNextStartedActivity call consumes one intent, so null here shows no activity was
        // started beyond one per web row.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
