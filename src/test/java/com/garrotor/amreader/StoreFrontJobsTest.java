/*
 * Drives HomeActivity through AppTestSupport's startApp, idleFor and waitUntil, then checks the
 * store front's views, dialogs, started intents and files against what ApiServer serves. The
 * private helpers share the home field, so every test calls start, or sets home itself, before
 * using tab, storeFront or tapDrawer, because those read home's fragment manager. openIssue taps a
 * cover in the first tab, lets posted delays pass and returns the dialog page that carries the
 * issue's name. page, tapBanner and tapDrawer find views by text or by scroll position, not by
 * fixed index. Files are checked through FileUtils.getIssueDir, under id 1001 for Spring 2024 and
 * 1002 for Summer 2024.
 */
package com.garrotor.amreader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.adapters.IssuePagerAdapter;
import com.garrotor.amreader.dialog.SubscribeDialog;
import com.garrotor.amreader.fragments.NavigationDrawerFragment;
import com.garrotor.amreader.fragments.StoreFrontFragment;
import com.garrotor.amreader.navigation.FragmentNavigator;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.view.AMPDFView;
import com.hightimes.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Store front jobs: browsing the tabs, banners, the issue dialog (phone and tablet), downloading,
 * managing storage, related apps and downloads that resume on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFrontJobsTest extends AppTestSupport {

    /**
     * The issue most tests download and open; its files are looked up under issue id 1001.
     */
    private static final String SPRING = "Spring 2024";
    /**
     * Set by start, or directly in the resume test; storeFront, tab and tapDrawer all go through
     * it.
     */
    private HomeActivity home;

    @Test
    public void storeFrontShowsTabsWithCoversPricesAndStates() {
        start();
        assertEquals(Arrays.asList("Issues", "Special Issues", "My Library"), texts(home.findViewById(R.id.sliding_tabs)));
        assertTrue(texts(tab(0)).containsAll(Arrays.asList("Summer 2024", "$4.99", "Buy now", "Subscribe", SPRING)));
        // Travel Special is missing from tab 0 but present in tab 1, so special issues are kept
        // apart from the regular list.
        assertFalse(texts(tab(0)).contains("Travel Special"));
        assertTrue(texts(tab(1)).containsAll(Arrays.asList("Travel Special", "$6.99")));
        // Before any download, My Library shows only the empty-library text.
        assertEquals(Arrays.asList(home.getString(R.string.text_empty_library)), texts(tab(2)));

        // the drawer's My Library row shows the library tab, on the store front and from another screen
        tapDrawer(R.string.txt_my_library);
        // Index 2 of the pager is the My Library tab.
        assertEquals(2, storeFront().getViewPager().getCurrentItem());
        // Moving back to tab 0 and leaving for latest news means the second My Library tap must
        // bring back the same store front fragment and switch its tab; the check cannot pass just
        // because the pager already sat on 2.
        storeFront().getViewPager().setCurrentItem(0);
        tapDrawer(R.string.txt_latest_news);
        tapDrawer(R.string.txt_my_library);
        assertSame(storeFront(), topScreen(home));
        assertEquals(2, storeFront().getViewPager().getCurrentItem());
    }

    @Test
    public void bannersRunTheirActions() {
        start();
        ViewPager banners = (ViewPager) ((ViewGroup) tab(0).findViewById(R.id.view_pager_banner)).getChildAt(0);
        // Banners load asynchronously, and the test expects five, one for each action tapped below
        // from index 4 down to 0.
        waitUntil("banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() == 5);
        tapBanner(banners, 4);
        // getNextStartedActivity consumes the intent it returns, so each tap is checked against
        // its own intent.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.publisher.example/summer-sale", web.getStringExtra("url"));
        tapBanner(banners, 3);
        // The mail address is read from the EXTRA_INTENT carried by the started intent, not from
        // the started intent itself.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + ApiConfig.feedbackEmail, mail.getDataString());
        tapBanner(banners, 2);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("/hc"));
        tapBanner(banners, 1);
        // The subscribe banner starts no activity; it adds a dialog fragment tagged with
        // SubscribeDialog's simple class name.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(SubscribeDialog.class.getSimpleName()));
        // the newest issue's main action is its purchase, which asks for a Google account here
        tapBanner(banners, 0);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.no_account_google)));
    }

    @Test
    public void issueDialogShowsDescriptionAndContentsOnPhone() {
        start();
        assertTrue(texts(openIssue(SPRING)).containsAll(Arrays.asList(
                "Gardens in bloom, a coffee roaster's diary and the city news of the season.",
                "Gardens in Bloom", "A Coffee Roaster's Diary", "The New Bridge Opens", "Download", "Subscribe")));
        // The dialog's pager also holds a page for the neighbouring issue Summer 2024, and page
        // finds it by its title without another tap.
        assertTrue(texts(page("Summer 2024")).containsAll(Arrays.asList("Five Mountain Trails", "$4.99", "Buy now")));
    }

    @Test
    @Config(qualifiers = "sw768dp-w1024dp-h768dp-xlarge-land")
    public void issueDialogShowsDescriptionAndContentsTabsOnTablet() {
        start();
        assertTrue(texts(openIssue(SPRING)).containsAll(Arrays.asList("Description", "Contents",
                "Gardens in bloom, a coffee roaster's diary and the city news of the season.",
                "Gardens in Bloom", "The New Bridge Opens", "Download")));
    }

    @Test
    public void downloadPutsTheIssueOnDiskAndInMyLibrary() {
        start();
        download();
        File dir = new File(FileUtils.getIssueDir(app, "1001"));
        // page-4 is the last of the issue's four pages, so a non-empty file shows the download ran
        // to the end.
        assertTrue(new File(dir, "page-4.pdf").length() > 0);
        assertTrue(new File(dir, "5001/story.html").isFile());
        // Once the issue is on disk, the dialog offers View in place of Download.
        assertTrue(texts(openIssue(SPRING)).contains("View"));
    }

    @Test
    public void withoutNetworkDownloadShowsTheNoInternetDialog() {
        start();
        View page = openIssue(SPRING);
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION tells the app's
        // receivers the device is offline; idleFor lets the broadcast be delivered before the tap.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        find(page, "Download").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.no_internet_connection)));
        // on the screen's window: a device refuses a dialog without one
        assertSame(home.getWindow().getAttributes().token, dialog.getWindow().getAttributes().token);
        // The refused download leaves the issue in STATE_DOWNLOAD; an empty product id is passed
        // because 1001 needs no purchase.
        assertEquals(IssueController.DownloadState.STATE_DOWNLOAD, IssueController.getInstance(app).getIssueState("1001", ""));
    }

    @Test
    public void moreMagazinesOpenTheirStorePage() {
        start();
        tapDrawer(R.string.txt_more_magazines_by_us);
        ViewGroup grid = home.findViewById(R.id.grid_view);
        // Each related app gives two texts, its name and its description, in grid order.
        assertEquals(Arrays.asList("Garden Weekly", "Weekly tips for city gardeners.", "Rail Traveller",
                "Timetables and stories from the tracks."), texts(grid));
        grid.getChildAt(1).findViewById(R.id.img_to_go_market).performClick();
        // The second app's store arrow starts a market URI carrying that app's package id.
        assertEquals("market://details?id=com.example.railtraveller", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void manageStorageShowsSizesOpensAndDeletes() {
        start();
        download();
        // Closes the issue dialog that download leaves open, so the next taps reach the screen
        // behind it.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_front_close).performClick();
        tapDrawer(R.string.txt_settings);
        tapRow(home.findViewById(R.id.recycler_settings), home.getString(R.string.text_manage_storage));
        View list = home.findViewById(R.id.lvStorageItems);
        // Index 0 of the row's texts is the title and index 1 the size with two decimals; an issue
        // under one megabyte shows, for example, "0.42 MB".
        assertTrue(texts(row(list, SPRING)).get(1).matches("0\\.\\d\\d MB"));
        // With only Spring 2024 downloaded, the total storage equals that one row's size.
        assertEquals(texts(row(list, SPRING)).get(1), ((TextView) home.findViewById(R.id.tvtotalstorage)).getText());
        // an issue that is not downloaded offers nothing to delete
        assertEquals(Arrays.asList("Summer 2024", home.getString(R.string.UnusedText)), texts(row(list, "Summer 2024")));

        // The row's popup button must be clicked first to show its View and Delete buttons.
        row(list, SPRING).findViewById(R.id.btnMenuPopup).performClick();
        row(list, SPRING).findViewById(R.id.btn_view).performClick();
        idleFor(300);
        assertEquals("1001", home.getSupportFragmentManager().findFragmentByTag(FragmentNavigator.MENU_ITEM_ISSUE_VIEW)
                .getArguments().getString("id"));

        // Going back and opening manage storage again rebuilds the list, so the delete runs on
        // fresh rows.
        home.onBackPressed();
        tapRow(home.findViewById(R.id.recycler_settings), home.getString(R.string.text_manage_storage));
        View storage = home.findViewById(R.id.lvStorageItems);
        row(storage, SPRING).findViewById(R.id.btnMenuPopup).performClick();
        row(storage, SPRING).findViewById(R.id.btn_delete).performClick();
        // Confirms the deletion in the custom confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive_dialog_custom_material).performClick();
        // Deleting runs asynchronously; the row falls back to the unused text when it is done.
        waitUntil("deleted", () -> texts(row(storage, SPRING)).contains(home.getString(R.string.UnusedText)));
        assertFalse(new File(FileUtils.getIssueDir(app, "1001"), "page-1.pdf").exists());
        assertFalse(texts(tab(2)).contains(SPRING));
    }

    @Test
    public void previewShowsOnlyTheFreePagesAndItsBuyStripRunsThePurchase() {
        start();
        // No control of the app starts a preview download: it is started through the core API.
        IssueController.getInstance(app).downloadIssue("1002", true);
        // The second argument true asks for a preview download, not the full issue.
        waitUntil("preview downloaded", () -> IssueController.getInstance(app).isPreviewDownloaded("1002"));
        tapDrawer(R.string.txt_settings);
        tapRow(home.findViewById(R.id.recycler_settings), home.getString(R.string.text_manage_storage));
        View summer = row(home.findViewById(R.id.lvStorageItems), "Summer 2024");
        summer.findViewById(R.id.btnMenuPopup).performClick();
        summer.findViewById(R.id.btn_view).performClick();
        // The reader is ready when the view shows the three preview pages and the loading overlay
        // is gone.
        waitUntil("preview pages", () -> home.findViewById(R.id.pdf_view) != null
                && ((AMPDFView) home.findViewById(R.id.pdf_view)).getPageCount() == 3
                && home.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        File dir = new File(FileUtils.getIssueDir(app, "1002"));
        // A preview is stored as one file of the free pages plus an image of the last page; the
        // page files of the full issue, such as page-3.pdf, are never written.
        assertTrue(new File(dir, "pdf_preview_pages.pdf").length() > 0 && new File(dir, "last_preview_page.jpg").length() > 0);
        assertFalse(new File(dir, "page-3.pdf").exists());
        assertFalse(home.findViewById(R.id.img_bookmark).isEnabled());

        View strip = home.findViewById(R.id.rl_toolbar_preview);
        assertTrue(texts(strip).contains("$4.99"));
        // The strip's click starts the purchase flow; pass lets its delayed steps run before the
        // dialog is checked.
        strip.performClick();
        pass(1500);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.no_account_google)));
    }

    @Test
    public void downloadLeftWithTheStoreResumesOnTheNextStart() {
        // Builds the activity directly, not through start, so the controller can later take it
        // through pause, stop and destroy.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        home = first.get();
        waitUntil("store front", () -> find(home.getWindow().getDecorView(), SPRING) != null);
        find(openIssue(SPRING), "Download").performClick();
        // Tearing the activity down right after the tap and idling a second leaves page-1.pdf
        // unwritten, so the file found after the next start can only come from the resumed
        // download.
        first.pause().stop().destroy();
        idleFor(1000);
        File page = new File(FileUtils.getIssueDir(app, "1001"), "page-1.pdf");
        assertFalse(page.exists());

        start();
        waitUntil("resumed download", () -> texts(tab(2)).contains(SPRING));
        assertTrue(page.length() > 0);
    }

    private void start() {
        home = startApp();
        // The Spring 2024 text appearing anywhere in the window marks the store front as loaded.
        waitUntil("store front", () -> find(home.getWindow().getDecorView(), SPRING) != null);
    }

    /** Downloads Spring 2024 with the Download button of its issue dialog. */
    private void download() {
        find(openIssue(SPRING), "Download").performClick();
        // The issue joining My Library marks the end of the download.
        waitUntil("issue in My Library", () -> texts(tab(2)).contains(SPRING));
    }

    /** Lets the posted delays pass; the issue dialog builds its pages a second after it shows. */
    private void pass(long millis) {
        // Advances the main looper clock by the given time so that delayed runnables due within it
        // run, then gives other pending work another 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idleFor(100);
    }

    private StoreFrontFragment storeFront() {
        // findFragmentByTag returns null when no fragment has this tag, so callers need the store
        // front added.
        return (StoreFrontFragment) home.getSupportFragmentManager().findFragmentByTag(FragmentNavigator.MENU_ITEM_ISSUE_LIST);
    }

    private View tab(int position) {
        // Positions follow the tab order: 0 Issues, 1 Special Issues, 2 My Library.
        return ((IssuePagerAdapter) storeFront().getViewPager().getAdapter()).getItem(position).getView();
    }

    /** Taps the issue's cover and returns the issue's page of the dialog that opens. */
    private View openIssue(String name) {
        find(tab(0), name).performClick();
        pass(1500);
        return page(name);
    }

    private View page(String name) {
        ViewGroup pager = ShadowDialog.getLatestDialog().findViewById(R.id.view_pager_wrapper);
        // Returns the first pager child whose texts include the name; if the pages are not built
        // yet, no child matches and the loop falls through.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains(name)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page of " + name);
    }

    private void tapBanner(ViewPager banners, int position) {
        // Passing false jumps straight to the banner with no smooth scroll, so the scroll offset
        // is final after one idle.
        banners.setCurrentItem(position, false);
        idleFor(100);
        for (int i = 0; i < banners.getChildCount(); i++) {
            // The pager holds only some pages as children; the child whose left edge equals
            // scrollX is the one in view, so only that banner is clicked.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).performClick();
            }
        }
        idleFor(100);
    }

    private void tapDrawer(int titleId) {
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer_container);
        RecyclerView menu = drawer.getView().findViewById(R.id.RecyclerView);
        // Drawer rows fill in after data loads; the wait makes sure a matching, enabled row exists
        // before tapRow searches the list.
        waitUntil("drawer row", () -> drawer.menuItems.stream().anyMatch(
                item -> home.getString(titleId).equals(item.getTitle()) && item.isEnabled()));
        tapRow(menu, home.getString(titleId));
    }



}
