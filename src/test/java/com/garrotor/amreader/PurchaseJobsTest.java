/*
 * Runs purchases end to end from HomeActivity. Each test picks a store type, starts the app, taps
 * Buy now, Subscribe or Restore, and reads the server's entitlement list over HTTP. Each store is
 * first tried ungranted, and the list must keep its single initial id. Then the product is granted
 * through that store's test hook, and the purchase must add ids. useStore and the grants change
 * process-wide static state, which takeBackGrants puts back after every test. withPlayStore opens
 * the billing bind for one tap only.
 */
package com.garrotor.amreader;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductType;
import com.android.vending.billing.IInAppBillingService;
import com.braintreepayments.api.Braintree;
import com.garrotor.amreader.adapters.IssuePagerAdapter;
import com.garrotor.amreader.dialog.SubscribeDialog;
import com.garrotor.amreader.fragments.NavigationDrawerFragment;
import com.garrotor.amreader.fragments.SettingsFragment;
import com.garrotor.amreader.fragments.StoreFrontFragment;
import com.garrotor.amreader.navigation.FragmentNavigator;
import com.garrotor.android.core.preferences.PreferenceStore;
import com.garrotor.android.core.purchase.StoreConstants;
import com.hightimes.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Purchase jobs, each from HomeActivity against the stand-in server: J28 buying an issue through
 * Google Play, Amazon and Braintree, J29 subscribing, J22 restoring purchases, J30 the Braintree
 * account. The stores answer "not purchased" until the test's own grant, taken back in @After.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest extends AppTestSupport {

    /**
     * Product ids used both to grant ownership through the stores' test hooks and, after each
     * test, to take it back.
     */
    private static final String SUMMER = "com.example.magazine.issue1002";
    private static final String TRAVEL = "com.example.magazine.special1003";
    private static final String MONTHLY = "com.example.magazine.sub.1month";
    /** Amazon's term sku of the monthly plan. */
    private static final String MONTHLY_TERM = MONTHLY + "_Monthly";
    private HomeActivity home;
    /**
     * The store type in force before useStore changed it. -1 means useStore was not called, so the
     * static is left alone.
     */
    private int configuredStore = -1;

    @After
    public void takeBackGrants() {
        if (configuredStore >= 0) {
            StoreConstants.STORE_TYPE = configuredStore;
        }
        // Every grant is cleared whatever store the test used, so the next test starts from "not
        // purchased" in all of them.
        IInAppBillingService.Stub.grantForTest(app, SUMMER, null);
        IInAppBillingService.Stub.grantForTest(app, TRAVEL, null);
        IInAppBillingService.Stub.grantForTest(app, MONTHLY, null);
        PurchasingService.grantForTest(SUMMER, null);
        PurchasingService.grantForTest(MONTHLY_TERM, null);
        Braintree.nonceForTest(null);
    }

    /**
     * The account is added before start(), so it is already on the device when the app first runs.
     */
    @Test
    public void buyIssueOnGooglePlay() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("reader@gmail.com", "com.google"));
        start();
        withPlayStore(() -> find(tab(0), "Buy now").performClick());
        idleFor(300);
        // Ungranted, the tap opens no Play buy screen, and the list stays at its one initial id.
        assertNull(shadowOf(home).getLastIntentSenderRequest());
        assertEquals("[\"1001\"]", entitled(""));

        // Granted as an in-app product, the same tap opens the buy screen, whose answer adds the
        // issue and turns its button into Download.
        IInAppBillingService.Stub.grantForTest(app, SUMMER, "inapp");
        withPlayStore(() -> find(tab(0), "Buy now").performClick());
        payOnPlayBuyScreen();
        waitUntil("downloadable", () -> texts(tab(0)).contains("Download"));
        assertEquals("[\"1001\",\"1002\"]", entitled(""));
    }

    @Test
    public void buyIssueOnAmazon() {
        useStore(2);
        start();
        find(tab(0), "Buy now").performClick();
        idleFor(300);
        assertEquals("[\"1001\"]", entitled(""));

        // After the grant the same tap completes with no buy screen to answer, and waitUntil
        // allows up to 20 s for Download to appear.
        PurchasingService.grantForTest(SUMMER, ProductType.ENTITLED);
        find(tab(0), "Buy now").performClick();
        waitUntil("downloadable", () -> texts(tab(0)).contains("Download"));
        assertEquals("[\"1001\",\"1002\"]", entitled(""));
    }

    /** Braintree buys with a card, which needs a signed-in user. */
    @Test
    public void buyIssueWithBraintreeCard() {
        useStore(3);
        start();
        find(tab(0), "Buy now").performClick();
        // Before sign-in the tap shows the no-login message instead of the card form. The dialog
        // is dismissed so later dialogs are the latest.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.message_no_login_on_app)));
        ShadowDialog.getLatestDialog().dismiss();
        signIn();
        find(tab(0), "Buy now").performClick();
        waitUntil("card form", () -> shown(R.id.llUpdateCard));
        home.findViewById(R.id.tvPurchase).performClick();
        // Submitting the empty form must set an error on the card number field instead of paying.
        assertNotNull(((EditText) home.findViewById(R.id.etCardNumber)).getError());

        payOnCardForm();
        // This path is checked in the third tab. The query adds the user id because the purchase
        // is the signed-in user's.
        waitUntil("in My Library", () -> texts(tab(2)).contains("Summer 2024"));
        assertEquals("[\"1001\",\"1002\"]", entitled("?UserID=801"));
    }

    /** J29 with the config's store: Google Play lists its plans with their prices; unpaid, then granted. */
    @Test
    public void subscribeOnGooglePlay() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("reader@gmail.com", "com.google"));
        start();
        View plansDialog = openPlans();
        assertTrue(texts(plansDialog).containsAll(Arrays.asList("1 month", "$3.99", "1 year", "$39.99")));
        choosePlan(plansDialog, "1 month");
        withPlayStore(() -> plansDialog.findViewById(R.id.tvPurchase).performClick());
        idleFor(300);
        // As with the issue, the ungranted plan opens no buy screen and adds nothing.
        assertNull(shadowOf(home).getLastIntentSenderRequest());
        assertEquals("[\"1001\"]", entitled(""));

        IInAppBillingService.Stub.grantForTest(app, MONTHLY, "subs");
        // A fresh dialog is opened for the second try, and the first one's view is not reused.
        View again = openPlans();
        choosePlan(again, "1 month");
        withPlayStore(() -> again.findViewById(R.id.tvPurchase).performClick());
        payOnPlayBuyScreen();
        waitUntil("downloadable", () -> texts(tab(0)).contains("Download"));
        // A subscription grows the list from one id to three, against two for a single issue.
        assertEquals("[\"1001\",\"1002\",\"1003\"]", entitled(""));
    }

    /** J29 with Amazon's store, the first commit's default: its plans under their term skus; unpaid, then granted. */
    @Test
    public void subscribeOnAmazon() {
        useStore(2);
        start();
        View plansDialog = openPlans();
        assertTrue(texts(plansDialog).containsAll(Arrays.asList("1 month", "$3.99", "1 year", "$39.99")));
        choosePlan(plansDialog, "1 month");
        plansDialog.findViewById(R.id.tvPurchase).performClick();
        idleFor(300);
        assertEquals("[\"1001\"]", entitled(""));

        // The grant is made under the term sku rather than MONTHLY, and the purchase must still
        // add both ids.
        PurchasingService.grantForTest(MONTHLY_TERM, ProductType.SUBSCRIPTION);
        View again = openPlans();
        choosePlan(again, "1 month");
        again.findViewById(R.id.tvPurchase).performClick();
        waitUntil("downloadable", () -> texts(tab(0)).contains("Download"));
        assertEquals("[\"1001\",\"1002\",\"1003\"]", entitled(""));
    }

    /** J29 with the store whose plans have prices here: Braintree lists the server's plans. */
    @Test
    public void subscribeWithBraintreeCard() {
        useStore(3);
        start();
        signIn();
        View plansDialog = openPlans();
        // For this store the prices carry a space after the dollar sign, unlike the two store
        // paths.
        assertTrue(texts(plansDialog).containsAll(Arrays.asList("1 month", "$ 3.99", "1 year", "$ 39.99")));
        choosePlan(plansDialog, "1 month");
        plansDialog.findViewById(R.id.tvPurchase).performClick();
        waitUntil("card form", () -> shown(R.id.llUpdateCard));
        payOnCardForm();
        waitUntil("downloadable", () -> texts(tab(0)).contains("Download"));
        assertEquals("[\"1001\",\"1002\",\"1003\"]", entitled("?UserID=801"));
    }

    /** J22: nothing owned posts nothing; then each item the store owns is posted. */
    @Test
    public void restorePurchasesPostsEachOwnedItem() {
        start();
        // Settings is opened through the drawer's menu handler. Its restore row then shows the
        // view with the message and the Restore button.
        drawer().handleMenuItem(home.getString(R.string.txt_settings));
        idleFor(300);
        tapRow(home.findViewById(R.id.recycler_settings), home.getString(R.string.text_restore_purchases));
        TextView message = home.findViewById(R.id.tvMessage);
        withPlayStore(() -> home.findViewById(R.id.btRestore).performClick());
        // With nothing owned, the restore reaches its finished message, and the list keeps only
        // the one id.
        waitUntil("finished", () -> message.getText().toString().equals(home.getString(R.string.message_finished_restore_purchase)));
        assertEquals("[\"1001\"]", entitled(""));

        // Two owned items, so both must be posted and the list gains two ids.
        IInAppBillingService.Stub.grantForTest(app, SUMMER, "inapp");
        IInAppBillingService.Stub.grantForTest(app, TRAVEL, "inapp");
        withPlayStore(() -> home.findViewById(R.id.btRestore).performClick());
        waitUntil("restored", () -> {
            // Each round also advances looper time by half a second, so work posted with a delay
            // runs too. The button showing again marks the end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return home.findViewById(R.id.btRestore).isShown();
        });
        assertEquals("[\"1001\",\"1002\",\"1003\"]", entitled(""));
        waitUntil("downloadable", () -> texts(tab(0)).contains("Download"));
    }

    /**
     * J30 for a reader who subscribed on the web: card shown, new card saved, subscription status,
     * cancel. The settings' account rows have no list on screen; they are entered by its item click.
     */
    @Test
    public void braintreeAccountShowsCardSavesCardAndCancels() {
        useStore(3);
        // The subscription is posted to the server before the app starts, for accountID 801 with a
        // valid Visa nonce, so the reader starts with a card and an active plan.
        call("/api/payments/transactions", "accountID=801&productCodes=com.example.magazine.sub.1month&payment_method_nonce=fake-valid-visa-nonce");
        start();
        signIn();
        drawer().handleMenuItem(home.getString(R.string.txt_settings));
        idleFor(300);
        SettingsFragment settings = (SettingsFragment) home.getSupportFragmentManager().findFragmentByTag(FragmentNavigator.MENU_ITEM_SETTINGS);
        // The settings list is not on screen, so items are entered by calling onItemClick with a
        // position. 0 opens the payment card view, and below, 2 opens the subscription view.
        settings.onItemClick(null, null, 0, 0);
        waitUntil("card", () -> shown(R.id.rl_payment_info));
        assertEquals("Visa ************1111", text(R.id.edit_payment_card_details_number));

        home.findViewById(R.id.btn_edit_card_info).performClick();
        waitUntil("card choice", () -> shown(R.id.llChoiceCard));
        home.findViewById(R.id.rbnUpdateCard).performClick();
        typeCard();
        // The nonce is set after typing and before Save, so the card saved is the MasterCard the
        // subscription view shows later.
        Braintree.nonceForTest("fake-valid-mastercard-nonce");
        home.findViewById(R.id.tvSave).performClick();
        // The Save button no longer showing marks the form as closed.
        waitUntil("saved", () -> !shown(R.id.tvSave));

        settings.onItemClick(null, null, 2, 0);
        waitUntil("subscription", () -> shown(R.id.ll_subscription_info));
        assertEquals("1 month", text(R.id.tv_subscription_plan));
        assertTrue(text(R.id.tv_subscription_status).startsWith("Active"));
        // The subscription now reports the card saved above, not the Visa it was bought with.
        assertTrue(text(R.id.tv_subscription_card).startsWith("MasterCard  ************4444"));
        home.findViewById(R.id.btn_cancel_subscription).performClick();
        idleFor(200);
        // The 200 ms of idling lets the confirmation dialog show before its tvCancel is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        // The customer record is polled until its status reads Canceled. The user's entitlements
        // then fall back to the one initial id.
        waitUntil("cancelled", () -> call("/api/payments/tenants/123/customers/801", null).contains("\"Canceled\""));
        assertEquals("[\"1001\"]", entitled("?UserID=801"));
    }

    /** On the card form, a card Braintree declines buys nothing; then a valid card pays. */
    private void payOnCardForm() {
        // The first submit goes out before any nonce is set for this test and must buy nothing.
        typeCard();
        home.findViewById(R.id.tvPurchase).performClick();
        idleFor(300);
        assertEquals("[\"1001\"]", entitled("?UserID=801"));

        Braintree.nonceForTest("fake-valid-visa-nonce");
        // The second submit is not awaited here; callers wait for its result on screen.
        home.findViewById(R.id.tvPurchase).performClick();
    }

    /** The Play buy screen that opens answers with the purchase its intent carries. */
    private void payOnPlayBuyScreen() {
        // The buy screen is an IntentSender request recorded on the shadow activity. send() fires
        // it, and the intent it started is handed back as RESULT_OK data.
        waitUntil("buy screen", () -> shadowOf(home).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest buyScreen = shadowOf(home).getLastIntentSenderRequest();
        buyScreen.send();
        shadowOf(home).callOnActivityResult(buyScreen.requestCode, Activity.RESULT_OK, shadowOf(app).getNextStartedActivity());
    }

    /** The subscribe dialog of the store front's Subscribe button, once its plans are listed. */
    private View openPlans() {
        withPlayStore(() -> {
            find(tab(0), "Subscribe").performClick();
            home.getSupportFragmentManager().executePendingTransactions(); // the dialog binds the store as it is made
        });
        // The dialog is found by the tag of SubscribeDialog's simple class name, and its decor
        // view holds all its content.
        View plansDialog = ((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(SubscribeDialog.class.getSimpleName())).getDialog().getWindow().getDecorView();
        // The plans arrive later; the second title showing means the list is filled.
        waitUntil("plans", () -> texts(plansDialog).contains("1 year"));
        return plansDialog;
    }

    /** Taps the plan of that title in the subscribe dialog. */
    private void choosePlan(View plansDialog, String title) {
        ListView plans = plansDialog.findViewById(R.id.lvItemSubscribes);
        // Only rows currently laid out are checked, and every row with the title is clicked, not
        // just the first.
        for (int i = 0; i < plans.getChildCount(); i++) {
            if (texts(plans.getChildAt(i)).contains(title)) {
                plans.performItemClick(plans.getChildAt(i), i, 0);
            }
        }
    }

    private void useStore(int storeType) {
        // The type is a process-wide static, so the old value is saved for takeBackGrants. A
        // second call in one test would save the already changed value.
        configuredStore = StoreConstants.STORE_TYPE;
        StoreConstants.STORE_TYPE = storeType;
    }

    private void start() {
        home = startApp();
        // Searches the whole window, so the issue title counts wherever it shows.
        waitUntil("store front", () -> find(home.getWindow().getDecorView(), "Summer 2024") != null);
    }

    /**
     * Lets the tap bind the Play store stand-in, then makes it unbindable again: under Robolectric
     * GoogleBillingService.disconnect(), which binds before it unbinds, would connect once more.
     */
    private void withPlayStore(Runnable tap) {
        // The unbindable set lives on the shadow instrumentation, so the action is removed there.
        // The Play intent is then pointed at a component backed by a plain Binder.
        ShadowInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        instrumentation.getUnbindableActions().remove(BILLING_BIND);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BILLING_BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), new Binder());
        tap.run();
        shadowOf(app).declareActionUnbindable(BILLING_BIND);
    }

    /** Signs in as reader@example.com with the form the drawer header opens, then goes back. */
    private void signIn() {
        drawer().getView().findViewById(R.id.layout_user_container).performClick();
        idleFor(200);
        home.findViewById(R.id.card_view_print_subsriber).performClick();
        idleFor(200);
        // The sign-in form is the dialog fragment under the tag "tag", opened by the print
        // subscriber card.
        Dialog form = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tag")).getDialog();
        ((EditText) form.findViewById(R.id.edit_email)).setText("reader@example.com");
        ((EditText) form.findViewById(R.id.edit_pass)).setText("secret1");
        form.findViewById(R.id.btn_sign_in).performClick();
        // Sign-in counts as done once the preference store holds a client token. The back press
        // then closes the screen the header opened.
        waitUntil("signed in", () -> new PreferenceStore(app).getClientToken() != null);
        home.onBackPressed();
        idleFor(200);
    }

    private void typeCard() {
        // Fields and values pair up by index. The card number ends in the digits the saved card
        // later shows masked.
        int[] fields = {R.id.etFirstName, R.id.etLastName, R.id.etCardNumber, R.id.etCardName, R.id.edit_ccv_number};
        String[] typed = {"Robin", "Reader", "4111111111111111", "Robin Reader", "123"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) home.findViewById(fields[i])).setText(typed[i]);
        }
    }

    private boolean shown(int id) {
        View view = home.findViewById(id);
        // isShown also needs every ancestor visible and the view attached. A missing id gives
        // false instead of an exception.
        return view != null && view.isShown();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The issue ids the stand-in server entitles this device (and with "?UserID=801" the user) to. */
    private static String entitled(String query) {
        // The path ends in the ANDROID_ID set in startWorld, and the query optionally names the
        // user.
        String body = call("/api/amm/v1/entitlements/test-device-1" + query, null);
        // Returns the text from the first '[' through the first ']', so an array holding "1001"
        // yields ["1001"] as the assertions spell it. A body without brackets makes substring
        // throw.
        return body.substring(body.indexOf('['), body.indexOf(']') + 1);
    }

    /** The stand-in server's answer to a GET, or to a POST of the form. */
    private static String call(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:18080" + path).openConnection();
            // Given a form, the call becomes a POST with the form written as UTF-8. Otherwise it
            // is a GET.
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                // The \A delimiter makes the whole stream one token. An empty body makes next()
                // throw NoSuchElementException.
                return in.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            // IOException, including the one getInputStream throws for an error status, is
            // rethrown unchecked so lambdas can call this.
            throw new UncheckedIOException(e);
        }
    }

    private NavigationDrawerFragment drawer() {
        // The drawer is found by its container id, not by a tag.
        return (NavigationDrawerFragment) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_container);
    }

    private View tab(int position) {
        StoreFrontFragment store = (StoreFrontFragment) home.getSupportFragmentManager()
                .findFragmentByTag(FragmentNavigator.MENU_ITEM_ISSUE_LIST);
        // The page fragment for the position comes from the store front's pager adapter. Tests use
        // 0 for the Buy now, Subscribe and Download buttons and 2 for the card purchase's issue.
        return ((IssuePagerAdapter) store.getViewPager().getAdapter()).getItem(position).getView();
    }




}
