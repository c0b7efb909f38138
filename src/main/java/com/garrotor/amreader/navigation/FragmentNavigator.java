/*
 * Maps string screen tags to fragments and shows them in the content frame of a HomeActivity,
 * using each tag as both the fragment tag and the back stack entry name. navigateTo either pops
 * back to a screen that already exists, or builds one from the tag and its data. In that second
 * case it pops the current entry unless its tag is exempt, then adds the new fragment.
 * onBackStackChanged, registered in the constructor, reads the top entry into currentTag and
 * reports it, with a title from the titles map, to the ScreenChangeListener. When
 * isBrainTreeEnabled is false, both paths also set the requested orientation.
 */
package com.garrotor.amreader.navigation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.fragments.AboutFragment;
import com.garrotor.amreader.fragments.HowToNavFragment;
import com.garrotor.amreader.fragments.IssueViewFragment;
import com.garrotor.amreader.fragments.LatestNewsFragment;
import com.garrotor.amreader.fragments.LegalNoticesFragment;
import com.garrotor.amreader.fragments.ManageStorageFragment;
import com.garrotor.amreader.fragments.MenuItemContentFragment;
import com.garrotor.amreader.fragments.MyBookmarksFragment;
import com.garrotor.amreader.fragments.NewsViewerFragment;
import com.garrotor.amreader.fragments.PaymentInfoFragment;
import com.garrotor.amreader.fragments.PaymentIssueFragment;
import com.garrotor.amreader.fragments.RelatedAppsFragment;
import com.garrotor.amreader.fragments.RestorePurchaseFragment;
import com.garrotor.amreader.fragments.RssContentsFragment;
import com.garrotor.amreader.fragments.SearchFragment;
import com.garrotor.amreader.fragments.SettingsFragment;
import com.garrotor.amreader.fragments.StoreFrontFragment;
import com.garrotor.amreader.fragments.StoryListFragment;
import com.garrotor.amreader.fragments.SubscribeManagementFragment;
import com.garrotor.amreader.fragments.ViewFragment;
import com.garrotor.amreader.fragments.WebPageFragment;
import com.garrotor.amreader.fragments.accountSetting.AccountSettingFactory;
import com.garrotor.amreader.fragments.accountSetting.PreSignInFragment;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.Subscription;
import com.garrotor.android.core.model.rss.RssCategory;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentNavigator implements FragmentManager.OnBackStackChangedListener {

	private static final String TAG = FragmentNavigator.class.getSimpleName();

	/**
	 * Shared instance created by getInstance for the current fragment manager.
	 */
	private static FragmentNavigator instance;

	// tags whose screens are kept on the back stack instead of being popped when leaving them
	private final ArrayList<String> backStackExemptTags = new ArrayList<>();
	/**
	 * Passed to DeviceUtils and used for resources. It is cast to HomeActivity for orientation and
	 * to AccountFragmentListener for account and payment screens, so on those paths it must be
	 * both.
	 */
	private Context context;
	private FragmentManager fragmentManager;
	private ScreenChangeListener screenListener;
	/**
	 * Package names for which isTablet is true; on those apps the issue view is held in portrait
	 * when isBrainTreeEnabled is false.
	 */
	private String[] tabletPackages = new String[] {"com.garrotor.app1343", "com.garrotor.app553"};
	/**
	 * Tag of the screen on top, written by onBackStackChanged and setCurrentTag, and read by
	 * navigateTo to decide what to pop.
	 */
	private String currentTag = "";
	private String lastTag = "";
	/**
	 * Handed to the three story screens when navigateTo builds them; null until setStories is
	 * called.
	 */
	private ArrayList<Story> stories;
	/**
	 * Titles by tag, filled once in initTitles; setIssueViewTitle adds the issue view entry later.
	 */
	private HashMap<String, String> titles;
	/**
	 * Set at the start of every navigateTo, and true only when that call asked for
	 * MENU_ITEM_MY_LIBRARY.
	 */
	private boolean libraryRequested;
	/**
	 * The story screen that navigateTo built last, kept as a StoryListener.
	 */
	private StoryListener storyListener;

	/**
	 * The listener is registered first, before titles and exempt tags exist. An exception at any
	 * step is only logged, so the steps after it do not run and the navigator stays partly set up.
	 */
	public FragmentNavigator(Context context, FragmentManager fragmentManager) {
		try {
			this.context = context;
			this.fragmentManager = fragmentManager;
			this.fragmentManager.addOnBackStackChangedListener(this);
			initTitles();
			initBackStackTags();
		} catch (Exception le) {
			Log.e(TAG, TAG + le);
		}
	}

	/**
	 * Changes the tag that navigateTo compares with and decides pops by, until the next back stack
	 * change overwrites it.
	 */
	public void setCurrentTag(String currentTag) {
		this.currentTag = currentTag;
	}

	public FragmentManager getFragmentManager() {
		return fragmentManager;
	}

	/**
	 * The back stack listener stays on the manager passed to the constructor. getInstance compares
	 * this field, so after a swap it returns this navigator for the new manager.
	 */
	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Calls updatePublisherEmail on each StoreFrontFragment added under MENU_ITEM_ISSUE_LIST. A
	 * null or empty fragment list does nothing, and any exception is dropped without logging.
	 */
	public void refreshIssueList() {
		try {

			List<Fragment> fragmentList = fragmentManager.getFragments();

			if (fragmentList != null && fragmentList.size() > 0) {
				for (Fragment fragment :fragmentList) {
					if (FragmentNavigator.MENU_ITEM_ISSUE_LIST.equalsIgnoreCase(fragment.getTag())){
						if(fragment instanceof StoreFrontFragment){
							StoreFrontFragment storeFrontFragment=(StoreFrontFragment) fragment;
							storeFrontFragment.updatePublisherEmail();
						}
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Told the tag now on top of the back stack and its title, which is null for a tag that
	 * initTitles left out.
	 */
	public interface ScreenChangeListener{
		void onScreenChanged(String screenTag, String screenTitle);
	}
	public void setScreenListener(ScreenChangeListener screenListener){
		this.screenListener = screenListener;
	}

	public ArrayList<Story> getStories() {
		return stories;
	}

	public void setStories(ArrayList<Story> stories) {
		this.stories = stories;
	}

	/**
	 * Callers with the same fragment manager get the same navigator. Another manager, that is a new
	 * HomeActivity, gets a new navigator, so none keeps working on an activity that is gone.
	 */
	public static FragmentNavigator getInstance(Context context, FragmentManager fragmentManager) {
		if (instance == null || instance.fragmentManager != fragmentManager) {
			instance = new FragmentNavigator(context, fragmentManager);
		}
		return instance;
	}
    /**
     * Screen tags. Each is used as the fragment tag and as the back stack entry name, which is how
     * onBackStackChanged gets back to a title.
     */
    public static final String MENU_ITEM_ISSUE_LIST = "MENU_ITEM_ISSUE_LIST";
    public static final String MENU_ITEM_ISSUE_VIEW = "MENU_ITEM_ISSUE_VIEW";
    public static final String MENU_ITEM_CONTENT = "MENU_ITEM_CONTENT";
	public static final String MENU_ITEM_ABOUT = "MENU_ITEM_ABOUT";
	public static final String MENU_ITEM_SEARCH = "MENU_ITEM_SEARCH";
	public static final String MENU_ITEM_SETTINGS = "MENU_ITEM_SETTINGS";
	public static final String MENU_ITEM_ACCOUNT_SETTINGS = "MENU_ITEM_ACCOUNT_SETTINGS";
	public static final String MENU_ITEM_MY_LIBRARY = "MENU_ITEM_MY_LIBRARY";
	public static final String MENU_ITEM_BOOKMARK = "MENU_ITEM_BOOKMARK";
	public static final String MENU_ITEM_LATEST_NEWS = "MENU_ITEM_LATEST_NEWS";
	public static final String MENU_VIEW_ITEM_LATEST_NEWS = "MENU_VIEW_ITEM_LATEST_NEWS";
	public static final String MENU_ITEM_MANAGE_STORAGE = "MENU_ITEM_MANAGE_STORAGE";
	public static final String MENU_ITEM_MORE_MAGAZINES = "MENU_ITEM_MORE_MAGAZINES";
	public static final String MENU_ITEM_CREATE_ACCOUNT = "MENU_ITEM_CREATE_ACCOUNT";
	public static final String MENU_ITEM_SIGN_IN = "MENU_ITEM_SIGN_IN";
	public static final String MENU_ITEM_FORGOT_PASS = "MENU_ITEM_FORGOT_PASS";
	public static final String MENU_ITEM_CHANGE_PASS = "MENU_ITEM_CHANGE_PASS";
	public static final String MENU_ITEM_EDIT_PAYMENT_INFO = "MENU_ITEM_EDIT_PAYMENT_INFO";
	public static final String MENU_ITEM_ADD_PAYMENT_INFO = "MENU_ITEM_ADD_PAYMENT_INFO";
    public static final String MENU_ITEM_PAYMENT_INFO = "MENU_ITEM_PAYMENT_INFO";
	public static final String MENU_ITEM_PAYMENT = "MENU_ITEM_PAYMENT";
	public static final String MENU_ITEM_SUBSCRIPTION = "MENU_ITEM_SUBSCRIPTION";
	public static final String MENU_ITEM_SUBSCRIBE_MANAGEMENT = "MENU_ITEM_SUBSCRIBE_MANAGEMENT";
	public static final String MENU_ITEM_PAYMENT_PORTRAIT = "MENU_ITEM_PAYMENT_PORTRAIT";
	public static final String MENU_ITEM_PAYMENT_LANDSCAPE = "MENU_ITEM_PAYMENT_LANDSCAPE";
	public static final String MENU_ITEM_PAYMENT_SUBSCRIPTION = "MENU_ITEM_PAYMENT_SUBSCRIPTION";
	public static final String MENU_ITEM_TERM_OF_SERVICE = "MENU_ITEM_TERM_OF_SERVICE";
	public static final String MENU_ITEM_PRIVACY_POLICY = "MENU_ITEM_PRIVACY_POLICY";

	public static final String MENU_ITEM_HOW_TO_NAVIGATE = "MENU_ITEM_HOW_TO_NAVIGATE";
	public static final String MENU_ITEM_LOGIN = "MENU_ITEM_LOGIN";

	/**
	 * MAIL_SUPPORT, FONT_FUNCTION and SUBSCRIPTION build no fragment in navigateTo, so when none
	 * exists for them only the orientation step runs.
	 */
	public static final String MENU_ITEM_MAIL_SUPPORT = "MENU_ITEM_MAIL_SUPPORT";
	public static final String MENU_ITEM_FONT_FUNCTION = "MENU_ITEM_FONT_FUNCTION";
	public static final String MENU_ITEM_BOOKMARK_FUNCTION = "MENU_ITEM_BOOKMARK_FUNCTION";
	public static final String MENU_ITEM_SHARE_FUNCTION = "MENU_ITEM_SHARE_FUNCTION";
	public static final String MENU_ITEM_VIEW_FUNCTION = "MENU_ITEM_VIEW_FUNCTION";

    public static final String MENU_ITEM_RESTORE_PURCHASE = "MENU_ITEM_RESTORE_PURCHASE";

	public static final String MENU_ITEM_LEGAL_NOTICES = "MENU_ITEM_LEGAL_NOTICES";


	/**
	 * Takes the name of the top back stack entry as the current tag and reports it with its title.
	 * Titles come from the map built in initTitles, so a tag with no entry is reported with a null
	 * title. An empty back stack changes nothing. The bookmarks screen on top reloads its list.
	 */
	@Override
	public void onBackStackChanged() {
		Log.d(TAG, "Back stack count : "+fragmentManager.getBackStackEntryCount());
		if (fragmentManager.getBackStackEntryCount() >= 1) {
			// Entry names come from addToBackStack(tag) in navigateTo and replaceFragment, so the
			// name is a screen tag.
			FragmentManager.BackStackEntry backStack = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
			currentTag = backStack.getName();
			// The bookmarks screen comes back as it was left, so its list is read again.
			if (currentTag.equals(MENU_ITEM_BOOKMARK)) {
				((MyBookmarksFragment) fragmentManager.findFragmentByTag(currentTag)).refreshBookmarks();
			}
            // Without isBrainTreeEnabled, every screen but the issue view may rotate freely. The
            // issue view is held in portrait only for the packages in tabletPackages, and
            // otherwise keeps the orientation last requested.
            if (!DeviceUtils.isBrainTreeEnabled(context)) {
                if (!currentTag.equals(MENU_ITEM_ISSUE_VIEW)) {
                    ((HomeActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                } else {
                    if (isTablet()) {
                        ((HomeActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
			// screenListener must be set before the first change. Example: MENU_ITEM_SEARCH on top
			// is reported with a null title, since initTitles has no entry for it.
			screenListener.onScreenChanged(currentTag, titles.get(currentTag));
		}
	}

	/**
	 * Shows the screen for tag, and data depends on the tag. It is a Bundle for the issue view and
	 * content, an Issue for the payment tags, a Subscription for MENU_ITEM_PAYMENT_SUBSCRIPTION, a
	 * list of RssCategory for the news viewer, and optional purchase info for subscribe
	 * management; other tags ignore it.
	 */
	public void navigateTo(String tag, Object data){
		libraryRequested = false;
		// The library is a tab of the store front, so the tag becomes MENU_ITEM_ISSUE_LIST and the
		// flag asks that fragment to open the tab.
		if (tag == FragmentNavigator.MENU_ITEM_MY_LIBRARY) {
			tag = FragmentNavigator.MENU_ITEM_ISSUE_LIST;
			libraryRequested = true;
		}
		// The store front already made, current or on the back stack, shows its library tab too.
		if (libraryRequested && fragmentManager.findFragmentByTag(tag) != null) {
			((StoreFrontFragment) fragmentManager.findFragmentByTag(tag)).showMyLibrary();
		}
		// The code past this point runs only when tag is not the same String object as currentTag;
		// otherwise only the library handling above takes effect.
		if (tag != currentTag) {
			Fragment fragment = fragmentManager.findFragmentByTag(tag);

			//if fragment not in stack, create new instance
			if (fragment == null || tag.equals(MENU_ITEM_PAYMENT_LANDSCAPE) ||
					tag.equals(MENU_ITEM_PAYMENT_PORTRAIT) ) {
				if (tag.equals(MENU_ITEM_ISSUE_LIST)) {
					fragment = StoreFrontFragment.newInstance();
					if (libraryRequested) {
						((StoreFrontFragment) fragment).showMyLibrary();
					}
				} else if (tag.equals(MENU_ITEM_ISSUE_VIEW)) {
					// Keys the caller left out read as null, 0 or false, and null data fails on
					// the first read.
					Bundle bundle = (Bundle) data;
					String zenithIssueId = bundle.getString("zenithIssueId");
					int position = bundle.getInt("position");
					boolean isPreview = bundle.getBoolean("isPreview");
					int curMode = bundle.getInt("curMode");
					Story currentStory = bundle.getParcelable("story");
					String fromPage = bundle.getString("fromPage");
					fragment = IssueViewFragment.newInstance(bundle.getString("issueId"), zenithIssueId, position, isPreview, curMode, currentStory, fromPage);
				} else if (tag.equals(MENU_ITEM_CONTENT)) {
					Bundle bundle = (Bundle) data;
					// An empty bundle leaves fragment null, so nothing is added and the back stack
					// is untouched.
					if (!bundle.isEmpty())
						fragment = MenuItemContentFragment.newInstance(bundle.getString("issueId"), bundle.getBoolean("isPreview"));
				} else if (tag.equals(MENU_ITEM_BOOKMARK)) {
					fragment = MyBookmarksFragment.newInstance();
				} else if (tag.equals(MENU_ITEM_SEARCH)) {
					fragment = new SearchFragment();
				} else if (tag.equals(MENU_ITEM_ACCOUNT_SETTINGS) || tag.equals(MENU_ITEM_SIGN_IN) ||
						tag.equals(MENU_ITEM_CREATE_ACCOUNT) || tag.equals(MENU_ITEM_FORGOT_PASS) ||
						tag.equals(MENU_ITEM_EDIT_PAYMENT_INFO) || tag.equals(MENU_ITEM_CHANGE_PASS) ||
						tag.equals(MENU_ITEM_ADD_PAYMENT_INFO) || tag.equals(MENU_ITEM_PAYMENT_INFO)) {
					// All eight account tags share one factory, which receives the tag through
					// selectMenuItem and then builds the screen for it.
					AccountSettingFactory settingFactory = AccountSettingFactory.getInstance(context, (AccountFragmentListener)context);
					settingFactory.selectMenuItem(tag);
					fragment = settingFactory.createFragment();
				} else if (tag.equals(MENU_ITEM_ABOUT)) {
					fragment = AboutFragment.newInstance();

				} else if (tag.equals(MENU_ITEM_PAYMENT) || tag.equals(MENU_ITEM_PAYMENT_LANDSCAPE) ||
						tag.equals(MENU_ITEM_PAYMENT_PORTRAIT) ) {

                    // The flag picks the payment screen. PaymentIssueFragment is given the Issue
                    // after creation, while PaymentInfoFragment is given it at creation with no
                    // Subscription; both get the context as payment callback.
                    if (!DeviceUtils.isBrainTreeEnabled(context)) {
                        fragment = PaymentIssueFragment.newInstance();
                        ((PaymentIssueFragment)fragment).setPaymentCallback((AccountFragmentListener)context);
                        ((PaymentIssueFragment)fragment).setIssue((Issue)data);
                    } else {
                        fragment = PaymentInfoFragment.newInstance(true, null, (Issue)data);
                        ((PaymentInfoFragment)fragment).setPaymentCallback((AccountFragmentListener)context);
                    }
				} else if (tag.equals(MENU_ITEM_PAYMENT_SUBSCRIPTION)) {
                    // The same choice is made for a subscription: either a SettingsFragment built
                    // as for subscribe management and given the Subscription, after any store
                    // front is asked to refresh, or a PaymentInfoFragment given the Subscription
                    // and no Issue.
                    if (!DeviceUtils.isBrainTreeEnabled(context)) {
                        fragment = SettingsFragment.newInstance(3);
                        ((SettingsFragment)fragment).setSubscription((Subscription)data);
                        refreshIssueList();
                    } else {
                        fragment = PaymentInfoFragment.newInstance(true, (Subscription)data, null);
                        ((PaymentInfoFragment)fragment).setPaymentCallback((AccountFragmentListener)context);
                    }


				} else if (tag.equals(MENU_ITEM_SETTINGS)) {
					fragment = new SettingsFragment();
					// Lets any store front that already exists update its publisher email as
					// settings opens.
					refreshIssueList();

				} else if (tag.equals(MENU_ITEM_MANAGE_STORAGE)) {
					fragment = ManageStorageFragment.newInstance();

				} else if (tag.equals(MENU_ITEM_MORE_MAGAZINES)) {
					fragment = new RelatedAppsFragment();

				} else if (tag.equals(MENU_ITEM_LATEST_NEWS)) {
					fragment = LatestNewsFragment.newInstance();

				} else if (tag.equals(MENU_VIEW_ITEM_LATEST_NEWS)) {
					// data must be the category list. The viewer opens at the first selected
					// category, or at 0 when none is selected.
					List<RssCategory> rssList = (List<RssCategory>)data;
					fragment = NewsViewerFragment.newInstance(rssList,findSelectedIndex(rssList));

				} else if(tag.equals(MENU_ITEM_PRIVACY_POLICY)) {
					fragment = WebPageFragment.newInstance("TAG_PRIVACY");

				} else if(tag.equals(MENU_ITEM_TERM_OF_SERVICE)) {
					fragment = WebPageFragment.newInstance("TAG_TERMS");

				} else if (tag.equals(MENU_ITEM_HOW_TO_NAVIGATE)) {
					fragment = HowToNavFragment.newInstance();

				} else if (tag.equals(MENU_ITEM_MAIL_SUPPORT)) {
					// no fragment for this tag
				} else if (tag.equals(MENU_ITEM_FONT_FUNCTION)) {
					// no fragment for this tag
				} else if (tag.equals(MENU_ITEM_BOOKMARK_FUNCTION)) {
					// Each of the three story screens receives the stories as soon as it is made,
					// before it is added; it gets null when setStories was never called.
					fragment = RssContentsFragment.newInstance("");
					storyListener = (StoryListener) fragment;
					if (storyListener != null){
						storyListener.onStoriesReady(stories);
					}
				} else if (tag.equals(MENU_ITEM_SHARE_FUNCTION)) {
					fragment = StoryListFragment.newInstance("");
					storyListener = (StoryListener) fragment;
					if (storyListener != null){
						storyListener.onStoriesReady(stories);
					}
				} else if (tag.equals(MENU_ITEM_VIEW_FUNCTION)) {
					fragment = ViewFragment.newInstance("");
					storyListener = (StoryListener) fragment;
					if (storyListener != null){
						storyListener.onStoriesReady(stories);
					}
				} else if (tag.equals(MENU_ITEM_SUBSCRIPTION)) {
					// no fragment for this tag
				} else if (tag.equals(MENU_ITEM_SUBSCRIBE_MANAGEMENT)) {
					if (!DeviceUtils.isBrainTreeEnabled(context)) {
                        fragment = SettingsFragment.newInstance(3);
                    } else {
                        /**
                         * Add subscription management fragments
                         */
                        fragment = SubscribeManagementFragment.newInstance();
                        ((SubscribeManagementFragment)fragment).setPaymentCallback((AccountFragmentListener) context);

                        // Purchase info is set only when the class of data is exactly
                        // CustomerPurchasedBrainTreeInfo; null or other data leaves it unset.
                        if (data != null && data.getClass().equals(CustomerPurchasedBrainTreeInfo.class)) {
                            ((SubscribeManagementFragment)fragment).setPurchaseInfo((CustomerPurchasedBrainTreeInfo)data);
                        }

                    }

				} else if (tag.equals(MENU_ITEM_RESTORE_PURCHASE)) {
					fragment = RestorePurchaseFragment.newInstance();
				}
				else if (tag.equals(MENU_ITEM_LEGAL_NOTICES)){
					fragment = new LegalNoticesFragment();
				} else if (tag.equals(MENU_ITEM_LOGIN)) {
					fragment = PreSignInFragment.newInstance();
				}
			} else if (backStackExemptTags.contains(tag)) {
				// screen is already on the back stack, go back to it
				fragmentManager.popBackStack(tag, 0);
				// Returning skips the orientation step; onBackStackChanged sets it once the pop
				// has run.
				return;
			}

			if (fragment != null) {
                try
                {
                    // Leaving a screen outside the exempt list drops its entry, and this pop is
                    // queued ahead of the add below, so it runs first. Example: going from
                    // MENU_ITEM_PAYMENT to MENU_ITEM_ABOUT, the payment entry goes and About takes
                    // its place.
                    if (!backStackExemptTags.contains(currentTag)) {
                        fragmentManager.popBackStack();
                    }
                }
                catch(Exception le)
                {
                    Log.e(TAG, TAG + le);
                }

                // add leaves the fragments below in the container, and the tag names both the
                // fragment and the new entry.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.add(R.id.content_frame, fragment, tag);
				transaction.addToBackStack(tag);
				transaction.commit();
			}
            // currentTag still names the screen being left, because the commit runs later and only
            // onBackStackChanged updates it.
            if (!DeviceUtils.isBrainTreeEnabled(context)) {
                if (!currentTag.equals(MENU_ITEM_ISSUE_VIEW)) {
                    ((HomeActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                } else {
                    if (isTablet()) {
                        ((HomeActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
		}
	}

	/**
	 * Example: selections false, true, true give 1; an empty list, or one with none selected,
	 * gives 0.
	 */
	private int findSelectedIndex(List<RssCategory> rssList) {
		int index = 0;
		for (int i = 0; i < rssList.size(); i++) {
			if (rssList.get(i).isSelected()){
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * A fragment the manager already holds under tag is used in place of the one passed, which is
	 * then ignored; with neither, nothing happens. Otherwise the fragments in the container are
	 * replaced and the entry is named tag, so a navigator listening on this manager reports it.
	 */
	public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int resId, String tag){
		Fragment fragmentReturned = fragmentManager.findFragmentByTag(tag);
		if (fragmentReturned != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(resId, fragmentReturned, tag);
			transaction.addToBackStack(tag);
			transaction.commit();
		}else{
			if (fragment != null) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(resId, fragment, tag);
				transaction.addToBackStack(tag);
				transaction.commit();
			}
		}
	}

	/**
	 * Called once from the constructor. A tag put twice keeps the later value, so
	 * MENU_ITEM_MANAGE_STORAGE gets text_manage_storage. Several account screens share the account
	 * settings title, and tags left out get a null title in onBackStackChanged.
	 */
	private void initTitles() {
		titles = new HashMap<String, String>();
		// magazineName is read once here, so a later change to it does not reach this title.
		titles.put(MENU_ITEM_ISSUE_LIST, ApiConfig.magazineName);
		titles.put(MENU_ITEM_ABOUT, context.getResources().getString(R.string.aboutUs));
		titles.put(MENU_ITEM_SETTINGS, context.getResources().getString(R.string.SettingsText));
		titles.put(MENU_ITEM_ACCOUNT_SETTINGS, context.getResources().getString(R.string.text_account_settings));
		titles.put(MENU_ITEM_MORE_MAGAZINES, context.getResources().getString(R.string.headerMoreMagazinesText));
		titles.put(MENU_ITEM_MANAGE_STORAGE, context.getResources().getString(R.string.text_account_settings));
		titles.put(MENU_ITEM_SUBSCRIBE_MANAGEMENT, context.getResources().getString(R.string.text_account_settings));
		titles.put(MENU_ITEM_HOW_TO_NAVIGATE, context.getResources().getString(R.string.about_title_how_to_navigate));
		titles.put(MENU_ITEM_TERM_OF_SERVICE, context.getResources().getString(R.string.about_title_terms_of_service));
		titles.put(MENU_ITEM_PRIVACY_POLICY, context.getResources().getString(R.string.about_title_privacy_policy));
		titles.put(MENU_ITEM_CONTENT, context.getResources().getString(R.string.content_title_text));
		titles.put(MENU_ITEM_LOGIN, context.getResources().getString(R.string.sign_in_text));
		titles.put(MENU_ITEM_MY_LIBRARY, context.getResources().getString(R.string.mylibraryText));
		titles.put(MENU_ITEM_BOOKMARK, context.getResources().getString(R.string.txt_my_bookmarks));
		titles.put(MENU_ITEM_LATEST_NEWS, context.getResources().getString(R.string.txt_latest_news));
		titles.put(MENU_ITEM_MORE_MAGAZINES, context.getResources().getString(R.string.headerMoreMagazinesText));
		titles.put(MENU_ITEM_BOOKMARK_FUNCTION, context.getResources().getString(R.string.bookmark_menu_title));
		titles.put(MENU_ITEM_SHARE_FUNCTION, context.getResources().getString(R.string.share_menu_title));
		titles.put(MENU_ITEM_VIEW_FUNCTION, context.getResources().getString(R.string.view_menu_title));
		titles.put(MENU_ITEM_CHANGE_PASS, context.getResources().getString(R.string.text_account_settings));
		titles.put(MENU_ITEM_PAYMENT_INFO, context.getResources().getString(R.string.text_account_settings));
		titles.put(MENU_ITEM_CREATE_ACCOUNT, context.getResources().getString(R.string.text_account_settings));
		titles.put(MENU_VIEW_ITEM_LATEST_NEWS, context.getResources().getString(R.string.txt_latest_news));
		titles.put(MENU_ITEM_MANAGE_STORAGE, context.getResources().getString(R.string.text_manage_storage));
		titles.put(MENU_ITEM_PAYMENT, context.getResources().getString(R.string.buyissueText));
		titles.put(MENU_ITEM_RESTORE_PURCHASE, context.getResources().getString(R.string.text_restore_purchases));
		titles.put(MENU_ITEM_LEGAL_NOTICES, context.getResources().getString(R.string.legal_notices));
	}

	/**
	 * The issue view has no title from initTitles; the one set here is reported on the next back
	 * stack change that leaves the issue view on top. Nothing is stored if construction failed
	 * before titles existed.
	 */
	public void setIssueViewTitle(String newTitle) {
		if (titles != null) {
			titles.put(MENU_ITEM_ISSUE_VIEW, newTitle);
		}
	}

	/**
	 * The three story fragments are cast to this type in navigateTo and handed the stories through
	 * it.
	 */
	public interface StoryListener{
		void onStoriesReady(ArrayList<Story> stories);
	}

	/**
	 * Besides keeping its entry when a screen opens over it, a listed tag whose fragment still
	 * exists is reached again by popping back to its entry instead of adding a copy.
	 */
	private void initBackStackTags() {
		backStackExemptTags.add(MENU_ITEM_ABOUT);
		backStackExemptTags.add(MENU_ITEM_SETTINGS);
		backStackExemptTags.add(MENU_ITEM_BOOKMARK);
		backStackExemptTags.add(MENU_ITEM_SIGN_IN);
		backStackExemptTags.add(MENU_ITEM_CREATE_ACCOUNT);
		backStackExemptTags.add(MENU_ITEM_FORGOT_PASS);
		backStackExemptTags.add(MENU_ITEM_PAYMENT_INFO);
        backStackExemptTags.add(MENU_ITEM_ACCOUNT_SETTINGS);
		backStackExemptTags.add(MENU_ITEM_ISSUE_LIST);

		backStackExemptTags.add(MENU_ITEM_ISSUE_VIEW);
		backStackExemptTags.add(MENU_ITEM_LATEST_NEWS);
		backStackExemptTags.add(MENU_ITEM_MORE_MAGAZINES);
        backStackExemptTags.add(MENU_ITEM_PAYMENT_LANDSCAPE);
        backStackExemptTags.add(MENU_ITEM_PAYMENT_PORTRAIT);
        backStackExemptTags.add(MENU_ITEM_SUBSCRIBE_MANAGEMENT);
		backStackExemptTags.add(MENU_ITEM_SUBSCRIPTION);
		backStackExemptTags.add(MENU_ITEM_SEARCH);
		backStackExemptTags.add(MENU_ITEM_CONTENT);
		backStackExemptTags.add(MENU_ITEM_MY_LIBRARY);

	}

	public String getCurrentTag() {
		return currentTag;
	}

	public Fragment findFragment(String tagName) {
		return fragmentManager.findFragmentByTag(tagName);
	}

	public Fragment getFragmentByTag(String stickyFragment) {
		return fragmentManager.findFragmentByTag(stickyFragment);
	}

	private String getAppPackageName(){
		return context.getPackageName();
	}

	/**
	 * Decided by package name alone: true when the running app's package equals one of
	 * tabletPackages.
	 */
	private boolean isTablet() {
		boolean remove = false;
		for (String app : tabletPackages) {
			if (app.equals(getAppPackageName())) {
				remove = true;
			}
		}
		return remove;
	}

	/**
	 * Pops every entry above MENU_ITEM_ISSUE_LIST and runs pending transactions at once, so the
	 * store front is on top when this returns; with no such entry, nothing is popped.
	 */
	public void popToIssueList () {
		fragmentManager.popBackStack(MENU_ITEM_ISSUE_LIST, 0);
		fragmentManager.executePendingTransactions();
	}
}
