/*
 * Exercises the issue reader of HomeActivity under Robolectric. openSpring downloads issue 1001
 * through IssueController, opens it from the store front and returns the IssueViewFragment once
 * reader() sees four pages with the loading layout gone. Tests then drive the PDF view with
 * touches: tapPage shows the bottom bar and flingPage moves on. switchReadMode enters or leaves
 * text mode, and story feeds reader links to the text page's WebViewClient. Results are read from
 * the PDF view's current page, the WebView's last loaded URL, AppPreferences, IssueController
 * bookmarks, files under the issue directory and intents started on the shadow application.
 */
package com.garrotor.amreader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.fragments.IssueViewFragment;
import com.garrotor.amreader.fragments.NavigationDrawerFragment;
import com.garrotor.amreader.navigation.FragmentNavigator;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.StoryDataDisplay;
import com.garrotor.android.core.preferences.AppPreferences;
import com.garrotor.android.core.readerView.itemView.AdFragment;
import com.garrotor.android.core.readerView.itemView.TextModeFragment;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.view.AMPDFView;
import com.hightimes.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading jobs: an issue in PDF mode with its gallery, a story in text mode and its settings,
 * bookmarks, sharing, links and ads in a story, the last read article and the contents list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest extends AppTestSupport {

    /**
     * Text the store front, contents and bookmark lists show for the issue used by these tests;
     * openSpring finds the cover by it.
     */
    private static final String SPRING = "Spring 2024";
    /**
     * Set by openSpring or startApp before any helper that looks up views.
     */
    private HomeActivity home;

    @Test
    public void pdfModeShowsThePagesAndGalleryAndSavesTheLastReadPage() {
        openSpring();
        // A newly opened issue starts on page 1, and the merged PDF must exist with content in the
        // issue directory.
        assertEquals(1, pdf().getCurrentPage());
        assertTrue(new File(FileUtils.getIssueDir(app, "1001"), "pdf_full_pages.pdf").length() > 0);

        tapPage();
        View gallery = home.findViewById(R.id.pdf_gallery);
        // The gallery labels pages 2 and 3 as one spread item with left and right previews, and
        // pages 1 and 4 as single items.
        assertTrue(shows(gallery, "1", "2 - 3", "4"));
        ImageView right = ((View) find(gallery, "2 - 3").getParent()).findViewById(R.id.img_preview_right);
        // The preview is tapped only once its thumbnail has loaded.
        waitUntil("thumbnails", () -> right.getDrawable() != null);
        // Tapping the right half of the 2 - 3 spread opens page 3, not page 2.
        right.performClick();
        idleFor(300);
        assertEquals(3, pdf().getCurrentPage());

        home.onBackPressed();
        idleFor(300);
        AppPreferences lastRead = new AppPreferences(app);
        // Leaving the reader saves the issue id, page and view mode. Mode 1 is PDF mode: the
        // read-mode test sees mode 0 in text and 1 after switching back.
        assertEquals("1001 page 3 mode 1", lastRead.getLastIssueId() + " page " + lastRead.getLastPosition() + " mode " + lastRead.getIssueViewMode());
    }

    @Test
    public void readModeSwitchShowsTheStoryOfThePageAsTextAndBackOnItsFirstPage() {
        IssueViewFragment reader = openSpring();
        // One fling from page 1 moves on, so the text story shown is that page's story, id 5001 in
        // the URL check.
        flingPage();
        switchReadMode();
        assertEquals(0, reader.getCurrentMode2());
        String url = storyUrl(), files = FileUtils.getIssuesDir(app);
        // The text page loads a local reader HTML from the issues directory, with the issue,
        // contents and story ids in its fragment plus the design path. Both the reader file and
        // the design config must have been unpacked there.
        assertTrue(url, url.startsWith("file://" + files + "/reader2/reader4.html#issueID=1001&tocID=201&storyID=5001&")
                && url.contains("&designPath=/designs/31"));
        assertTrue(new File(files, "reader2/reader4.html").isFile() && new File(files, "designs/31/config.xml").isFile());

        // The PDF view is hidden in text mode, so the bottom bar is brought up through the story's
        // body-click link rather than tapPage.
        story("amreader:clickBody");
        switchReadMode();
        assertEquals(1, reader.getCurrentMode2());
        // Back in PDF mode the reader opens on the story's first page, page 1 here, and hides the
        // text pager.
        waitUntil("story's first page", () -> pdf().getCurrentPage() == 1 && pdf().isShown() && !home.findViewById(R.id.reader_view).isShown());
    }

    @Test
    public void textModePageKeepsItsStoryThroughItsSavedArguments() {
        openSpring();
        flingPage();
        switchReadMode();
        Bundle arguments = storyPage().getArguments();
        // Round-trips the page arguments through a Parcel, as saving and restoring state would,
        // then compares view type, image URL and header before and after. A field the Parcelable
        // fails to write or read shows up as a mismatch.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(arguments);
        // Rewinds so readBundle starts at the first written byte.
        parcel.setDataPosition(0);
        // StoryDataDisplay's class loader is needed to unparcel the custom Parcelable inside the
        // bundle.
        Bundle saved = parcel.readBundle(StoryDataDisplay.class.getClassLoader());
        parcel.recycle();
        StoryDataDisplay story = arguments.getParcelable("storyDataDisplay");
        StoryDataDisplay restored = saved.getParcelable("storyDataDisplay");
        assertEquals(story.getViewType() + " " + story.getImageUrl() + " " + story.getHeader(),
                restored.getViewType() + " " + restored.getImageUrl() + " " + restored.getHeader());
    }

    @Test
    public void fontSizeAndDayNightOfTextModeAreKeptInThePreferences() {
        openSpring();
        switchReadMode();
        story("amreader:clickBody");
        home.findViewById(R.id.img_switch_font_size).performClick();
        // pass advances the looper clock, so the dialog's delayed posts run before the dialog is
        // looked up.
        pass(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView sizes = dialog.findViewById(R.id.lvItemFontSizes);
        // Picks the entry at position 2, which then appears as fontSize=2 in the URL and 2 in the
        // preferences.
        sizes.performItemClick(sizes.getChildAt(2), 2, 0);
        dialog.findViewById(R.id.tvChange).performClick();
        // The story page reloads with the size as a URL parameter, so the last loaded URL reflects
        // the choice.
        waitUntil("larger text", () -> storyUrl().contains("&fontSize=2&"));
        home.findViewById(R.id.img_switch_day_night).performClick();
        // The toggle goes to night, seen as mode=1 in the URL and 1 in the stored light-dark
        // setting.
        waitUntil("night mode", () -> storyUrl().contains("&mode=1&"));
        assertEquals(2, new AppPreferences(app).getFontSize());
        assertEquals(1, new AppPreferences(app).getLightDarkSetting());
    }

    @Test
    public void bookmarkedStoryOfThePageIsListedInMyBookmarks() {
        openSpring();
        tapPage();
        // On this page the bookmark button acts at once. The landscape test shows that a spread
        // opens a story list instead.
        home.findViewById(R.id.img_bookmark).performClick();
        waitUntil("bookmarked", () -> home.findViewById(R.id.img_bookmark).isSelected());
        tapDrawer(R.string.txt_my_bookmarks);
        View screen = home.getSupportFragmentManager().findFragmentByTag(FragmentNavigator.MENU_ITEM_BOOKMARK).getView();
        waitUntil("bookmarks", () -> shows(screen, SPRING, "Gardens in Bloom"));
        // Only the page's story is listed; the issue's other stories must be absent.
        assertFalse(shows(screen, "A Coffee Roaster's Diary"));
    }

    /** The drawer's check for bookmarks ends after the drawer has left, as when the activity closes. */
    @Test
    public void bookmarkCheckEndingAfterTheDrawerLeftIsHarmless() {
        home = startApp();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer_container);
        // Starts the bookmark check, removes the drawer at once and lets a second pass. The test
        // passes as long as the check finishing after removal raises nothing.
        drawer.checkBookmarks();
        home.getSupportFragmentManager().beginTransaction().remove(drawer).commitNow();
        idleFor(1000);
    }

    @Test
    public void bookmarkedStoryOfTheLastPageOpensThereFromMyBookmarks() {
        openSpring();
        // Three flings from page 1 reach page 4, the last, whose story is then bookmarked.
        flingPage();
        flingPage();
        flingPage();
        tapPage();
        home.findViewById(R.id.img_bookmark).performClick();
        waitUntil("bookmarked", () -> home.findViewById(R.id.img_bookmark).isSelected());
        home.onBackPressed();
        pass(300);
        tapDrawer(R.string.txt_my_bookmarks);
        GridView grid = home.findViewById(R.id.sticky_grid_view_bookmark_list);
        waitUntil("bookmarks", () -> shows(grid, "The New Bridge Opens"));
        View item = find(grid, "The New Bridge Opens");
        // Climbs from the title view to the grid's direct child, because performItemClick needs
        // the item view and its position.
        while (item.getParent() != grid) {
            item = (View) item.getParent();
        }
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        reader();
        // Opening the bookmark lands on its story's page, 4.
        waitUntil("story's page", () -> pdf().getCurrentPage() == 4);

        // the bookmark taken back in the reader is gone from the list the back key returns to
        tapPage();
        home.findViewById(R.id.img_bookmark).performClick();
        waitUntil("not bookmarked", () -> !home.findViewById(R.id.img_bookmark).isSelected());
        home.onBackPressed();
        pass(300);
        // Back returns to the bookmark grid, which must refresh and drop the removed entry.
        assertTrue(grid.isShown());
        waitUntil("bookmark gone", () -> !shows(grid, "The New Bridge Opens"));
    }

    @Test
    @Config(qualifiers = "land")
    public void storiesOfASpreadAreBookmarkedThroughTheStoryList() {
        openSpring();
        flingPage();
        // In landscape the fling lands on the 2 - 3 spread, so the bookmark button opens a dialog
        // listing its stories. Two rows are selected and confirmed, and only those ids become
        // bookmarks.
        tapPage();
        home.findViewById(R.id.img_bookmark).performClick();
        pass(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        row(find(dialog, "Gardens in Bloom")).performClick();
        row(find(dialog, "A Coffee Roaster's Diary")).performClick();
        dialog.findViewById(R.id.tv_bookmark_share).performClick();
        pass(300);
        IssueController issues = IssueController.getInstance(app);
        assertTrue(issues.isBookmarked("1001", "5001") && issues.isBookmarked("1001", "5002"));
        // Story 5003 was not selected, so it stays unbookmarked.
        assertFalse(issues.isBookmarked("1001", "5003"));
    }

    @Test
    public void sharedStoryGoesToTheChosenAppWithTitleTextAndStoreLink() {
        // Registers an activity that resolves ACTION_SEND with an image type, so the share dialog
        // has a target labelled Mail.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        mail.nonLocalizedLabel = "Mail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), mail);
        openSpring();
        tapPage();
        home.findViewById(R.id.img_share).performClick();
        pass(300);
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.share_intent_gridview);
        View target = (View) find(targets, "Mail").getParent();
        // indexOfChild gives the position among visible children, which matches the adapter
        // position while the grid is unscrolled.
        targets.performItemClick(target, targets.indexOfChild(target), 0);
        Intent sent = shadowOf(app).getNextStartedActivity();
        // The chosen target's package is set on the intent, so it goes straight to that app.
        assertEquals(Intent.ACTION_SEND + " com.example.mail", sent.getAction() + " " + sent.getPackage());
        assertEquals("Gardens in Bloom", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The subject is the page's story header, and the text carries the issue name and the
        // store link from ApiConfig.
        assertTrue(text, text.contains(SPRING) && text.contains(ApiConfig.playStoreUrl));
    }

    @Test
    public void linksMailAndAdsOfAStoryOpenTheirPages() {
        IssueViewFragment reader = openSpring();
        switchReadMode();
        // Waits for the text page to load, so its WebView and client exist before links are fed
        // in.
        storyUrl();
        story("amreader:hyperlink/http://www.example.com/gardens");
        // An http link starts an activity carrying the address in a "url" extra.
        assertEquals("http://www.example.com/gardens", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        story("amreader:hyperlink/mailto:ann.field@example.com");
        // A mailto link is wrapped: the started intent holds the ACTION_SENDTO intent in
        // EXTRA_INTENT, as a chooser intent does.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:ann.field@example.com", mail.getDataString());

        // go-next moves to the next text page, where an AdFragment is among the reader's child
        // fragments. Clicking its view opens WebViewActivity at the ad's target.
        story("amreader:go-next");
        reader.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof AdFragment).findFirst().get().getView().performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.publisher.example/subscribe", web.getStringExtra("url"));
    }

    @Test
    public void lastReadArticleReopensTheSavedPageAndDownloadsAnIssueDeletedSinceAgain() {
        openSpring();
        // Two flings from page 1 end on page 3, which leaving the reader saves as the last read
        // page.
        flingPage();
        flingPage();
        home.onBackPressed();
        pass(300);
        tapDrawer(R.string.txt_last_read_article);
        reader();
        waitUntil("saved page", () -> pdf().getCurrentPage() == 3);

        // the entry stays for the purchased issue once deleted: it is downloaded, not opened
        home.onBackPressed();
        pass(300);
        IssueController.getInstance(app).deleteIssue("1001");
        File page = new File(FileUtils.getIssueDir(app, "1001"), "page-1.pdf");
        // The page file must be gone before the drawer entry is used again, so the entry finds the
        // issue no longer downloaded.
        waitUntil("deleted", () -> !page.exists());
        pass(300);
        tapDrawer(R.string.txt_last_read_article);
        waitUntil("downloaded again", () -> IssueController.getInstance(app).isDownloaded("1001"));
        assertTrue(page.length() > 0);
        // For a deleted issue the entry only downloads it; the reader fragment is never added.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(FragmentNavigator.MENU_ITEM_ISSUE_VIEW));
    }

    @Test
    public void contentsListOfTheReaderOpensTheTappedStory() {
        openSpring();
        tapDrawer(R.string.txt_content);
        View screen = home.getSupportFragmentManager().findFragmentByTag(FragmentNavigator.MENU_ITEM_CONTENT).getView();
        waitUntil("contents", () -> shows(screen, "Gardens in Bloom", "A Coffee Roaster's Diary", "The New Bridge Opens"));
        // row climbs to the RecyclerView's child, so the click lands on the list item.
        row(find(screen, "A Coffee Roaster's Diary")).performClick();
        reader();
        // The tapped story starts on page 3.
        waitUntil("story page", () -> pdf().getCurrentPage() == 3);
    }

    @Test
    public void storyWhoseFilesAreMissingIsDownloadedAgainBeforeItShows() {
        openSpring();
        File story = new File(FileUtils.getIssueDir(app, "1001"), "5001");
        // Removes the story's unpacked folder, so text mode must fetch it again. Its HTML and
        // image reappear before the page loads.
        FileUtils.deleteDirectory(story);
        switchReadMode();
        waitUntil("story files", () -> new File(story, "story.html").isFile() && new File(story, "magnolia.jpg").isFile());
        assertTrue(storyUrl().contains("&storyID=5001&"));
    }

    private IssueViewFragment openSpring() {
        home = startApp();
        // Waits for the store front to list the issue, then downloads through IssueController
        // instead of the UI.
        waitUntil("store front", () -> find(home.getWindow().getDecorView(), SPRING) != null);
        IssueController.getInstance(app).downloadIssue("1001", false);
        waitUntil("download", () -> IssueController.getInstance(app).isDownloaded("1001"));
        find(home.getWindow().getDecorView(), SPRING).performClick();
        // The cover tap shows a dialog after delayed posts, and its View button opens the reader.
        pass(1500);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "View").performClick();
        return reader();
    }

    /** The reader on top, once its pages are merged and shown. */
    private IssueViewFragment reader() {
        // Four pages and a gone loading layout mean the page files were merged and shown. The
        // fragment is then found by its navigator tag.
        waitUntil("reader", () -> pdf() != null && pdf().getPageCount() == 4
                && home.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return (IssueViewFragment) home.getSupportFragmentManager().findFragmentByTag(FragmentNavigator.MENU_ITEM_ISSUE_VIEW);
    }

    private AMPDFView pdf() {
        return home.findViewById(R.id.pdf_view);
    }

    /** On a page with stories, a tap shows the bottom bar. */
    private void tapPage() {
        touch(pdf(), 0.5f, 0.5f);
    }

    /** On to the next page or spread. */
    private void flingPage() {
        touch(pdf(), 0.9f, 0.1f);
    }

    /**
     * Taps the read mode switch of the bottom bar. Robolectric reports a configuration change on the
     * relayout after the status bar was hidden (a device doesn't), and the page change it brings would
     * cut short the fade that ends in the switch; so that relayout comes first.
     */
    private void switchReadMode() {
        // Re-applying the window attributes forces that relayout now, and the pass lets its
        // configuration change settle before the tap.
        home.getWindow().setAttributes(home.getWindow().getAttributes());
        pass(300);
        // The page is tapped only when the switch is not already showing, for example right after
        // opening the issue.
        if (!home.findViewById(R.id.ln_first).isShown()) {
            tapPage();
        }
        home.findViewById(R.id.ln_first).performClick();
        pass(1000);
    }

    /** The story page of text mode follows a link of the reader app, as its WebView does. */
    private void story(String link) {
        WebView web = storyView();
        // Calls the client's shouldOverrideUrlLoading with the link, as a navigation inside the
        // WebView would, then lets the resulting posted work run.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        pass(500);
    }

    private String storyUrl() {
        // storyView is null until the pager has created the current text page, so this waits for
        // the page and its first loaded URL.
        waitUntil("story page", () -> storyView() != null && shadowOf(storyView()).getLastLoadedUrl() != null);
        return shadowOf(storyView()).getLastLoadedUrl();
    }

    /** The WebView of the current text mode page. */
    private WebView storyView() {
        Fragment page = storyPage();
        // Null while the pager has no text page at its current position, which storyUrl waits out.
        return page == null ? null : page.getView().findViewById(R.id.custom_web_view);
    }

    /** The current text mode page. */
    private Fragment storyPage() {
        ViewPager pages = home.findViewById(R.id.reader_view);
        for (Fragment page : reader().getChildFragmentManager().getFragments()) {
            // The pager also keeps neighbouring pages as fragments, so the page is matched on its
            // position against the current item.
            if (page instanceof TextModeFragment && ((TextModeFragment) page).getPosition() == pages.getCurrentItem()) {
                return page;
            }
        }
        return null;
    }

    /** Taps an enabled drawer row, as its click listener does. */
    private void tapDrawer(int titleId) {
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer_container);
        String title = home.getString(titleId);
        // Waits for a row with that title that is both present and enabled, then selects it by
        // title.
        waitUntil("drawer row", () -> drawer.menuItems.stream().anyMatch(item -> title.equals(item.getTitle()) && item.isEnabled()));
        drawer.handleMenuItem(title);
        pass(300);
    }

    /** Lets the posted delays pass. */
    private void pass(long millis) {
        // Advances the main looper's clock so delayed posts fire, then idles further for any work
        // they post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idleFor(100);
    }

    /** The row of a list that shows the view. */
    private static View row(View view) {
        // A view outside any RecyclerView climbs to the root and ends in an exception at the cast
        // or on a null parent.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }


    /** Whether the view shows all the texts. */
    private static boolean shows(View view, String... texts) {
        // Returns true when no texts are given, since allMatch on an empty stream is true.
        return Arrays.stream(texts).allMatch(text -> find(view, text) != null);
    }
}
