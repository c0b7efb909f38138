/*
 * Runs the search, latest news, settings, about and help jobs from the launched home activity,
 * tapping the toolbar, drawer rows and settings rows as a user would. Each test checks the shown
 * texts, saved keywords, written files, WebView content and started intents. openSearch and submit
 * go through the toolbar's SearchView, and tapDrawerRow waits for a drawer row to be enabled
 * before tapping it. The rotation tests set qualifiers and call controller.configurationChange,
 * then read views again through controller.get(), since the earlier ones belong to the old screen.
 */
package com.garrotor.amreader;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.dialog.SearchResultDialog;
import com.garrotor.amreader.fragments.AboutFragment;
import com.garrotor.amreader.fragments.HowToNavFragment;
import com.garrotor.amreader.fragments.LegalNoticesFragment;
import com.garrotor.amreader.fragments.RestorePurchaseFragment;
import com.garrotor.amreader.fragments.SearchFragment;
import com.garrotor.amreader.fragments.StoreFrontFragment;
import com.garrotor.amreader.fragments.WebPageFragment;
import com.garrotor.amreader.navigation.FragmentNavigator;
import com.garrotor.amreader.util.PreferencesManager;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.feed.IssueController;
import com.hightimes.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13 search, J14 latest news, J17 settings, J19 help pages and J20 help/contact, each from the
 * launcher against the stand-in server. (J16's web rows are covered by HomeStartTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SearchNewsAndSettingsJobsTest extends AppTestSupport {

    /**
     * Searching "one" shows article and issue tab counts and saves the keyword. A story of an
     * issue not yet downloaded opens its issue's SearchResultDialog. A second search replaces the
     * rows, and the Download button of its dialog downloads issue 1001 while staying on the store
     * front.
     */
    @Test
    public void searchShowsArticleAndIssueTabsKeepsTheKeywordAndOpensTheIssueDialog() {
        HomeActivity home = startApp();
        SearchFragment search = openSearch(home);
        submit(home, "one");
        waitUntil("search results", () -> texts(search.getView()).contains("ARTICLE (3)"));

        assertTrue(texts(search.getView()).contains("Issues (2)"));
        assertEquals(Arrays.asList("one"), new PreferencesManager(home).getKeywords());
        // a story of an issue that is not downloaded opens the dialog of its issue
        RecyclerView articles = search.getView().findViewById(R.id.vpPager).findViewById(R.id.recycler_view);
        articles.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SearchResultDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Reader - Travel Special"));
        ShadowDialog.getLatestDialog().dismiss();

        // a second search shows its own rows
        submit(home, "roaster");
        waitUntil("second results", () -> texts(search.getView()).contains("ARTICLE (1)"));
        RecyclerView roaster = search.getView().findViewById(R.id.vpPager).findViewById(R.id.recycler_view);
        // The only result's texts in order: issue title, section and story name.
        assertEquals(Arrays.asList("Spring 2024", "Features", "roaster-diary"), texts(roaster));
        // its issue is owned and not downloaded: the dialog's Download downloads it from the store front
        roaster.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download_issue).performClick();
        waitUntil("downloaded", () -> IssueController.getInstance(app).isDownloaded("1001"));
        assertTrue(topScreen(home) instanceof StoreFrontFragment);
    }

    /**
     * An empty keyword shows neither the progress nor the no-result panel and saves no keyword. An
     * unknown one shows the no-result panel with the keyword in quotes.
     */
    @Test
    public void emptyKeywordSearchesNothingAndAnUnknownOneSaysNoResult() {
        HomeActivity home = startApp();
        SearchFragment search = openSearch(home);
        submit(home, "");
        // A fixed idle instead of waitUntil, since nothing should change; it gives a search time
        // to start if one were begun.
        idleFor(300);
        assertEquals(View.GONE, search.getView().findViewById(R.id.view_group_progressbar).getVisibility());
        assertEquals(View.GONE, search.getView().findViewById(R.id.viewgroup_noresult).getVisibility());
        assertTrue(new PreferencesManager(home).getKeywords().isEmpty());

        submit(home, "zebra");
        waitUntil("no result", () -> search.getView().findViewById(R.id.rl_no_result_search).isShown());
        assertEquals("\"zebra\"", ((TextView) search.getView().findViewById(R.id.tv_searchkey_no_result)).getText().toString().trim());
    }

    /**
     * The news screen shows one tab per feed. An item opens the news viewer on the local reader2
     * index.html for rss_folder with tocID 61, and the reader, the news design and the section
     * file 61.js, which holds the item's title, are written to storage.
     */
    @Test
    public void latestNewsShowsATabPerFeedAndOpensAnItemInTheNewsViewer() throws Exception {
        HomeActivity home = startApp();
        tapDrawerRow(home, "Latest News");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the list loads 350 ms later
        View news = topScreen(home).getView();
        waitUntil("a tab per feed", () -> texts(news).containsAll(Arrays.asList("News", "Events", "Summer issue out now")));

        View item = find(news, "Summer issue out now");
        // Climbs from the title to the nearest view with a click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        idleFor(300);
        // Read again from the top screen, since the viewer is a new fragment.
        WebView page = topScreen(home).getView().findViewById(R.id.webWiew);
        File storage = new File(FileUtils.getStoragePath(home));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://" + storage + "/reader2/index.html#issueID=rss_folder&storyID=0&storyOrder=0&tocID=61&"));
        // what the news reader reads: its app, the news design pack and the feed's section file
        waitUntil("reader and news design pack", () -> new File(storage, "reader2/index.html").exists()
                && new File(storage, "rss_folder/config.xml").exists());
        // Reads the whole section file as UTF-8 to find the title in its JSON.
        String section = new String(Files.readAllBytes(new File(storage, "rss_folder/61.js").toPath()), StandardCharsets.UTF_8);
        assertTrue(section, section.contains("\"title\":\"Summer issue out now\""));
    }

    /**
     * Back is pressed before the list's delayed load. Running past that delay must not bring the
     * news screen back over the store front.
     */
    @Test
    public void leavingLatestNewsBeforeItsListLoadsGoesBack() {
        HomeActivity home = startApp();
        tapDrawerRow(home, "Latest News");
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // past the list's delayed start
        assertTrue(topScreen(home) instanceof StoreFrontFragment);
    }

    /**
     * The network is removed only after the drawer row is enabled, and a connectivity broadcast
     * lets the app notice. Latest News then toasts the no-network text and hides its tabs, and a
     * search shows the no-network panel.
     */
    @Test
    public void withoutNetworkLatestNewsAndSearchSayNoNetwork() {
        HomeActivity home = startApp();
        waitUntil("latest news row", () -> drawerRowEnabled(home, "Latest News"));
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);

        tapDrawerRow(home, "Latest News");
        assertEquals(home.getString(R.string.text_no_network_search), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, topScreen(home).getView().findViewById(R.id.tabs_latest_news).getVisibility());

        SearchFragment search = openSearch(home);
        submit(home, "one");
        waitUntil("no network panel", () -> search.getView().findViewById(R.id.rl_no_network).isShown());
    }

    /**
     * Checks the settings rows. How to Navigate and Legal Notices open their screens, and back
     * returns to the same rows. The version row opens WebViewActivity on the publisher's site, and
     * a rotation rebuilds the screen with as many rows.
     */
    @Test
    public void settingsListOpensHowToNavigateLegalNoticesAndThePublishersSite() {
        HomeActivity home = startApp();
        tapDrawerRow(home, "Settings and Support");
        RecyclerView rows = topScreen(home).getView().findViewById(R.id.recycler_settings);
        assertTrue(texts(rows).containsAll(Arrays.asList("Content", "Restore Purchases", "Manage Storage", "Support",
                "How to Navigate", "Help and FAQ", "Contact Us", "Legal Notices")));

        tapRow(rows, "How to Navigate");
        assertTrue(topScreen(home) instanceof HowToNavFragment);
        assertTrue(texts(topScreen(home).getView()).containsAll(Arrays.asList("Tap on the screen", "Swipe left and right")));
        home.onBackPressed();
        idleFor(100);
        tapRow(rows, "Legal Notices");
        assertTrue(topScreen(home) instanceof LegalNoticesFragment);
        WebView notices = topScreen(home).getView().findViewById(R.id.webview);
        assertTrue(shadowOf(notices).getLastLoadDataWithBaseURL().data.startsWith("<h2>Terms of Service</h2>"));
        home.onBackPressed();
        idleFor(100);
        // The version row is matched by its full two-line label.
        tapRow(rows, "Version 15.0 (15)\nby jdoe");
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://www.examplepub.example/", site.getStringExtra("url"));

        // turning the device makes the screen anew with the same rows
        int rowCount = rows.getAdapter().getItemCount();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idleFor(300);
        assertEquals(rowCount, ((RecyclerView) topScreen(controller.get()).getView().findViewById(R.id.recycler_settings)).getAdapter().getItemCount());
    }

    /**
     * On a tablet in landscape, settings opens with RestorePurchaseFragment in the right pane. Row
     * taps swap only the pane while settings stays on top, and turning to portrait shows
     * RestorePurchaseFragment in the pane again.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void settingsOnATabletShowTheChosenRowInTheRightPane() {
        HomeActivity home = startApp();
        tapDrawerRow(home, "Settings and Support");
        Fragment settings = topScreen(home);
        assertTrue(pane(settings) instanceof RestorePurchaseFragment);

        RecyclerView rows = settings.getView().findViewById(R.id.recycler_settings);
        tapRow(rows, "How to Navigate");
        assertTrue(pane(settings) instanceof HowToNavFragment);
        assertTrue(texts(pane(settings).getView()).containsAll(Arrays.asList("Tap on the screen", "Share")));
        tapRow(rows, "Legal Notices");
        assertTrue(pane(settings) instanceof LegalNoticesFragment);
        assertEquals(settings, topScreen(home));

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        idleFor(300);
        assertTrue(pane(topScreen(controller.get())) instanceof RestorePurchaseFragment);
    }

    /**
     * Waits for Redeem Voucher to be enabled as the sign that the server's settings are loaded.
     * About's rows 5 and 6 must each open a WebPageFragment titled with the page name, whose HTML
     * starts with that name as a heading.
     */
    @Test
    public void aboutOpensTermsAndPrivacyFromTheServersSettings() {
        HomeActivity home = startApp();
        waitUntil("server settings", () -> drawerRowEnabled(home, "Redeem Voucher"));
        // no row or button opens About: this is the call the drawer makes for its tags
        home.onMenuItemSelected(FragmentNavigator.MENU_ITEM_ABOUT);
        idleFor(100);
        AboutFragment about = (AboutFragment) topScreen(home);
        String[][] pages = {{"5", "Terms of Service"}, {"6", "Privacy Policy"}};
        for (String[] page : pages) {
            // The parent and view are passed as null, so only the position picks the page.
            about.onItemClick(null, null, Integer.parseInt(page[0]), 0); // the click of that row
            idleFor(100);
            assertTrue(topScreen(home) instanceof WebPageFragment);
            assertEquals(page[1], home.getTitle().toString());
            assertTrue(shadowOf((WebView) topScreen(home).getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
                    .startsWith("<h2>" + page[1] + "</h2>"));
            home.onBackPressed();
            idleFor(100);
        }
    }

    /**
     * A sticky battery broadcast of 80 out of 100 lets the mail body report 80%. Help opens
     * ACTION_VIEW on the support address. Contact Us starts an intent wrapping
     * ACTION_SEND_MULTIPLE to the editors, with the subject and a body naming the platform and
     * battery level.
     */
    @Test
    public void helpOpensTheSupportCentreAndContactUsMailsTheEditorsWithDeviceDetails() {
        // the system's battery state, which every device has
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        HomeActivity home = startApp();
        waitUntil("server settings", () -> drawerRowEnabled(home, "Redeem Voucher"));
        tapDrawerRow(home, "Settings and Support");
        RecyclerView rows = topScreen(home).getView().findViewById(R.id.recycler_settings);

        tapRow(rows, "Help and FAQ");
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("http://localhost:18080/support/hc", help.getDataString());

        tapRow(rows, "Contact Us");
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[] {"editor@publisher.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Contact Us: Magazine Reader", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Platform: Android") && body.contains("Battery Level: 80%"));
    }

    // ----- the way a person goes

    private SearchFragment openSearch(HomeActivity home) {
        // Clicks the toolbar's search action, then finds the search screen by its navigator tag
        // after 200 ms.
        home.findViewById(R.id.action_search).performClick();
        idleFor(200);
        return (SearchFragment) home.getSupportFragmentManager().findFragmentByTag(FragmentNavigator.MENU_ITEM_SEARCH);
    }

    /** Types the keyword into the toolbar's search box and presses enter. */
    private void submit(HomeActivity home, String keyword) {
        // setQuery with submit true fires the query listener as the enter key would.
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(keyword, true);
    }

    private boolean drawerRowEnabled(HomeActivity home, String title) {
        // Null while the drawer list doesn't show the row yet.
        View row = row(home.findViewById(R.id.RecyclerView), title);
        return row != null && find(row, title).isEnabled(); // a disabled row is dimmed and its title disabled
    }

    private void tapDrawerRow(HomeActivity home, String title) {
        // Drawer rows start disabled until their data arrives, so tapping before this wait could
        // do nothing.
        waitUntil("drawer row " + title, () -> drawerRowEnabled(home, title));
        tapRow(home.findViewById(R.id.RecyclerView), title);
    }

    // ----- what the screen shows


    /** The settings screen's right pane (tablets). */
    private static Fragment pane(Fragment settings) {
        // Null when no fragment is in the fragsettings container.
        return settings.getChildFragmentManager().findFragmentById(R.id.fragsettings);
    }


}
