/*
 * Gives each Robolectric test a fresh app and the helpers to drive its screens. startWorld runs
 * before every test. It starts and resets the local ApiServer, shuts down the download queues, and
 * nulls the self-typed static fields of the listed classes. It also makes the billing bind action
 * unbindable and fixes the ANDROID_ID. Tests then call startApp, which builds HomeActivity and
 * keeps its controller. They read and drive the screen with texts, find, row, tap and touch.
 * waitUntil and idleFor alternate main-looper idling with real sleeps, so work on real background
 * threads can post its results back.
 */
package com.garrotor.amreader;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrotor.amreader.fragments.accountSetting.AccountSettingFactory;
import com.garrotor.amreader.navigation.FragmentNavigator;
import com.garrotor.amreader.navigation.TitleHolder;
import com.garrotor.android.core.database.DatabaseHelper;
import com.garrotor.android.core.download.DownloadQueueManager;
import com.garrotor.android.core.feed.ContentManager;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.rss.RssManager;
import com.garrotor.android.core.readerView.AMReaderView;
import com.garrotor.android.core.serviceAPI.RequestManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app as it runs: the stand-in server on localhost, this machine
 * without a Play Store (its billing service can't be bound), and the process-wide singletons of the
 * app cleared, because Robolectric gives every test a new Application in the same class loader.
 */
public abstract class AppTestSupport {

    /**
     * The intent action the app binds for in-app billing. startWorld declares it unbindable, and a
     * subclass can lift that around a single tap.
     */
    public static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";

    protected Application app;
    /** The launcher activity's controller, once startApp has run. */
    protected ActivityController<HomeActivity> controller;

    @Before
    public void startWorld() throws Exception {
        // start() runs before every test and reset() right after it, so each test sees the server
        // freshly reset rather than what the previous test left on it.
        ApiServer.start();
        ApiServer.reset();
        // Runs before the fields below are cleared, so no queue left from the previous test is
        // still working when they are nulled.
        DownloadQueueManager.shutdownAll();
        // Resets each listed class by nulling every static, non-final field whose type is exactly
        // that class, the shape of a lazily held singleton instance. Final fields are skipped
        // because Field.set on a static final field throws IllegalAccessException even after
        // setAccessible.
        for (Class<?> c : new Class<?>[] {IssueController.class, ContentManager.class, DatabaseHelper.class,
                RequestManager.class, RssManager.class, AMReaderView.class, FragmentNavigator.class,
                TitleHolder.class, AccountSettingFactory.class}) {
            for (Field f : c.getDeclaredFields()) {
                // The test is ==, not isAssignableFrom, so a static of a subclass or interface
                // type is left as it is.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        // Makes bindService for the billing action report failure, as on a machine with no Play
        // Store.
        shadowOf(app).declareActionUnbindable(BILLING_BIND);
        // A fixed ANDROID_ID, which PurchaseJobsTest puts in the path of its entitlement queries.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-1");
    }

    /** Starts the launcher activity as the system does and lets its first requests finish. */
    protected HomeActivity startApp() {
        // setup() runs create, start, postCreate, resume and visible in order. The 300 ms of
        // idling then lets the first server answers arrive.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idleFor(300);
        return controller.get();
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // A 20-second wall-clock deadline, not looper time, because the awaited work runs partly
        // on real threads. Each round idles the main looper before checking, so results those
        // threads posted back are delivered first.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        // Reached only if 20 s pass without the condition holding. fail throws, ending the test
        // with the description in its message.
        fail("timed out waiting for " + what);
    }

    /**
     * Pumps the main looper about every 10 ms for at least the given wall-clock time. The do-while
     * idles at least once, even for 0 ms.
     */
    protected void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** The screen on top of the navigator's back stack. */
    protected static Fragment topScreen(HomeActivity home) {
        FragmentManager fm = home.getSupportFragmentManager();
        // Uses the top back-stack entry's name as the fragment tag, so each screen must be pushed
        // with its entry name equal to its tag. With an empty back stack the index is -1 and the
        // lookup fails.
        return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
    }

    /** The texts a person sees in the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree. A parent's own text comes before its
        // children's, giving depth-first layout order.
        if (view.getVisibility() == View.VISIBLE) {
            // Blank texts are dropped and the others trimmed, so " Store " is collected as
            // "Store".
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                texts.add(((TextView) view).getText().toString().trim());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The visible text view showing exactly this text, or null. */
    protected static View find(View view, String text) {
        // Only each view's own visibility flag is checked along the path, and the first match in
        // depth-first order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list that shows the text, or null; a RecyclerView is scrolled until it shows it. */
    protected static View row(View list, String text) {
        View row = find(list, text);
        // A RecyclerView only has views for rows near the screen. If the text is not found, each
        // adapter position is scrolled to in turn until one shows it or the items run out.
        // getAdapter() must not be null here.
        for (int i = 0; row == null && list instanceof RecyclerView && i < ((RecyclerView) list).getAdapter().getItemCount(); i++) {
            ((RecyclerView) list).scrollToPosition(i);
            // scrollToPosition only requests a layout. Measuring and laying out at the list's own
            // size and bounds creates the new rows before find looks again.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            row = find(list, text);
        }
        // The match is usually a text view inside the row. Walking up to the list's direct child
        // yields the row itself, whose bounds tap uses.
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list row that shows the text, down and up as a finger does. */
    protected void tapRow(View list, String text) {
        // If no row shows the text, row returns null and tap fails with a NullPointerException.
        tap(list, row(list, text));
    }

    /**
     * Taps the row of the list, down and up as a finger does. The clock first moves on past the
     * double-tap timeout, as it does between a person's taps, so that two taps on one row are two
     * taps and not a double tap.
     */
    protected void tap(View list, View row) {
        // The shadow looper's idleFor advances the simulated clock and runs what falls due, so
        // this wait costs no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        // The row's centre in the list's coordinates, since a direct child's left and top are
        // relative to the list. For example, a row at top 200 with height 100 is tapped at y 250.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share down time now, and the up follows 10 ms later, so the list sees a
        // short press and not a long one.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The 300 ms lets the click's navigation or started activity settle before the caller
        // checks it.
        idleFor(300);
    }

    /** A finger across the view, from and to the given parts of its width. */
    protected void touch(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The finger goes down at the from fraction of the width, moves three times at quarter
        // steps 10 ms apart, and lifts at the to fraction, all at mid-height. From 0.8 to 0.2 on a
        // 1000-pixel view: down at 800, moves at 650, 500 and 350, up at 200.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        for (int i = 1; i <= 3; i++) {
            float x = view.getWidth() * (from + (to - from) * i / 4);
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
        // Half a second of looper time lets what the gesture posted, such as settling scrolls,
        // run. Real idling then lets background work catch up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleFor(100);
    }

    /**
     * An interrupt sets the thread's flag again so it is not lost, and the calling loop simply
     * continues.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
