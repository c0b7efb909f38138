/*
 * Drives the account flows of HomeActivity end to end under Robolectric. Each test opens the
 * drawer header or calls a host method, fills fields through type and taps the submit button. It
 * then checks the result through the drawer header text, the latest toast or dialog, a
 * SessionManager built on the app, and for password changes a direct login request to the local
 * server. The helpers all read the home field, so each test sets it from startApp before any
 * drawer, header or dialog lookup. The dialog forms used here are all found under the fragment tag
 * "tag".
 */
package com.garrotor.amreader;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrotor.amreader.fragments.NavigationDrawerFragment;
import com.garrotor.android.core.session.SessionManager;
import com.hightimes.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs J21, J23-J27: sign in, register, forgot password, change password and name, sign out, each
 * from HomeActivity against the stand-in server (users reader@example.com/secret1 and
 * sam@example.com/secret2).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

    /**
     * Set by startApp at the start of each test and read by every helper, so a helper called
     * before that would dereference null.
     */
    private HomeActivity home;

    /**
     * Looked up by container id on each call rather than cached, so calls after a sign-in or
     * sign-out see the drawer's current view.
     */
    private NavigationDrawerFragment drawer() {
        return (NavigationDrawerFragment) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_container);
    }

    /** The drawer header: name|e-mail (the e-mail only while it is shown). */
    private String header() {
        View view = drawer().getView();
        TextView email = view.findViewById(R.id.tv_user_email);
        // A signed-out header gives only the name text, which the tests compare to the upper-cased
        // sign-in label. A signed-in header gives the name, a bar, then the e-mail.
        return ((TextView) view.findViewById(R.id.tv_user_name)).getText()
                + (email.getVisibility() == View.VISIBLE ? "|" + email.getText() : "");
    }

    private Dialog dialog(String tag) {
        // A missing fragment makes the cast yield null, and getDialog then throws a
        // NullPointerException.
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Taps the field and types. */
    private static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        // Requesting focus before setting the text mirrors a user tapping the field first.
        field.requestFocus();
        field.setText(text);
    }

    /** Header tap while signed out, the print-subscriber card, the sign-in form. */
    private Dialog openSignIn() {
        home = startApp();
        drawer().getView().findViewById(R.id.layout_user_container).performClick();
        // The idle lets the posted screen change finish, so the print-subscriber card exists
        // before it is looked up.
        idleFor(200);
        home.findViewById(R.id.card_view_print_subsriber).performClick();
        idleFor(200);
        return dialog("tag");
    }

    private void signIn(String email, String password) {
        Dialog form = openSignIn();
        // Fields are searched from the dialog window's decor view, because the dialog content is
        // outside the activity's view tree.
        type(form.getWindow().getDecorView(), R.id.edit_email, email);
        type(form.getWindow().getDecorView(), R.id.edit_pass, password);
        form.findViewById(R.id.btn_sign_in).performClick();
    }

    /** Signs in as reader and opens the account rows with a header tap. */
    private void signInAndOpenAccountRows() {
        signIn("reader@example.com", "secret1");
        // Sign-in finishes asynchronously. Waiting for the e-mail in the header makes sure the
        // second header tap happens while signed in.
        waitUntil("signed in", () -> header().contains("reader@example.com"));
        drawer().getView().findViewById(R.id.layout_user_container).performClick();
        idleFor(100);
    }


    /** Whether the stand-in server signs the user in with the password (asked directly). */
    private static boolean serverAccepts(String email, String password) throws Exception {
        // Sends the e-mail as code and the password as device_id in a form body, and counts a
        // reply containing access_token as acceptance. An HTTP error status makes getInputStream
        // throw, which fails the calling test instead of returning false.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:18080/api/users/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("code=" + email + "&device_id=" + password).getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // would make it throw NoSuchElementException.
            return in.useDelimiter("\\A").next().contains("access_token");
        }
    }

    @Test
    public void signInShowsUserInHeader() {
        signIn("reader@example.com", "secret1");
        // Waiting on the name prefix first lets the exact comparison run only after the header has
        // refreshed. The expected string shows that the name text ends with a space before the
        // bar.
        waitUntil("signed in", () -> header().startsWith("Robin"));
        assertEquals("Robin Reader |reader@example.com", header());
        // A fresh SessionManager reads what sign-in stored, so the user id and token prove the
        // session was saved, not just shown.
        SessionManager session = new SessionManager(app);
        assertEquals("801", session.getUser().getUserId());
        assertNotNull(session.getToken());
    }

    @Test
    public void wrongPasswordShowsLoginFailed() {
        signIn("reader@example.com", "wrong");
        // The null check comes first because getLatestDialog returns null until some dialog has
        // been shown.
        waitUntil("failure dialog", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.LoginFailed)));
        assertNull(new SessionManager(app).getUser());
        assertEquals(home.getString(R.string.sign_in_text).toUpperCase(), header());
    }

    /** Header tap while signed out, then the pre-sign-in screen's new-user card. */
    @Test
    public void registerCreatesAccount() throws Exception {
        home = startApp();
        drawer().getView().findViewById(R.id.layout_user_container).performClick();
        idleFor(200);
        home.findViewById(R.id.card_view_new_account).performClick();
        idleFor(200);
        View form = home.findViewById(R.id.rl_fields_create_acc);
        type(form, R.id.edit_email, "new@example.com");
        type(form, R.id.edit_pass, "secret9");
        type(form, R.id.edit_pass_confirm, "secret9");
        home.findViewById(R.id.btn_create_acc).performClick();
        // Success is detected through the latest toast; the form's absence after a further idle
        // shows the screen was left.
        waitUntil("account created", () -> home.getString(R.string.acc_create_success).equals(ShadowToast.getTextOfLatestToast()));
        idleFor(200);
        assertNull(home.findViewById(R.id.rl_fields_create_acc));
        // The account is confirmed against the server itself, apart from any app state.
        assertTrue(serverAccepts("new@example.com", "secret9"));
    }

    @Test
    public void registerChecksFormAndExistingEmail() throws Exception {
        home = startApp();
        // Calls the host's createAccount directly instead of the drawer path used in
        // registerCreatesAccount.
        home.createAccount();
        idleFor(200);
        View form = home.findViewById(R.id.rl_fields_create_acc);
        type(form, R.id.edit_email, "sam@example.com");
        type(form, R.id.edit_pass, "secret9");
        // A mismatched confirmation is rejected with a toast. The same form view is then reused,
        // with only the confirmation corrected.
        type(form, R.id.edit_pass_confirm, "secret8");
        home.findViewById(R.id.btn_create_acc).performClick();
        idleFor(300);
        assertEquals(home.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_pass_confirm, "secret9");
        home.findViewById(R.id.btn_create_acc).performClick();
        waitUntil("existing e-mail", () -> home.getString(R.string.email_is_existed).equals(ShadowToast.getTextOfLatestToast()));
        // The existing account's password is untouched, so the attempted password fails the login
        // check.
        assertFalse(serverAccepts("sam@example.com", "secret9"));
    }

    @Test
    public void forgotPasswordShowsServerRefusal() {
        Dialog form = openSignIn();
        form.findViewById(R.id.tv_forgot_password).performClick();
        idleFor(200);
        Dialog forgot = dialog("tag");
        // Sending with an empty e-mail field must leave the dialog open with its cancel button
        // still usable.
        forgot.findViewById(R.id.btn_send).performClick();
        idleFor(100);
        assertTrue("cancel after an empty e-mail", forgot.findViewById(R.id.btn_cancel).isClickable());
        type(forgot.getWindow().getDecorView(), R.id.edit_email_change_pass, "nobody@example.com");
        forgot.findViewById(R.id.btn_send).performClick();
        // The toast carries the server's reply, so it is compared literally rather than through a
        // string resource.
        waitUntil("server message", () -> "No account found for nobody@example.com.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The account screen's "forgot password" link calls the host's forgotPassword: a page of the content frame. */
    @Test
    public void forgotPasswordPageGoesBackWhenSent() {
        home = startApp();
        // Unlike the dialog in forgotPasswordShowsServerRefusal, this form is a page in the
        // activity layout, so home.findViewById reaches its fields.
        home.forgotPassword();
        idleFor(200);
        View page = home.findViewById(R.id.ln1);
        type(page, R.id.edit_email_change_pass, "reader@example.com");
        home.findViewById(R.id.btn_send).performClick();
        waitUntil("server message", () -> "We sent password reset instructions to reader@example.com.".equals(ShadowToast.getTextOfLatestToast()));
        idleFor(200);
        // After a successful send the page is left, so its e-mail field is no longer in the
        // activity.
        assertNull(home.findViewById(R.id.edit_email_change_pass));
    }

    @Test
    public void changePasswordOnServer() throws Exception {
        signInAndOpenAccountRows();
        // The account row is selected by its title text instead of by clicking a drawer view.
        drawer().handleMenuItem(home.getString(R.string.txt_change_password));
        idleFor(200);
        View form = dialog("tag").getWindow().getDecorView();
        type(form, R.id.edit_old_pass, "wrong1");
        type(form, R.id.edit_new_pass, "secret7");
        type(form, R.id.edit_confirm_pass, "secret7");
        form.findViewById(R.id.btn_confirm).performClick();
        // The server refuses a wrong old password and the dialog stays open. The same form is
        // corrected in place and sent again, keeping the new-password fields as typed.
        waitUntil("refused", () -> "The old password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.edit_old_pass, "secret1");
        form.findViewById(R.id.btn_confirm).performClick();
        waitUntil("changed", () -> home.getString(R.string.yourPassWasChangeText).equals(ShadowToast.getTextOfLatestToast()));
        // A login with the new password proves the change reached the server.
        assertTrue(serverAccepts("reader@example.com", "secret7"));
    }

    @Test
    public void changeNameShowsInHeader() {
        signInAndOpenAccountRows();
        drawer().handleMenuItem(home.getString(R.string.txt_change_your_name));
        idleFor(200);
        View form = dialog("tag").getWindow().getDecorView();
        // Whitespace-only names draw a refusal toast. The progress overlay must be hidden again
        // afterwards so the dialog can be retried.
        type(form, R.id.et_first_name, " ");
        type(form, R.id.et_last_name, " ");
        form.findViewById(R.id.btn_confirm_dialog).performClick();
        waitUntil("refused", () -> "A first or last name is required.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, form.findViewById(R.id.view_group_progressbar).getVisibility());
        type(form, R.id.et_first_name, "jane");
        type(form, R.id.et_last_name, "doe");
        form.findViewById(R.id.btn_confirm_dialog).performClick();
        // The header shows the typed lower-case names capitalised, while the stored user keeps the
        // first name exactly as typed.
        waitUntil("new name", () -> header().startsWith("Jane Doe"));
        assertEquals("jane", new SessionManager(app).getUser().getFirstName());
    }

    @Test
    public void signOutShowsSignInAgain() {
        signInAndOpenAccountRows();
        String signOut = home.getString(R.string.txt_sign_out);
        // The sign-out row is listed only while signed in, so its presence here and its absence
        // after sign-out show the drawer rebuilt its rows.
        assertTrue(texts(drawer().getView()).contains(signOut));
        drawer().handleMenuItem(signOut);
        // Sign-out asks for confirmation in a custom dialog, and its positive button carries out
        // the sign-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive_dialog_custom_material).performClick();
        idleFor(200);
        assertEquals(home.getString(R.string.sign_in_text).toUpperCase(), header());
        assertFalse(texts(drawer().getView()).contains(signOut));
        assertNull(new SessionManager(app).getUser());
    }
}
