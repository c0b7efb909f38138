/*
 * Shows the pre-sign-in cards, sizes them for phone or tablet and orientation, and sends card and
 * button clicks to a LoadingPresenter built with this fragment as its view. onAttach stores the
 * context, creates the presenter and reads the paddings; onCreateView inflates and binds the
 * views; onActivityCreated then passes isTablet to the presenter and lays out the cards. Both
 * steps in onActivityCreated use views bound in onCreateView, which runs before it.
 * onConfigurationChanged repeats the card layout when the activity handles rotation itself.
 */
package com.garrotor.amreader.fragments.accountSetting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrotor.amreader.DialogFragment.DialogGooglePlaySubscriber;
import com.garrotor.amreader.account.presenter.LoadingPresenter;
import com.garrotor.amreader.account.presenter.LoadingPresenterImpl;
import com.garrotor.amreader.account.view.LoadingView;
import com.garrotor.amreader.fragments.BaseFragment;
import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

/**
 * Pre-sign-in screen with three cards. It is its own LoadingView, so the presenter's show/hide
 * loading calls open the sign-in dialogs described below; the new-user card asks the host for the
 * create-account page.
 */
public class PreSignInFragment extends BaseFragment implements LoadingView {
    private static final String TAG = PreSignInFragment.class.getSimpleName();
    /**
     * Created in onAttach; every click handler here except the create-account card goes through
     * it.
     */
    private LoadingPresenter presenter;
    View rootView;
    private Context context;
    /**
     * Set once in onAttach; it is the flag handed to the presenter and decides whether
     * updateCardLayout resizes the cards at all.
     */
    boolean isTablet;

    @Bind(R.id.card_view_play_subsriber)View cardPlaySubsriber;
    @Bind(R.id.card_view_print_subsriber)View cardPrintSubsriber;
    @Bind(R.id.card_view_new_account)View cardCreateAccount;

    @Bind(R.id.rl_image_subsriber) RelativeLayout rlIconSubsriber;
    @Bind(R.id.rl_content_subsriber)RelativeLayout rlContentSubsriber;

    @Bind(R.id.rl_image_new_user) RelativeLayout rlIconNewAccount;
    @Bind(R.id.rl_content_new_user)RelativeLayout rlContentNewAccount;

    /**
     * Pixel paddings produced by DisplayUtils.convertToDp from integer resources; the tab pair is
     * read from the same two resources as the mobile pair.
     */
    int mobileIconPadding;
    int mobileContentPadding;

    int tabIconPadding;
    int tabContentPadding;

    /**
     * Kept as an instance so both width helpers can refresh it and then read its screenWidth
     * field.
     */
    DisplayUtils displayUtils = new DisplayUtils();

