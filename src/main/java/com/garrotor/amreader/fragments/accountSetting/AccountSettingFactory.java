/*
 * Keeps one account-screen page number and turns it into the matching account fragment. A caller
 * sets the page, either directly with setPage or from a menu tag with selectMenuItem, and then
 * calls createFragment, which builds the fragment and gives it the stored listener. The instance
 * from getInstance outlives the fragments it creates, so its page and listener carry over between
 * screens.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.android.core.session.SessionManager;

public class AccountSettingFactory {
	private Context context;
	private SessionManager settings;
	private AccountFragmentListener listener;

	// -1 means no page is selected
	private int page = -1;

	public AccountSettingFactory(Context context, AccountFragmentListener listener){
		this.context = context;
		settings = new SessionManager(this.context);
		this.listener = listener;
	}

	private static AccountSettingFactory instance;
	/**
	 * Builds the instance only on the first call, so later calls keep the first context. A
	 * non-null listener replaces the stored one on every call, while a null one, as
	 * PaymentInfoFragment.onDestroy passes, leaves it unchanged.
	 */
	public static AccountSettingFactory getInstance(Context context, AccountFragmentListener listener){
		if(instance == null)
			instance = new AccountSettingFactory(context, listener);
		if(listener != null)
			instance.listener = listener;
		return instance;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Selects the page of an account screen tag of FragmentNavigator. Any other title leaves the
	 * page unchanged, and a null title throws NullPointerException in the string switch.
	 */
	public void selectMenuItem(String menuItemTitle) {
		// No title maps to page 6, so that page can only be set through setPage.
		switch (menuItemTitle){
		case "MENU_ITEM_ACCOUNT_SETTINGS":
			page = 0;
			break;
		case "MENU_ITEM_SIGN_IN":
			page = 1;
			break;
		case "MENU_ITEM_CREATE_ACCOUNT":
			page = 2;
			break;
		case "MENU_ITEM_CHANGE_PASS":
			page = 3;
			break;
		case "MENU_ITEM_EDIT_PAYMENT_INFO":
			page = 4;
			break;
		case "MENU_ITEM_ADD_PAYMENT_INFO":
			page = 5;
			break;
		case "MENU_ITEM_FORGOT_PASS":
			page = 7;
			break;
		case "MENU_ITEM_PAYMENT_INFO":
			page = 8;
			break;
		}
	}

	public int getPage(){
		return page;
	}

	public Fragment createFragment(){
		// Stays null, and null is returned, for -1 or any page that has no case.
		Fragment fragment = null;
		switch (page) {
		// Pages 0 and 1 build the same AccountSettingFragment, which switches between its sign-in
		// and user-info screens itself.
		case 0:
			fragment = new AccountSettingFragment();
			((AccountSettingFragment) fragment).setListener(listener);
			break;
		case 1:
			fragment = new AccountSettingFragment();
			((AccountSettingFragment) fragment).setListener(listener);
			break;
		case 2:
			fragment = new CreateAccFragment();
			((CreateAccFragment) fragment).setListener(listener);
			break;
		case 3:
			fragment = new ChangePassFragment();
			((ChangePassFragment) fragment).setListener(listener);
			break;
		// the payment pages fall back to page 0 once they are created
		case 4:
			// Pages 4 to 6 build the PaymentInfoFragment from the parent fragments package, not
			// the one in this package, and pass the listener as its payment callback.
			fragment = com.garrotor.amreader.fragments.PaymentInfoFragment.newInstance(false, null, null);
			((com.garrotor.amreader.fragments.PaymentInfoFragment)fragment).setPaymentCallback(listener);
			page = 0;
			break;
		case 5:
			fragment = com.garrotor.amreader.fragments.PaymentInfoFragment.newInstance(false, null, null);
			((com.garrotor.amreader.fragments.PaymentInfoFragment)fragment).setPaymentCallback(listener);
			page = 0;
			break;
		case 6:
			fragment = com.garrotor.amreader.fragments.PaymentInfoFragment.newInstance(false, null, null);
			((com.garrotor.amreader.fragments.PaymentInfoFragment)fragment).setPaymentCallback(listener);
			page = 0;
			break;
		case 7:
			fragment = new ForgotPassFragment();
			((ForgotPassFragment) fragment).setListener(listener);
			break;
		// Page 8 builds this package's PaymentInfoFragment, whose onDestroy sets the page back to
		// -1.
		case 8:
			fragment = new PaymentInfoFragment();
			((PaymentInfoFragment) fragment).setListener(listener);
			break;
		}
		return fragment;
	}
}
