package com.garrotor.amreader;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.fragments.LatestNewsFragment;
import com.garrotor.amreader.fragments.RelatedAppsFragment;
import com.garrotor.amreader.fragments.SettingsFragment;
import com.garrotor.amreader.fragments.StoreFrontFragment;
import com.hightimes.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher against the stand-in server: the store front's issues, and the drawer's rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest extends AppTestSupport {

    @Test
    public void storeFrontShowsTheServersIssues() {
        HomeActivity home = startApp();
        View frame = home.findViewById(R.id.content_frame);
        waitUntil("issues on the store front", () -> texts(frame).contains("Spring 2024"));
        List<String> shown = texts(frame);
        assertTrue(shown.toString(), shown.containsAll(List.of("Summer 2024", "Travel Special", "$4.99", "$6.99")));
        assertEquals(StoreFrontFragment.class, topScreen(home).getClass());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        HomeActivity home = startApp();
        waitUntil("issues on the store front", () -> texts(home.findViewById(R.id.content_frame)).contains("Spring 2024"));
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.RecyclerView);

        tap(rows, "Latest News");
        assertEquals(LatestNewsFragment.class, topScreen(home).getClass());
        tap(rows, "More Magazines by Us");
        assertEquals(RelatedAppsFragment.class, topScreen(home).getClass());
        tap(rows, "Settings and Support");
        assertEquals(SettingsFragment.class, topScreen(home).getClass());
        tap(rows, "Store");
        assertEquals(StoreFrontFragment.class, topScreen(home).getClass());
        tap(rows, "My Bookmarks"); // disabled: nothing bookmarked in a downloaded issue
        assertEquals(StoreFrontFragment.class, topScreen(home).getClass());

        String[][] webRows = {{"YouTube", "https://www.youtube.com/c/cityseasons"},
                {"Instagram", "https://www.instagram.com/cityseasons"},
                {"Pinterest", "https://www.pinterest.com/cityseasons"},
                {"Redeem Voucher", "http://www.publisher.example/voucher"},
                {"Manage Account", "http://www.publisher.example/account"}};
        for (String[] row : webRows) {
            tap(rows, row[0]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(row[0], WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(row[0], row[1], started.getStringExtra("url"));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Taps the row showing the title, as RecyclerItemClickListener sees a finger: down and up on it. */
    private void tap(RecyclerView rows, String title) {
        View row = null;
        for (int i = 0; i < rows.getAdapter().getItemCount() && row == null; i++) {
            rows.scrollToPosition(i);
            rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
            rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
            View child = rows.getLayoutManager().findViewByPosition(i);
            row = child != null && texts(child).contains(title) ? child : null;
        }
        assertTrue("row " + title, row != null);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(300);
    }


}