    public static PreSignInFragment newInstance() {
        PreSignInFragment fragment = new PreSignInFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;

        // Needs context from the line above; building it here makes it ready before
        // onActivityCreated calls initPresenter.
        presenter = new LoadingPresenterImpl(context, this);
        isTablet = DeviceUtils.isTablet(this.context);
        mobileIconPadding = DisplayUtils.convertToDp( context, context.getResources().getInteger(R.integer.pre_signin_padding_left_icon));
        mobileContentPadding = DisplayUtils.convertToDp( context, context.getResources().getInteger(R.integer.pre_signin_padding_left_content));

        tabIconPadding = DisplayUtils.convertToDp( context, context.getResources().getInteger(R.integer.pre_signin_padding_left_icon));
        tabContentPadding = DisplayUtils.convertToDp( context, context.getResources().getInteger(R.integer.pre_signin_padding_left_content));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.fragment_pre_sign_in, null);
        CardView cardView = (CardView) rootView.findViewById(R.id.card_view_new);
        Log.d(TAG,"overrid null?: " + cardView);
        // Fills the @Bind fields and attaches the @OnClick handlers; the next log shows whether
        // the three cards were found.
        ButterKnife.bind(this, rootView);
        Log.d(TAG,"overrid null?: " + cardPlaySubsriber +"|"+cardPrintSubsriber +"|" + cardCreateAccount);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initPresenter();
        updateCardLayout();


    }
    private void initPresenter(){
        // The only place isTablet reaches the presenter; setLoadingVisible below treats its
        // argument as the phone flag.
        presenter.setLoadingVisible(isTablet);
    }

    @OnClick(R.id.btn_play_subsribe)
    void clickPlaySubsriber(){
        // The play button and the play card both take this path.
        presenter.showLoading();
        Log.d(TAG,"overrid clickPlaySubsriber");

    }

    @OnClick(R.id.card_view_play_subsriber)
    void clickCardPlay(){
        presenter.showLoading();
        Log.d(TAG,"overrid clickCardPlay");
    }

    @OnClick(R.id.btn_print_subsribe)
    void clickPrintSubsriber(){
        // The print button and the print card both take this path.
        presenter.hideLoading();
        Log.d(TAG,"overrid clickPrintSubsriber");
    }

    @OnClick(R.id.card_view_print_subsriber)
    void clickCardPrint(){
        presenter.hideLoading();
        Log.d(TAG,"overrid clickCardPrint");
    }

    @OnClick(R.id.card_view_new_account)
    void clickCardCreateAccount(){
        // The host opens the create-account page.
        ((AccountFragmentListener) context).createAccount();
    }



    @Override
    public void showLoading() {
        Log.d(TAG,"override showPalySubsriber");
        DialogGooglePlaySubscriber dialogFragment = new DialogGooglePlaySubscriber();
        // A new dialog instance is shown on every call, under the same fixed tag used by
        // hideLoading.
        dialogFragment.show(getFragmentManager(), "tag");
    }
    /**
     * Stacking params: full width, wrap height, placed below the play card in its RelativeLayout
     * parent.
     */
    private RelativeLayout.LayoutParams createBelowParams(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.card_view_play_subsriber);
        return params;
    }
    /**
     * Side-by-side params: placed right of the play card with a start margin of padding pixels;
     * setMarginStart exists only from API 17, so older releases fall back to a left margin.
     */
    private RelativeLayout.LayoutParams createIconParams(int padding){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.card_view_play_subsriber);

        if (Build.VERSION.SDK_INT >= 17) {
            Log.d(TAG," SDK >=17");
            params.setMarginStart(padding);
        } else {
            Log.d(TAG," SDK <17");
            params.setMargins(padding, 0, 0, 0);
        }
        return params;
    }


    @Override
    public void hideLoading() {
        Log.d(TAG,"override showPrintSubscriber");
        SignInDialogFragment dialogFragment = new SignInDialogFragment();
        dialogFragment.show(getFragmentManager(), "tag");

    }

    @Override
    public void setLoadingVisible(boolean mobile) {

        Log.d(TAG,"override adjustUI mobile?: " + mobile);

        // A density of exactly 4.0 (xxxhdpi) uses the _xxx paddings, computed anew on each call;
        // any other density, for example 3.0, uses the values cached in onAttach.
        if(mobile){
                    if(Double.compare(DisplayUtils.getDensity(context),4.0 )==0){
                        int icon_xxx = DisplayUtils.convertToDp( context, context.getResources().getInteger(R.integer.pre_signin_padding_left_icon_xxx));
                        int content_xxx = DisplayUtils.convertToDp( context, context.getResources().getInteger(R.integer.pre_signin_padding_left_content_xxx));
                        Log.d(TAG,"override adjustUI mobile xxxdpi: " + icon_xxx +"|"+content_xxx);
                        rlIconSubsriber.setPadding(icon_xxx,0,0,0);
                        // Content containers get equal left and right padding and icons get only
                        // left padding; top and bottom stay zero.
                        rlContentSubsriber.setPadding(content_xxx,0,content_xxx,0);

                        rlIconNewAccount.setPadding(icon_xxx,0,0,0);
                        rlContentNewAccount.setPadding(content_xxx,0,content_xxx,0);
                    }else {
                        Log.d(TAG,"override adjustUI mobile: " + mobileIconPadding +"|"+mobileContentPadding);
                        rlIconSubsriber.setPadding(mobileIconPadding,0,0,0);
                        rlContentSubsriber.setPadding(mobileContentPadding,0,mobileContentPadding,0);

                        rlIconNewAccount.setPadding(mobileIconPadding,0,0,0);
                        rlContentNewAccount.setPadding(mobileContentPadding,0,mobileContentPadding,0);
                    }

        }else{
            // The tablet branch applies the tab pair to both the subscriber and new-account rows.
            Log.d(TAG,"override adjustUI tab: " + tabIconPadding +"|"+tabContentPadding);
            rlIconSubsriber.setPadding(tabIconPadding,0,0,0);
            rlIconNewAccount.setPadding(tabIconPadding,0,0,0);

            rlContentSubsriber.setPadding(tabContentPadding,0,tabContentPadding,0);
            rlContentNewAccount.setPadding(tabContentPadding,0,tabContentPadding,0);
        }
    }

    @TargetApi(17)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only when the activity declares it handles configuration changes itself; otherwise
        // the fragment is recreated and onActivityCreated does the layout.
        super.onConfigurationChanged(newConfig);
        updateCardLayout();
    }

    // Cards sit side by side in landscape and stacked otherwise; tablets keep the layout from XML.
    private void updateCardLayout() {
        RelativeLayout.LayoutParams lp = null;
        int width =0;
        if(!isTablet && DeviceUtils.isLandscape(context)){
            // 10 is the pixel gap between the two columns: it serves as the start margin and is
            // also subtracted in computeCardWidth.
            lp = createIconParams(10);
            width = computeCardWidth(10);
            cardPrintSubsriber.getLayoutParams().width = width;
            cardPlaySubsriber.getLayoutParams().width = width;
            cardCreateAccount.getLayoutParams().width = width;
        }
        else if(!isTablet && !DeviceUtils.isLandscape(context)){
            // In portrait each card takes the full available width, computed the same way as in
            // computeCardWidth but without the gap or the halving.
            width = computeAvailableWidth();
            cardPrintSubsriber.getLayoutParams().width = width;
            cardPlaySubsriber.getLayoutParams().width = width;
            cardCreateAccount.getLayoutParams().width = width;

            lp = createBelowParams();
        }
        if (lp != null) {
            // Only the print card gets new params; the width must be set again because the fresh
            // params start at WRAP_CONTENT or MATCH_PARENT and would discard the width assigned
            // above.
            cardPrintSubsriber.setLayoutParams(lp);
            cardPrintSubsriber.getLayoutParams().width = width;
        }

    }

    private int computeCardWidth(int padding) {

        // refreshes the cached screen width
        displayUtils.updateScreenSize(context);
        // Both phone branches subtract tabContentPadding on each side.
        int remainWidth = displayUtils.screenWidth - 2 * tabContentPadding;
        Log.d(TAG,"remain width0: " + remainWidth);
        remainWidth = remainWidth - padding;
        Log.d(TAG,"remain width1: " + remainWidth);

        // Example: screenWidth 1920 and tabContentPadding 40 give 1920 - 80 - 10 = 1830, so each
        // card gets 915; integer division drops an odd pixel.
        int cardWidth = remainWidth / 2;
        Log.d(TAG," width: " + cardWidth);

        return    cardWidth  ;
    }
    private int computeAvailableWidth() {

        // refreshes the cached screen width
        displayUtils.updateScreenSize(context);
        // Example: 1080 wide with tabContentPadding 40 gives 1000.
        return displayUtils.screenWidth - 2 * tabContentPadding;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After this the bound view fields are null, so no method that touches them may run later.
        ButterKnife.unbind(this);
    }
}
