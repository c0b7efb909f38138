/*
 * Builds the navigation drawer: a header showing the signed-in user and a RecyclerView menu whose
 * entries come from mainMenuTitles and accountMenuTitles. A tap on an enabled entry first moves
 * the highlight. handleMenuItem then turns the title into an action string for the host's
 * NavigationListener, opens WebViewActivity, or shows a name, password or sign-out dialog. Tapping
 * the user container flips between the main and account menus when signed in, or asks the host for
 * login otherwise. clickedIndex, lastSelectedIndex, baseMenuShown and loggedIn are shared across
 * these paths, and onAttach must run before onCreateView because context and userStore are used
 * there.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotor.amreader.DialogFragment.DialogChangeYourName;
import com.garrotor.amreader.ReaderApplication;
import com.garrotor.amreader.RecyclerItemClickListener;
import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.adapters.RecyclerMenuAdapter;
import com.garrotor.amreader.adapters.RecyclerMenuAdapter.MenuItem2;
import com.garrotor.amreader.dialog.AppDialog;
import com.garrotor.amreader.image.ImageLoaderProvider;
import com.garrotor.amreader.fragments.accountSetting.AccountSettingFactory;
import com.garrotor.amreader.fragments.accountSetting.ChangePassFragment;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.amreader.util.PreferencesManager;
import com.garrotor.android.core.database.DatabaseHelper;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.preferences.AppPreferences;
import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.model.rss.account_management;
import com.garrotor.android.core.model.rss.voucher_redemption;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends BaseFragment implements DialogChangeYourName.NameChangeListener {

    /**
     * Implemented by the host activity, which onAttach casts to this type; the argument is one of
     * the "MENU_ITEM_..." strings set in handleMenuItem, or null when the tapped entry was handled
     * here.
     */
    public interface NavigationListener {
        void onMenuItemSelected(String action);
    }

    /**
     * Callback from DialogChangeYourName: writes the new names into the stored user and refreshes
     * the header; nothing happens when no user is stored.
     */
    @Override
    public void onNameChanged (String firstName, String lastName) {
        UserInfo user = userStore.getUser();
        if( null != user ) {
            user.setFirstName(firstName);
            user.setLastName(lastName);
            userStore.saveUser(user);
            setUserDisplay(user.getFirstName() + " " + user.getLastName(), user.getEmail());
            userStore.saveUser(user);
        }
    }

    private static final String TAG = NavigationDrawerFragment.class.getSimpleName();
    private NavigationListener listener;
    private Context context;

    private RecyclerView menuRecycler;
    private RecyclerMenuAdapter menuAdapter;
    /**
     * Position of the last entry that changed the main content; entries that open a page or dialog
     * move the highlight back here.
     */
    private int lastSelectedIndex = 0;
    /**
     * Position of the most recent enabled tap; handleMenuItem moves the highlight from it back to
     * lastSelectedIndex.
     */
    private int clickedIndex = 0;
    private ImageView switchMenuButton;
    /**
     * True while the main menu is shown, false while the account menu is shown; read through
     * isBaseMenu.
     */
    private boolean baseMenuShown = true;

    /**
     * The last title is not added by addMenuItems; onCreateView appends it after a null-title
     * entry, so settings ends the list.
     */
    protected static final int[] mainMenuTitles = new int[]{
    		R.string.txt_store,
    		R.string.txt_content,
            R.string.txt_my_library,
    		R.string.txt_my_bookmarks,
    		R.string.txt_last_read_article,
            R.string.txt_latest_news,
    		R.string.txt_youtube,
    		R.string.txt_instagram,
            R.string.txt_pinterest,
    		R.string.txt_more_magazines_by_us,
    		R.string.txt_voucher_redemption,
            R.string.txt_account_management,
        	R.string.txt_settings };
    protected static final int[] accountMenuTitles = new int[]{
    		R.string.txt_change_your_name,
    		R.string.txt_change_password,
    		R.string.txt_sign_out };

    private SessionManager userStore;
    private TextView userNameView;
    private TextView userEmailView;
    private ImageView topDrawerImage;
    private TextView topDrawerOverlay;
    /**
     * Index 0 marks main-menu entries and index 1 account entries when items are built; the click
     * handler only moves the highlight for entries whose getId() equals index 0 and whose type is
     * 0.
     */
    protected static final int[] menuTypes = new int[]{0, 1};
	
    /**
     * The list the adapter shows and the click handler indexes by RecyclerView position; setupMenu
     * fills it from headerItems.
     */
    public List<MenuItem2> menuItems = new ArrayList<RecyclerMenuAdapter.MenuItem2>();
    public List<MenuItem2> accountItems = new ArrayList<RecyclerMenuAdapter.MenuItem2>();
    public List<MenuItem2> headerItems = new ArrayList<RecyclerMenuAdapter.MenuItem2>();

    /**
     * Set by refreshUserState; decides whether tapping the user container toggles menus or
     * requests login.
     */
    private boolean loggedIn = false;
    private PreferencesManager socialLinks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement NavigationListener.
        listener = (NavigationListener) activity;
        context = activity;
        userStore = new SessionManager(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Source of the YouTube, Instagram and Pinterest addresses opened by handleMenuItem.
        socialLinks = new PreferencesManager(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        switchMenuButton = (ImageView) rootView.findViewById(R.id.btn_switch_menu);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        userEmailView = (TextView) rootView.findViewById(R.id.tv_user_email);
        topDrawerImage = (ImageView) rootView.findViewById(R.id.img_top_drawer);
        topDrawerOverlay = (TextView) rootView.findViewById(R.id.tv_top_drawer_color_overlay);

        // The overlay color is "#" plus ApiConfig.partnerId; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid color.
        String color = "#"+ApiConfig.partnerId;
        topDrawerOverlay.setBackgroundColor(Color.parseColor(color));
        
        // drawer header image, referenced by its raw resource id
        ImageLoaderProvider.load("drawable://2130837705", topDrawerImage);
        
        // The button only shows which menu is open and is rotated by toggleMenu; toggling is wired
        // to the user container below.
        switchMenuButton.setEnabled(false);
        switchMenuButton.setFocusable(false);

        menuRecycler = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
        menuRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        menuRecycler.setLayoutManager(linearLayoutManager);
        
        // With thirteen titles this adds the first twelve, then a null-title entry and settings,
        // giving fourteen header entries.
        addMenuItems(mainMenuTitles);
        headerItems.add(new MenuItem2(null, menuTypes[0], 1));
        headerItems.add(new MenuItem2(getString(mainMenuTitles[mainMenuTitles.length - 1]), menuTypes[0], 0));

        for (int i = 0; i < accountMenuTitles.length; i++) {
            accountItems.add(new MenuItem2(getString(accountMenuTitles[i]), menuTypes[1], 0));
        }
        // Must follow the filling of headerItems and accountItems, since setupMenu copies
        // headerItems into menuItems and passes all three lists to the adapter.
        setupMenu();

        rootView.findViewById(R.id.layout_user_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleMenu(v);
				
			}
		});

        menuRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position indexes menuItems directly, so that list must stay in step with
                // what the adapter shows.
                MenuItem2 item = menuItems.get(position);

                // Disabled entries ignore taps entirely, so neither index changes and the listener
                // is not called.
                if (item.isEnabled()) {
                	clickedIndex = position;
                    if (item.getId() == menuTypes[0] && item.getType() == 0) {
                    	// Example: with store (0) highlighted, tapping settings at position 13
                    	// highlights 13 here, lastSelectedIndex stays 0, and handleMenuItem then
                    	// switches 13 back to 0.
                    	if(clickedIndex != lastSelectedIndex) menuAdapter.switchSelection(lastSelectedIndex, clickedIndex);

                        // Only items that switch the main content are remembered as the last selection
                        if(!item.getTitle().equals(getString(R.string.txt_last_read_article))
                        		&& !item.getTitle().equals(getString(R.string.txt_more_magazines_by_us))
                        		&& !item.getTitle().equals(getString(R.string.txt_voucher_redemption))
                        		&& !item.getTitle().equals(getString(R.string.txt_account_management)) 
                        		&& !item.getTitle().equals(getString(R.string.txt_settings)))
                        	lastSelectedIndex = clickedIndex;
                    }
                    // Account entries skip the highlight block above but still reach
                    // handleMenuItem by title.
                    handleMenuItem(item.getTitle());
                }
            }
        }));

        return rootView;
    }

    /**
     * Builds the adapter, sets which entries accept taps, and runs the user, bookmark and
     * last-read checks; needs the views and lists prepared in onCreateView.
     */
    private void setupMenu() {
    	menuItems.addAll(headerItems);
        menuAdapter = new RecyclerMenuAdapter(menuItems, headerItems, accountItems);
        
        // True at start, so the main menu is expanded.
        menuAdapter.setItemsExpanded(isBaseMenu());
        // Titles not enabled here keep the adapter's own state; bookmarks and last-read are
        // decided by checkBookmarks and checkLastReadArticle.
        menuAdapter.setItemEnabled(getString(R.string.txt_store), true);
        menuAdapter.setItemEnabled(getString(R.string.txt_my_library), true);
        menuAdapter.setItemEnabled(getString(R.string.txt_youtube), true);
        menuAdapter.setItemEnabled(getString(R.string.txt_instagram), true);
        menuAdapter.setItemEnabled(getString(R.string.txt_pinterest), true);
        menuAdapter.setItemEnabled(getString(R.string.txt_voucher_redemption), true);
        menuAdapter.setItemEnabled(getString(R.string.txt_account_management), true);
        menuAdapter.setItemEnabled(getString(R.string.txt_settings), true);
        // clickedIndex is 0 on the first build, so the first entry starts highlighted.
        menuAdapter.selectItem(clickedIndex);
        menuRecycler.setAdapter(menuAdapter);

        // Must run before any toggle, since it sets loggedIn.
        refreshUserState();
        checkBookmarks();
        checkLastReadArticle();
    }

    /**
     * Adds every title but the last, reading each by index from mainMenuTitles.
     */
    private void addMenuItems(int[] titles) {
        for (int i = 0; i < titles.length - 1; i++) {
            headerItems.add(new MenuItem2(getString(mainMenuTitles[i]), menuTypes[0], 0));
        }
    }

    /**
     * Titles are compared with resource strings, mostly ignoring case; account management matches
     * exactly. Web, voucher, account, settings, last-read and more-magazines entries put the
     * highlight back on lastSelectedIndex. The password and name dialogs return early without
     * calling the listener, while sign-out, web entries and unmatched titles still call it with a
     * null action.
     */
    public void handleMenuItem(String item) {
        String action = null;

        if (item.equalsIgnoreCase(getString(R.string.txt_store))) {
            action = "MENU_ITEM_ISSUE_LIST";
        } else if (item.equalsIgnoreCase(getString(R.string.txt_content))) {
            action = "MENU_ITEM_CONTENT";
        } else if (item.equalsIgnoreCase(getString(R.string.txt_my_library))) {
            action = "MENU_ITEM_MY_LIBRARY";
        } else if (item.equalsIgnoreCase(getString(R.string.txt_my_bookmarks))) {
            action = "MENU_ITEM_BOOKMARK";
        } else if (item.equalsIgnoreCase(getString(R.string.txt_last_read_article))) {
            action = "MENU_ITEM_ISSUE_VIEW";
            menuAdapter.switchSelection(clickedIndex, lastSelectedIndex);
        } else if (item.equalsIgnoreCase(getString(R.string.txt_latest_news))) {
            action = "MENU_ITEM_LATEST_NEWS";
        } else if (item.equalsIgnoreCase(getString(R.string.txt_more_magazines_by_us))) {
            action = "MENU_ITEM_MORE_MAGAZINES";
            menuAdapter.switchSelection(clickedIndex, lastSelectedIndex);
        } else if (item.equalsIgnoreCase(getString(R.string.txt_youtube))) {
            openWebsite(socialLinks.getSocialSharingYoutube());
            menuAdapter.switchSelection(clickedIndex, lastSelectedIndex);
        } else if (item.equalsIgnoreCase(getString(R.string.txt_instagram))) {
            openWebsite(socialLinks.getSocialSharingInstagram());
            menuAdapter.switchSelection(clickedIndex, lastSelectedIndex);
        } else if (item.equalsIgnoreCase(getString(R.string.txt_pinterest))) {
            openWebsite(socialLinks.getSocialSharingPinterest());
            menuAdapter.switchSelection(clickedIndex, lastSelectedIndex);
        } else if (item.equalsIgnoreCase(getString(R.string.txt_voucher_redemption)) || item.equals(RecyclerMenuAdapter.voucherRedemptionTitle)) {
            voucher_redemption voucher = ReaderApplication.getInstance().getVoucher();
        	// A missing voucher falls back to a fixed address; a voucher whose body is null or
        	// empty gives null from ensureHttpPrefix, and that null is passed as the url extra.
        	openWebsite(voucher!=null?ensureHttpPrefix(voucher.getBody()):"http://www.publisher.example/");
            menuAdapter.switchSelection(clickedIndex, lastSelectedIndex);
        } else if (item.equals(context.getString(R.string.txt_account_management)) || item.equals(RecyclerMenuAdapter.accountManagementTitle)) {
            account_management account = ReaderApplication.getInstance().getAccount();
        	openWebsite(account!=null?ensureHttpPrefix(account.getBody()):"www.publisher.example/");
            menuAdapter.switchSelection(clickedIndex, lastSelectedIndex);

        } else if (item.equalsIgnoreCase(getString(R.string.txt_settings))) {
            action = "MENU_ITEM_SETTINGS";
            menuAdapter.switchSelection(clickedIndex, lastSelectedIndex);
        
        } else if (item.equalsIgnoreCase(getString(R.string.txt_change_password))) {
        	new ChangePassFragment().show(getFragmentManager(), "tag");
        	return;
        } else if (item.equalsIgnoreCase(getString(R.string.txt_change_your_name))) {
        	DialogChangeYourName dlg = new DialogChangeYourName();
        	dlg.show(getFragmentManager(), "tag");
            // Registers this fragment so onNameChanged receives the names entered in the dialog.
            dlg.setListener(this);
        	return;
        } else if (item.equalsIgnoreCase(getString(R.string.txt_sign_out))) {
            showSignOutDialog();
        }

        listener.onMenuItemSelected(action);
    }

    private String ensureHttpPrefix(String url) {
    	String result = null;
    	if(url!=null && !url.isEmpty()) {
    		Log.d("NAVI","befor: "+url.indexOf("http"));
    		if(url.indexOf("http")!=-1 && url.indexOf("http")==0) result=url;
    		else result="http://"+url;
    		Log.d("NAVI","before add http: "+url +", after add: " +result);
    	}
		return result;
	}

	// Toggles between the main menu and the account menu, or starts the login when signed out
    private void toggleMenu(View v) {
        if(loggedIn) { 
	        Log.e("NavigationFrag"," isBaseMenu "+isBaseMenu());
	        // Expanded matches the main menu, true while it is shown, as in setupMenu and signOut,
	        // so !isBaseMenu() requests the other state; baseMenuShown is flipped only below, so
	        // the isBaseMenu() check still sees the old state.
	        menuAdapter.setItemsExpanded(!isBaseMenu());
	        Animation anim = null;
	        if(isBaseMenu()) {
	        	// Opening the account menu enables every account entry so their taps are accepted.
	        	for(MenuItem2 item: accountItems) {
	        		menuAdapter.setItemEnabled(item.getTitle(), true);
	            }
	            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate_from_0_to_180);
	            baseMenuShown  = false;
	        } else {
	            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate_from_180_to_0);
	            baseMenuShown = true;
	        }
	        switchMenuButton.clearAnimation();
	        switchMenuButton.setAnimation(anim);
	        anim.start();
        } else {
            // Sets the account settings page to 1 before asking for login; the context must also
            // implement AccountFragmentListener or the cast throws.
            AccountSettingFactory.getInstance(context, (AccountFragmentListener) context).setPage(1);
            listener.onMenuItemSelected("MENU_ITEM_LOGIN");
        }
    }
    
    /**
     * Opens the address inside WebViewActivity through the "url" extra.
     */
    private void openWebsite(String siteUrl) {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("url", siteUrl);
		Log.i(TAG, "Open website");
		startActivity(intent);

	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Enables the last-read entry only when a last issue id is stored and that issue is downloaded
     * or purchased; getLastIssueId must not return null, since isEmpty is called on it.
     */
    public void checkLastReadArticle() {
    	AppPreferences mLastIssuePrefs = new AppPreferences(context);
    	String lastIssueId = mLastIssuePrefs.getLastIssueId();
    	if(!lastIssueId.isEmpty() 
    			&& (IssueController.getInstance(context).getDownloadedIssueIds().contains(lastIssueId)
    					|| IssueController.getInstance(context).getPurchasedIssueIds().contains(lastIssueId))) {
    		Log.d(TAG, "checkLastReadArticle enable "+lastIssueId+"|"+lastIssueId.isEmpty());
    		menuAdapter.setItemEnabled(getString(R.string.txt_last_read_article), true);
    	} else {
    		Log.d(TAG, "checkLastReadArticle disable");
    		menuAdapter.setItemEnabled(getString(R.string.txt_last_read_article), false);
    	}
    }
    
    /**
     * Both branches show the switch button, which signOut hides; a signed-out state passes empty
     * strings so the header shows the sign-in prompt.
     */
    public void refreshUserState() {
        UserInfo user = userStore.getUser();
        if (user == null) {
        	switchMenuButton.setVisibility(View.VISIBLE);
            loggedIn = false;
            setUserDisplay("", "");
        } else {
        	switchMenuButton.setVisibility(View.VISIBLE);
            loggedIn = true;
            setUserDisplay(user.getFirstName() + " " + user.getLastName(), user.getEmail());
        }
    }
    
    /**
     * An empty email selects the sign-in prompt even if a name is present; email must be non-null.
     */
    private void setUserDisplay(String name, String email) {
        if (name == null || email.isEmpty()) {
        	userEmailView.setVisibility(View.GONE);
            userNameView.setText(getString(R.string.sign_in_text).toUpperCase());
        } else {
            userEmailView.setVisibility(View.VISIBLE);
            setDisplayName(name);
            userEmailView.setText(email);
        }
    	
    }
    
    /**
     * Lowercases each space-separated word, capitalizes its first letter and adds a space after
     * it. Example: "aNNA  bell" splits into "aNNA", "" and "bell" and shows "Anna  Bell " with a
     * trailing space.
     */
    private void setDisplayName(String name) {
        String[] splitted = name.split(" ");
        StringBuilder sb = new StringBuilder();
        
        for(int i=0; i<splitted.length; i++){
        	String before_word = splitted[i];
        	StringBuilder after_word = new StringBuilder(before_word.toLowerCase());
        	// empty parts come from repeated or leading spaces
        	if (after_word.length() > 0) {
        		after_word.setCharAt(0, Character.toUpperCase(after_word.charAt(0)));
        	}
        	sb.append(after_word.toString() + " ");
        }
        userNameView.setText(sb.toString());
    }

    public void checkBookmarks() {
        // The database scan runs off the UI thread; the bookmarks entry keeps its current state
        // until the task finishes.
        new BookmarkCheckTask(context).execute();
    }

    /**
     * Enables bookmarks if any downloaded issue has at least one stored story.
     */
    public class BookmarkCheckTask extends AsyncTask<Void, Void, Boolean> {

        Context context;

        public BookmarkCheckTask(Context context) {
            this.context = context;
        }

        protected Boolean doInBackground(Void... voids) {
            boolean active = false;

            // Stops at the first issue with a non-empty story list; a null id list or null story
            // lists count as no bookmarks.
            ArrayList<String> issueIds = DatabaseHelper.getInstance(context).getDownloadedIssueIds();
            if( null != issueIds ) {
                for (int i = 0; i < issueIds.size(); i++) {
                    // check if there are any saved bookmarks for all the local issues that were downloaded
                    ArrayList<Story> storyArray = DatabaseHelper.getInstance(context).getStories(issueIds.get(i));
                    if (storyArray != null) {
                        if (storyArray.size() > 0) {
                            active = true;
                            break;
                        }
                    }
                }
            }

            return active;
        }

        /**
         * Runs on the UI thread and uses the fragment's menuAdapter, which setupMenu created
         * before the task starts.
         */
        protected void onPostExecute(Boolean active){
            super.onPostExecute(active);
            menuAdapter.setItemEnabled(context.getString(R.string.txt_my_bookmarks), active);
        }
    }

	public boolean isBaseMenu() {
		return baseMenuShown;
	}
	
	public void setItemEnabled(String title, boolean enabled) {
		menuAdapter.setItemEnabled(title, enabled);
	}
	/**
	 * Delegates to updateItemTitle, passing the new label as well as the enabled flag.
	 */
	public void setItemEnabledWithLabel(String title, boolean enabled, String label) {
		menuAdapter.updateItemTitle(title, enabled, label);
	}

    /**
     * Removes the entry with this title from the adapter; a null title is ignored.
     */
    public void setSelectedItem(String title) {
        if( null != title ) {
            menuAdapter.removeItem(title);
        }
    }

    /**
     * Sign Out runs signOut and then dismisses; Cancel only dismisses.
     */
    private void showSignOutDialog() {
        AppDialog.AppDialogBuilder mDialogBuilder = new AppDialog.AppDialogBuilder(context);
        mDialogBuilder.setTitle(context.getString(R.string.btnSignout_issueList)).setBody(context.getString(R.string.dialog_confirm_signout));
        mDialogBuilder.setPositiveButton(context.getString(R.string.SignOut), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                signOut();
                dialog.dismiss();
            }
        })
                .setNegativeButton(context. getString(R.string.CancelText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        final AppDialog dialog = mDialogBuilder.create();
        dialog.show();

    }

	/**
	 * Rotates the button back and returns to the expanded main menu so the next toggle starts from
	 * there. It then hides the switch button and lets the host handle sign-out, so context must
	 * implement AccountFragmentListener.
	 */
	private void signOut() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate_from_180_to_0);
        switchMenuButton.clearAnimation();
        switchMenuButton.setAnimation(anim);
        anim.start();

        menuAdapter.setItemsExpanded(true);
        baseMenuShown = true;
        if(switchMenuButton.getVisibility() == View.VISIBLE) {
        	switchMenuButton.setVisibility(View.GONE);
        }
		((AccountFragmentListener)context).onSignOut();
	}

}
