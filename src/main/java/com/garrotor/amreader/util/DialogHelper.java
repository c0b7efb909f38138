/*
 * Static helpers that build and show AppDialog confirmations and notices. Most callers go through
 * buildAndShowDialog, which sets the title and body, then picks buttons and click actions from a
 * DialogMode. Some actions need the Context to be a particular type (LogoutListener,
 * AccountFragmentListener or FragmentActivity) and cast it only when clicked. The no-connection
 * notice works differently: it keeps one dialog in static fields and reuses it while the Context
 * stays the same. Buttons close their dialog, and some first start another screen or call back
 * into the caller.
 */
package com.garrotor.amreader.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.garrotor.amreader.ReaderApplication;
import com.garrotor.amreader.dialog.AppDialog;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.hightimes.android.R;

public class DialogHelper {

	/**
	 * Cached across calls so repeated no-connection events reuse one dialog instead of stacking
	 * several; it belongs to the screen of noInternetContext, the Context it was built with.
	 */
	private static AppDialog noInternetDialog;
	private static Context noInternetContext;

	/**
	 * Selects which buttons buildAndShowDialog adds and what each one does. DIALOG_NOTIFY,
	 * PURCHASE_BRAINTREE_SUCCESS and UNAVAI_ISSUE_MODE, which have only OK, also get the
	 * single-button layout.
	 */
	public enum DialogMode {
		LOGOUT_MODE, ADD_ACC_GG_MODE, ADD_ACC_ON_APP, PURCHASE_BRAINTREE_SUCCESS, UNAVAI_ISSUE_MODE, NOINTERNET_MODE, ERROR_DOWNLOADING_ISSUE_MODE, WARNING_LOGIN_MODE, CONFIRM_PURCHASE_BRAINTREE, DIALOG_NOTIFY, LOGIN_MODE, LOGIN_GOOGLE_MODE, DIALOG_DELETE_ISSUE
	}

	/**
	 * Implemented by the Context passed with LOGOUT_MODE; its onLogout runs when OK is pressed.
	 */
	public interface LogoutListener {
		public void onLogout();
	}

	/**
	 * Only DIALOG_DELETE_ISSUE calls onConfirm, when OK is pressed, so other modes may pass null.
	 */
	public interface DeleteConfirmListener {
		public void onConfirm();
	}

	public static final String TAG = DialogHelper.class.getSimpleName();

	public static void showLoginRequiredDialog(final Context context) {
		// Title and body are looked up by resource name through DisplayUtils. LOGIN_MODE then
		// requires the context to implement AccountFragmentListener.
		buildAndShowDialog(context, context.getString(DisplayUtils.getResourceId(context, "WarningText", "string")), context.getString(DisplayUtils.getResourceId(context, "message_no_login_on_app", "string")), null, null, DialogMode.LOGIN_MODE, null);
	}

	public static void showGoogleAccountDialog(final Context context) {
		buildAndShowDialog(context, context.getString(DisplayUtils.getResourceId(context, "WarningText", "string")), context.getString(DisplayUtils.getResourceId(context, "no_account_google", "string")), null, null, DialogMode.LOGIN_GOOGLE_MODE, null);

	}

	/**
	 * The localized message is a format string whose placeholder receives issueName. The listener
	 * must be non-null because OK calls it.
	 */
	public static void showDeleteIssueDialog(Context context, DeleteConfirmListener listener, String issueName) {
		String title = context.getString(DisplayUtils.getResourceId(context, "confirm_delete_issue_title", "string"));
		String message = String.format(context.getString(DisplayUtils.getResourceId(context, "confirm_delete_issue_msg", "string")), issueName);

		buildAndShowDialog(context, title, message, null, null, DialogMode.DIALOG_DELETE_ISSUE, listener);
	}

