/*
 * Presents a settings screen as a list of section headers and entries, and routes each choice to a
 * screen. On phones a tapped entry opens a separate screen through FragmentNavigator. On other
 * devices the list sits in a left sidebar and the chosen fragment replaces the right-hand
 * container R.id.fragsettings through this fragment's child fragment manager. Account callbacks
 * from child fragments set a page number on the shared AccountSettingFactory and then call
 * showFragment(0), which asks the factory for that page's fragment. selectedPosition records the
 * last account pane opened, so onPaymentFinished can reopen it; the contact entry builds an HTML
 * email with device diagnostics.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotor.amreader.ReaderApplication;
import com.garrotor.amreader.RecyclerItemClickListener;
import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.adapters.SettingsAdapter;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.amreader.fragments.accountSetting.AccountSettingFactory;
import com.garrotor.amreader.fragments.accountSetting.AccountSettingFragment;
import com.garrotor.amreader.model.MailMessage;
import com.garrotor.amreader.navigation.FragmentNavigator;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.purchase.StoreConstants;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.Subscription;
import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment implements AdapterView.OnItemClickListener, AccountFragmentListener {
    /**
     * Transaction begun just before a menu action and committed by handleMenuClick or
     * showFragment; a FragmentTransaction can be committed only once, so a fresh one is begun
     * before each use.
     */
    private FragmentTransaction transaction;
    private static String TAG = SettingsFragment.class.toString();
    /**
     * Pane code handed to showFragment or handleAccountAction; saved under "curChoice" and, when
     * present there, preferred over the "posSelected" argument in onCreateView.
     */
    int selectedPosition = 0;
    /**
     * Rows backing the adapter; their indices are the adapter positions the click listener
     * receives, so items.get(position) is the tapped row.
     */
    private List<SettingsAdapter.SettingsItem> items = new ArrayList<SettingsAdapter.SettingsItem>();
    private static int[] contentLabels = new int[]{
            R.string.text_restore_purchases,
            R.string.text_manage_storage,
    };

    private static int[] subscribeLabels = new int[]{
            R.string.text_subscribe_management,
            R.string.payment_information,
    };

    /**
     * Entries 1 and 2 are matched by text in the click listener and in onResume, so reordering
     * this array changes which rows leave lastChoice untouched.
     */
    private static int[] supportLabels = new int[]{
            R.string.how_to_navigate,
            R.string.help_faq,
            R.string.contact_us,
            R.string.legal_notices
    };

    /**
     * Used when StoreConstants.STORE_TYPE is 3; onItemClick shifts positions of 1 and above by one
     * so these rows reach showFragment codes 2 and 3.
     */
    private static int[] accountLabelsWithStorage = new int[]{
            R.string.text_account_settings,
            R.string.text_manage_storage,
            R.string.text_subscribe_management
    };

    /**
     * Used for every other store type; these positions already equal showFragment codes 0, 1 and
     * 2.
     */
    private static int[] accountLabelsWithRestore = new int[]{
            R.string.text_account_settings,
            R.string.text_restore_purchases,
            R.string.text_manage_storage
    };


    private int[] menuLabels;
    private FragmentManager childFragmentManager;
    private AccountSettingFactory accountSettingManager;

    /**
     * Set when the FAQ entry is opened; the next onResume re-highlights selectedHolder and clears
     * it.
     */
    public boolean pendingRefresh = false;
    private Context context;
    private FrameLayout rootLayout;
    /**
     * Holder whose row is highlighted in the account list; onItemClick un-highlights it when
     * another row is chosen.
     */
    private SettingsViewHolder selectedHolder;
    private RecyclerView recyclerView;
    private SettingsAdapter settingsAdapter;
    private LinearLayout bottomLayout;
    private TextView versionText;
    /**
     * Consumed once: showFragment cases 3 and 4 pass it to PaymentInfoFragment and then set it to
     * null.
     */
    private Subscription subscription;
    /**
     * Set by onAccountCreated and consumed by the next showFragment(0), which clears it.
     */
    private String pendingPlanId;
    private String pendingPlanName;

    /**
     * The position is read back in onCreateView as the initial selectedPosition.
     */
    public static SettingsFragment newInstance(int position) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putInt("posSelected", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * owner must be assigned before setSelected is called, because setSelected reads colors
     * through owner.getResources().
     */
    public class SettingsViewHolder {
        SettingsFragment owner;
        public TextView label;
        public ImageView icon;

        public void setSelected(boolean b) {
            if (b) {
                label.setTextColor(owner.getResources().getColor(R.color.color_blue_default));
                icon.setImageResource(R.drawable.drak_circle_hl);
            } else {
                label.setTextColor(owner.getResources().getColor(R.color.black));
                icon.setImageResource(R.drawable.drak_circle);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Store type 3 picks the list with storage and subscription entries; any other value picks the
     * list with restore and storage entries.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        childFragmentManager = getChildFragmentManager();
        accountSettingManager = AccountSettingFactory.getInstance(context, this);

        if (StoreConstants.STORE_TYPE == 3)
            menuLabels = accountLabelsWithStorage;
        else
            menuLabels = accountLabelsWithRestore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps items, adapter and positions across configuration changes.
        setRetainInstance(true);
        // A page of -1 means no page is set (onDestroy writes -1), so a new screen starts on page
        // 1 rather than continuing an old one.
        initAccountState();
    }

    private void initAccountState() {
        if (accountSettingManager.getPage() == -1) {
            accountSettingManager.setPage(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        rootLayout = new FrameLayout(getActivity());
        View upperrootview = (View) inflater.inflate(R.layout.fragment_settings, container, false);
        Bundle args = getArguments();
        if (args != null) {
            selectedPosition = args.getInt("posSelected");
        }
        // A saved choice wins over the creation argument, so a recreated view keeps the pane
        // chosen before.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("curChoice", 0);
        }


        setupRecycler(upperrootview);
        // Returning true consumes every touch that reaches this view, so touches do not fall
        // through to views beneath it.
        upperrootview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        rootLayout.addView(upperrootview);

        // On non-phones the right pane starts with restore purchases, and row 1 (the first entry
        // after the Content header) is highlighted to match, since currentPosition starts at 1.
        if (!DeviceUtils.isPhone(context)) {
            settingsAdapter.moveSelection(currentPosition, currentPosition);
            transaction = getChildFragmentManager().beginTransaction();
            if (transaction != null) {
                Fragment restoreFragment = RestorePurchaseFragment.newInstance();
                transaction.replace(R.id.fragsettings, restoreFragment).commit();
            }

            bottomLayout = (LinearLayout) upperrootview.findViewById(R.id.ll_setting_bottom);
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebsite();
                }
            });

            versionText = (TextView)upperrootview.findViewById(R.id.tv_version_app_settings);
            versionText.setText(getString(R.string.version_app) + " 15.0 (15)\nby example_user");
        }

        return rootLayout;
    }

    /**
     * Opens the site in WebViewActivity through the "url" extra; reached from the bottom bar on
     * non-phones and from the type-3 footer row on phones.
     */
    private void openWebsite() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", "http://www.examplepub.example/");
        Log.i(TAG, "Open website");
        startActivity(intent);
    }

    /**
     * Rows use type 0 for headers and 1 for entries; phones add a type-2 row with null text after
     * the content entries and a type-3 footer at the end. For example, on a phone the rows are 0
     * header, 1 restore, 2 storage, 3 type-2 row, 4 support header, 5 to 8 support entries and 9
     * footer; elsewhere the support header is row 3, its entries are rows 4 to 7, and there is no
     * footer.
     */
    public void setupRecycler(View parentView) {
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recycler_settings);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The list is refilled in place because the retained instance keeps it across view
        // recreation; without clear() rows would be duplicated.
        items.clear();
        items.add(new SettingsAdapter.SettingsItem(0, getString(R.string.text_content)));
        for (int i = 0; i < contentLabels.length; i++)
            items.add(new SettingsAdapter.SettingsItem(1, getString(contentLabels[i])));
        if (DeviceUtils.isPhone(context)) {
            items.add(new SettingsAdapter.SettingsItem(2, null));
        }

        items.add(new SettingsAdapter.SettingsItem(0, getString(R.string.text_support)));
        for (int i = 0; i < supportLabels.length; i++)
            items.add(new SettingsAdapter.SettingsItem(1, getString(supportLabels[i])));

        if(DeviceUtils.isPhone(context)) {
            items.add(new SettingsAdapter.SettingsItem(3, "Examplepub"));
        }
        // The adapter is created once and keeps the same items list, so later calls reuse it with
        // the refilled rows.
        if (settingsAdapter == null)
            settingsAdapter = new SettingsAdapter(items);
        recyclerView.setAdapter(settingsAdapter);
        // Each call adds a listener to the RecyclerView just found in parentView.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        currentPosition = position;
                        SettingsAdapter.SettingsItem settingsItem = items.get(currentPosition);
                        if (view.getId() == R.id.ll_content_child_recycler_settings ||
                                view.getId() == R.id.tv_content_child_recycler_settings ||
                                view.getId() == R.id.ln_copyright ||
                                view.getId() == R.id.iv_content_child_recycler_settings) {
                            // On non-phones the highlight moves from the previous row to the
                            // tapped one; a tap on the already chosen row leaves it as is.
                            if (!DeviceUtils.isPhone(context) && currentPosition != lastChoice) {
                                settingsAdapter.moveSelection(lastChoice, currentPosition);
                            }
                            // FAQ and contact items do not change the remembered selection
                            if (!items.get(currentPosition).getText().equals(getString(supportLabels[1]))
                                    && !items.get(currentPosition).getText().equals(getString(supportLabels[2]))) {
                                lastChoice = currentPosition;
                            }
                            // A fresh transaction is needed because handleMenuClick commits on
                            // this field and each transaction can be committed once.
                            transaction = childFragmentManager.beginTransaction();

                            handleMenuClick(settingsItem);
                        }
                    }
                })
        );
        // The sidebar and right pane are sized only on non-phones, where both are shown side by
        // side.
        if (!DeviceUtils.isPhone(context)) {
            sidebarLayout = (LinearLayout) parentView.findViewById(R.id.llsiderbar);
            rightLayout = (LinearLayout) parentView.findViewById(R.id.ll_right);
            applyPanelWidths();
        }
    }

    /**
     * Splits the screen width into tenths, giving 3 to the sidebar and 7 to the right pane. For
     * example, a width of 1285 gives pix 128, left 384 and right 896, and integer division leaves
     * 5 pixels unassigned.
     */
    private void applyPanelWidths() {
        if (!DeviceUtils.isPhone(context)) {
            Point dimensions = DeviceUtils.getScreenSize(context);
            int pix = dimensions.x / 10;
            int spanLeftPart = pix * 3;
            int spanRightPart = pix * 7;
            Log.d(TAG, String.format("spanLeftRightPart : dimension landscape? %s left %s right %s",
                    DeviceUtils.isLandscape(context), spanLeftPart, spanRightPart));
            sidebarLayout.getLayoutParams().width = spanLeftPart;
            rightLayout.getLayoutParams().width = spanRightPart;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the highlight after returning from the FAQ entry, which sets pendingRefresh.
        if (pendingRefresh) {
            if (selectedHolder != null) selectedHolder.setSelected(true);
            pendingRefresh = false;
        }

        // If the FAQ row is still current, the highlight moves back to lastChoice, the row whose
        // pane is still shown.
        if (!DeviceUtils.isPhone(context)) {
            if (items != null && items.get(currentPosition).getText().equals(getString(supportLabels[1])) && settingsAdapter != null) {
                settingsAdapter.moveSelection(currentPosition, lastChoice);
            }
        }
    }

    LinearLayout sidebarLayout;
    LinearLayout rightLayout;

    /**
     * Matches the row by its displayed text against string resources, so the first branch whose
     * label text is equal wins. Phones navigate by a menu key; other devices commit into
     * R.id.fragsettings on the transaction the caller just began. The footer row has no resource
     * label and is matched last by its type.
     */
    private void handleMenuClick(SettingsAdapter.SettingsItem settingsItem) {

        if (settingsItem.getText().equals(getString(R.string.text_restore_purchases))) {
            if (DeviceUtils.isPhone(context)) {
                FragmentNavigator.getInstance(getActivity(), getActivity().getSupportFragmentManager())
                        .navigateTo("MENU_ITEM_RESTORE_PURCHASE", null);
            } else {
                Fragment restoreFragment = RestorePurchaseFragment.newInstance();
                transaction.replace(R.id.fragsettings, restoreFragment).commit();
            }
        } else if (settingsItem.getText().equals(getString(R.string.text_manage_storage))) {
            if (DeviceUtils.isPhone(context)) {
                FragmentNavigator.getInstance(getActivity(), getActivity().getSupportFragmentManager())
                        .navigateTo("MENU_ITEM_MANAGE_STORAGE", null);
            } else {
                Fragment restoreFragment = ManageStorageFragment.newInstance();
                transaction.replace(R.id.fragsettings, restoreFragment).commit();
            }
        } else if (settingsItem.getText().equals(getString(R.string.how_to_navigate))) {
            if (DeviceUtils.isPhone(context)) {
                FragmentNavigator.getInstance(getActivity(), getActivity().getSupportFragmentManager())
                        .navigateTo("MENU_ITEM_HOW_TO_NAVIGATE", null);
            } else {
                Fragment restoreFragment = HowToNavFragment.newInstance();
                transaction.replace(R.id.fragsettings, restoreFragment).commit();
            }
        } else if (settingsItem.getText().equals(getString(R.string.help_faq))) {
            // The FAQ entry binds the activity to the application object and sets pendingRefresh
            // so onResume restores the highlight.
            ReaderApplication.getInstance().bindContext(getActivity());
            pendingRefresh = true;
        } else if (settingsItem.getText().equals(getString(R.string.contact_us))) {
            // The email uses the entry's label as subject, ApiConfig.feedbackEmail as recipient
            // and an empty body.
            String subject = getString(R.string.contact_us);
            String feedbackEmail = ApiConfig.feedbackEmail;
            MailMessage mailMessage = new MailMessage(subject, feedbackEmail, "");
            sendSupportEmail(getActivity(), mailMessage);
        } else if (settingsItem.getText().equals(getString(R.string.legal_notices))) {
            if (DeviceUtils.isPhone(context)) {
                FragmentNavigator.getInstance(getActivity(), getActivity().getSupportFragmentManager())
                        .navigateTo("MENU_ITEM_LEGAL_NOTICES", null);
            } else {
                Fragment fragment = new LegalNoticesFragment();
                transaction.replace(R.id.fragsettings, fragment).commit();
            }
        } else if (settingsItem.getType() == 3){
            openWebsite();
        }
    }

    /**
     * Codes are 0 for the factory's current account page, 1 restore purchases, 2 manage storage, 3
     * subscription management or payment info, and 4 payment info. Any other code begins a
     * transaction and commits nothing. portal is used only by case 3, where it is cast to
     * CustomerPurchasedBrainTreeInfo.
     */
    public void showFragment(int subposition, Object portal) {
        Fragment fragment;
        transaction = childFragmentManager.beginTransaction();
        switch (subposition) {
            case 0: {
                fragment = accountSettingManager.createFragment();

                // Credentials handed over by onAccountCreated replace the factory's fragment
                // once; pendingPlanId is cleared so later account refreshes use the factory again.
                if (fragment instanceof AccountSettingFragment && pendingPlanId != null) {
                    Fragment accountFragment = AccountSettingFragment.newInstance(pendingPlanId, pendingPlanName);
                    ((AccountSettingFragment) accountFragment).setListener(this);
                    fragment = accountFragment;
                    pendingPlanId = null;
                }

                // The factory may return null, in which case the right pane is left as it is.
                if (fragment != null)
                    transaction.replace(R.id.fragsettings, fragment).commit();

                break;
            }
            case 1: {
                Fragment restoreFragment = RestorePurchaseFragment.newInstance();
                transaction.replace(R.id.fragsettings, restoreFragment).commit();
                break;
            }
            case 2: {
                Fragment storageFragment = ManageStorageFragment.newInstance();
                transaction.replace(R.id.fragsettings, storageFragment).commit();
                break;
            }
            case 3: {
                // A subscription set through setSubscription turns case 3 into the payment-info
                // pane once; after it is consumed, case 3 shows subscription management again.
                if (subscription != null) {
                    fragment = PaymentInfoFragment.newInstance(true, subscription, null);
                    ((PaymentInfoFragment) fragment).setPaymentCallback(this);
                    transaction.replace(R.id.fragsettings, fragment).commit();
                    subscription = null;
                } else {
                    Fragment smFragment = SubscribeManagementFragment.newInstance();
                    ((SubscribeManagementFragment) smFragment).setPaymentCallback(this);
                    ((SubscribeManagementFragment) smFragment).setPurchaseInfo((CustomerPurchasedBrainTreeInfo) portal);

                    transaction.replace(R.id.fragsettings, smFragment).commit();
                }

                break;
            }
            case 4: {
                // Shows whatever subscription is stored at this moment and then consumes it.
                fragment = PaymentInfoFragment.newInstance(true, subscription, null);
                ((PaymentInfoFragment) fragment).setPaymentCallback(this);
                transaction.replace(R.id.fragsettings, fragment).commit();
                subscription = null;
                break;
            }
        }
    }

    /**
     * Help method to manage open account fragment.
     *
     * @param position choice of account manager ui.
     */
    public void handleAccountAction(int position) {
        // Phone counterpart of showFragment for codes 0 to 3; code 0 first makes sure the factory
        // has a page.
        switch (position) {
            case 0:
                //open account fragment
                initAccountState();
                FragmentNavigator.getInstance(getActivity(), getActivity().getSupportFragmentManager())
                        .navigateTo("MENU_ITEM_ACCOUNT_SETTINGS", null);
                break;
            case 1:
                FragmentNavigator.getInstance(getActivity(), getActivity().getSupportFragmentManager())
                        .navigateTo("MENU_ITEM_RESTORE_PURCHASE", null);
                break;
            case 2:
                FragmentNavigator.getInstance(getActivity(), getActivity().getSupportFragmentManager())
                        .navigateTo("MENU_ITEM_MANAGE_STORAGE", null);
                break;
            case 3:
                FragmentNavigator.getInstance(getActivity(), getActivity().getSupportFragmentManager())
                        .navigateTo("MENU_ITEM_SUBSCRIBE_MANAGEMENT", null);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pane code so onCreateView can restore it after recreation.
        outState.putInt("curChoice", selectedPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onSubscribe : " + position);
        selectedPosition = position;

        if (view != null) {
            SettingsViewHolder viewHolder = (SettingsViewHolder) view.getTag();
            if (viewHolder != null) {
                viewHolder.setSelected(true);
                if (selectedHolder != null && !selectedHolder.equals(viewHolder)) {
                    selectedHolder.setSelected(false);
                }
            }
            selectedHolder = viewHolder;
        }

        // Example with store type 3: position 1 becomes 2 (manage storage) and position 2 becomes
        // 3 (subscription); position 0 stays the account pane.
        if (StoreConstants.STORE_TYPE == 3 && position >= 1)
            position++;
        selectedPosition = position;

        if (!DeviceUtils.isPhone(getActivity())) {
            showFragment(position, null);
        } else {
            handleAccountAction(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to -1 lets the next instance's initAccountState start from page 1.
        AccountSettingFactory.getInstance(context, this).setPage(-1);
    }

    /**
     * showFragment(4) consumes the subscription at once, so a later case 3 falls back to
     * subscription management.
     */
    public void onSubscriptionSelected(Subscription subscription) {
        // Records position 3 so a later onPaymentFinished reopens the subscription pane.
        selectedPosition = 3;
        this.subscription = subscription;
        showFragment(4, null);
    }

    /**
     * Both start at row 1, the first entry below the Content header and the row highlighted by
     * default on non-phones.
     */
    private int currentPosition = 1;
    private int lastChoice = 1;

    @Override
    public void onPaymentFinished(Object portal) {
        Log.i(TAG, "current_position : " + selectedPosition);
        if (selectedPosition != -1) {
            showFragment(selectedPosition, portal);
        }
    }

    @Override
    public void editCard() {
        // This and the callbacks below all follow one pattern: set a page on the shared factory,
        // then rebuild pane 0 from it; the factory decides what each page number shows.
        AccountSettingFactory.getInstance(getActivity(), this).setPage(5);
        showFragment(0, null);
    }

    @Override
    public void onLoginRequested() {
        AccountSettingFactory.getInstance(getActivity(), this).setPage(1);
        showFragment(0, null);
    }

    @Override
    public void onCreateAccountCancelled() {
        AccountSettingFactory.getInstance(getActivity(), null).setPage(1);
        showFragment(0, null);
    }

    @Override
    public void onForgotPasswordSent() {
        AccountSettingFactory.getInstance(getActivity(), null).setPage(1);
        showFragment(0, null);
    }

    @Override
    public void subscription() {
        AccountSettingFactory.getInstance(getActivity(), null).setPage(1);
        showFragment(0, null);
    }

    @Override
    public void changePassword() {
        AccountSettingFactory.getInstance(getActivity(), null).setPage(3);
        showFragment(0, null);
    }

    @Override
    public void createAccount() {
        AccountSettingFactory.getInstance(getActivity(), null).setPage(2);
        showFragment(0, null);
    }

    @Override
    public void forgotPassword() {
        AccountSettingFactory.getInstance(getActivity(), this).setPage(7);
        showFragment(0, null);
    }

    @Override
    public void onPasswordChanged() {
        AccountSettingFactory.getInstance(getActivity(), this).setPage(1);
        showFragment(0, null);
    }

    @Override
    public void paymentInfo() {
        AccountSettingFactory.getInstance(getActivity(), this).setPage(8);
        showFragment(0, null);
    }

    @Override
    public void addCard() {
        AccountSettingFactory.getInstance(getActivity(), this).setPage(4);
        showFragment(0, null);
    }

    public void onHelpRequested() {

    }

    @Override
    public void onAccountCreated(String planId, String planName) {
        // Stored before showFragment(0) so that, when the factory yields an
        // AccountSettingFragment, one built with this plan is shown instead.
        pendingPlanId = planId;
        pendingPlanName = planName;

        AccountSettingFactory.getInstance(getActivity(), this).setPage(1);
        showFragment(0, null);
    }

    public void onUserInfoUpdated(UserInfo info) {

    }

    public void onSaveRequested() {

    }

    @Override
    public void onChangePassCancelled() {
        AccountSettingFactory.getInstance(getActivity(), this).setPage(1);
        showFragment(0, null);
    }

    public void onDismissRequested() {

    }

    @Override
    public void onSignOut() {
        AccountSettingFactory.getInstance(getActivity(), this).setPage(1);
        showFragment(0, null);
    }

    @Override
    public void onForgotPasswordCancelled() {
        AccountSettingFactory.getInstance(getActivity(), this).setPage(1);
        showFragment(0, null);
    }

    @Override
    public void updateInfo() {
        AccountSettingFactory.getInstance(getActivity(), this).setPage(6);
        showFragment(0, null);
    }

    /**
     * The next showFragment(3) shows payment info for this subscription instead of subscription
     * management.
     */
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the sidebar and right pane widths from the new screen size, since the
        // retained instance and its layout sizes survive rotation here.
        applyPanelWidths();
    }

    /**
     * Sends a multi-recipient-capable email with the subject suffixed by the magazine name and an
     * HTML body of diagnostics converted by Html.fromHtml. The five empty paragraphs leave space
     * above the diagnostic lines. The chooser is started with request code 2, and onActivityResult
     * only passes results to the superclass.
     */
    public void sendSupportEmail(Activity activity, MailMessage mailMessage) {
        String to = mailMessage.getEmail();
        String subject = mailMessage.getSubject()+": "+ApiConfig.magazineName;
        String msgBody = mailMessage.getBody();

        Intent emailSelectorIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailSelectorIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        emailSelectorIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        String ticketSubject = ApiConfig.magazineName+" Help Form";
        String subBrand = ApiConfig.magazineName;
        String device = DisplayUtils.getDeviceName();
        String system = Build.VERSION.RELEASE;
        // The app version is read through the attached context field, not the activity parameter.
        String appVersion = DisplayUtils.getAppVersion(context);
        String batteryLevel = DisplayUtils.getBatteryLevel()+"%";
        String totalSpace = DisplayUtils.getTotalSpace();
        String freeSpace = DisplayUtils.getFreeSpace();
        String networkType = DisplayUtils.getNetworkType();
        String account = DisplayUtils.getAccount();
        String countryCode = DisplayUtils.getCountryCode();
        String language = DisplayUtils.getLanguage();
        String info = "" +
                "<p><br/></p>" +
                "<p><br/></p>" +
                "<p><br/></p>" +
                "<p><br/></p>" +
                "<p><br/></p>" +
                "Ticket Title/Subject: " + ticketSubject +
                "<br>SubBrand: " + subBrand +
                "<br>Platform: Android" +
                "<br>Device: " + device +
                "<br>OS: " + system +
                "<br>App Version: " + appVersion +
                "<br>Battery Level: " + batteryLevel +
                "<br>Total space: " + totalSpace +
                "<br>Free space: " + freeSpace +
                "<br>Network type: " + networkType +
                "<br>Account: " + account +
                "<br>Country Code: " + countryCode +
                "<br>Language: " + language;
        emailSelectorIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(info));
        emailSelectorIntent.setType("text/html");
        startActivityForResult(Intent.createChooser(emailSelectorIntent, getString(R.string.choice_mail_client)), 2);
    }
}