	/**
	 * Create Dialog
	 */
	public static void buildAndShowDialog(final Context context, String title, String contentText, String neut1btnText, String neut2btnText, final DialogMode mode, final DeleteConfirmListener listener) {
		// Title and body are set first, then the switch adds the buttons for the mode, and only
		// after that is the dialog created and shown.
		AppDialog.AppDialogBuilder builder = new AppDialog.AppDialogBuilder(context);

		builder.setTitle(title).setBody(contentText);

		// A null mode throws NullPointerException here, before anything is shown.
		switch (mode) {
		case DIALOG_NOTIFY:
			builder.setPositiveButton(context.getString(R.string.OKText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			break;
		case WARNING_LOGIN_MODE:
			builder.setPositiveButton(context.getString(R.string.OKText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					// After closing, hands the context to the application singleton through
					// bindContext.
					ReaderApplication.getInstance().bindContext(context);
				}
			});

			builder.setNegativeButton(context.getString(R.string.CancelText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			break;
		case LOGOUT_MODE:

			builder.setPositiveButton(context.getString(R.string.OKText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// The context itself must implement LogoutListener. Any exception, from the
					// cast or from inside onLogout, is rethrown as ClassCastException, and the
					// dialog then stays open.
					try {
						((LogoutListener) context).onLogout();
					} catch (Exception e) {
						throw new ClassCastException(context.toString() + "must implement ILogoutAction");
					}
					arg0.dismiss();
				}
			}).setNegativeButton(context.getString(R.string.CancelText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			break;
		// LOGIN_MODE falls through, so both login modes share the same Cancel and OK buttons.
		case LOGIN_MODE:

		case LOGIN_GOOGLE_MODE:

			builder.setNegativeButton(context.getString(R.string.CancelText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			}).setPositiveButton(context.getString(DisplayUtils.getResourceId(context, "OKText", "string")), new DialogInterface.OnClickListener() {
				// OK calls onLoginRequested on the context before dismissing; if the context is
				// not an AccountFragmentListener, the cast throws.
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					((AccountFragmentListener) context).onLoginRequested();

					arg0.dismiss();
				}
			});
			break;
		case ADD_ACC_GG_MODE:
			builder.setNegativeButton(context.getString(R.string.CancelText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			}).setPositiveButton(context.getString(R.string.action_add), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Opens the system add-account screen limited to the calendar authority. The
					// context must be a FragmentActivity, which gets the result in
					// onActivityResult with request code 1003. On screens that are not large,
					// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET is set, so a task reset clears that
					// screen.
					final Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
					intent.putExtra(Settings.EXTRA_AUTHORITIES, new String[] { "com.android.calendar" });
					if (!ReaderApplication.getInstance().isLargeScreen())
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					((FragmentActivity) context).startActivityForResult(intent, 1003);
					arg0.dismiss();
				}
			});
			break;
		case ADD_ACC_ON_APP:
			builder.setNegativeButton(context.getString(R.string.CancelText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();

				}
			}).setPositiveButton(context.getString(R.string.btnRegister), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			break;
		case PURCHASE_BRAINTREE_SUCCESS:
			builder.setPositiveButton(context.getString(R.string.OKText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			break;
		// The Settings button opens the system Wi-Fi settings; ERROR_DOWNLOADING_ISSUE_MODE below
		// sets up the same two buttons.
		case NOINTERNET_MODE:
			builder.setPositiveButton(context.getString(R.string.txt_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			}).setNegativeButton(context.getString(R.string.SettingsText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					arg0.dismiss();
				}
			});
			break;
		case UNAVAI_ISSUE_MODE:
			builder.setPositiveButton(context.getString(R.string.OKText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			break;
		case ERROR_DOWNLOADING_ISSUE_MODE:
			builder.setPositiveButton(context.getString(R.string.txt_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			}).setNegativeButton(context.getString(R.string.SettingsText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					arg0.dismiss();
				}
			});
			break;
		case CONFIRM_PURCHASE_BRAINTREE:

			builder.setNegativeButton(context.getString(DisplayUtils.getResourceId(context, "CancelText", "string")), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			}).setPositiveButton(context.getString(DisplayUtils.getResourceId(context, "buy_text", "string")), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			break;

		case DIALOG_DELETE_ISSUE:
			builder.setNegativeButton(context.getString(R.string.CancelText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			}).setPositiveButton(context.getString(DisplayUtils.getResourceId(context, "OKText", "string")), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// listener must be non-null here; it is called before the dialog is dismissed.
					listener.onConfirm();
					arg0.dismiss();
				}
			});

			break;
		default:
			break;
		}
		// Exceptions from create, the layout change or show are only logged, so the caller gets no
		// sign that nothing appeared.
		try {

			Dialog dialog = builder.create();

			// modes with only one button use the single-button layout
			if (mode == DialogMode.UNAVAI_ISSUE_MODE || mode == DialogMode.PURCHASE_BRAINTREE_SUCCESS || mode == DialogMode.DIALOG_NOTIFY)
				builder.applySingleButtonLayout();

			dialog.show();
		}

		catch (Exception e) {
			Log.e(TAG, TAG + e);
		}
	}

	/**
	 * Builds the dialog on first use and again for a caller with another Context, since a dialog
	 * can only be shown on its own screen; shows it only when not already visible, so a second
	 * call while it is open does nothing.
	 */
	public static void showNoInternetDialog(Context context) {

		// The Context is compared by reference, so any other instance causes a rebuild, and the
		// old dialog is simply replaced in the static field.
		if (noInternetDialog == null || noInternetContext != context) {
			noInternetContext = context;
			AppDialog.AppDialogBuilder builder = new AppDialog.AppDialogBuilder(context);

			builder.setTitle(context.getString(R.string.no_internet_connection_title));
			builder.setBody(context.getString(R.string.no_internet_connection));

			builder.setPositiveButton(context.getString(R.string.OKText), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			noInternetDialog = builder.create();
		}

		if (!noInternetDialog.isShowing()) {
			noInternetDialog.show();
		}
	}
}
