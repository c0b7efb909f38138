/*
 * Shows one issue as a tablet card with a cover, name, description, a circular download-progress
 * button and two action cards: the left one downloads, opens or buys the issue depending on its
 * download state, and the right one subscribes. Inflation wires up the views and starts a
 * subscription price lookup, whose answer comes back through onResult, where the cheapest plan is
 * shown beside the subscribe card. updateState reads the current state from stateStore and
 * rebuilds the left card's label, colors, price text and progress button to match. The click
 * handlers branch on that same issueState field, so updateState must run after a state change for
 * taps to act on the new state. Taps are forwarded to issueOperationListener and recorded with
 * AnalyticsTracker, and setLayout sizes the card from a point and the margins stored by
 * updateLayout.
 */
package com.garrotor.amreader.view.issueitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.garrotor.amreader.ReaderConstants;
import com.garrotor.amreader.analytics.AnalyticsTracker;
import com.garrotor.amreader.analytics.events.Event;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.util.DialogHelper;
import com.garrotor.amreader.util.IssueStoryUtils;
import com.garrotor.android.core.feed.IssueController.DownloadState;
import com.garrotor.android.core.purchase.BasePurchaseManager;
import com.garrotor.android.core.purchase.PurchaseAction;
import com.garrotor.android.core.purchase.PurchaseController;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.Section;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.Subscription;
import com.bumptech.glide.Glide;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

import mbanje.kurt.fabbutton.FabButton;

/**
 * Acts as its own purchase callback: the PurchaseController built in inflateViews reports
 * subscription prices back to onResult on this view.
 */
public class IssueFirstTabletItemFront extends BaseIssueItemView implements BasePurchaseManager.ControllerCallback {
	protected TextViewCustomFont issueNameText;
	protected ImageView thumbImage;
    protected ImageView thumbImageAbove;
	protected TextViewCustomFont leftButtonText;
	protected TextViewCustomFont rightButtonText;
	protected TextViewCustomFont priceLeftText;
	protected TextViewCustomFont priceRightText;
	protected ViewGroup layoutRoot;
	protected ViewGroup thumbContainer;
	private static final String TAG = IssueFirstTabletItemFront.class.getSimpleName();
	private TextViewCustomFont issueDescriptionText;
    /**
     * Middle content scroller; its touch listener keeps the enclosing pager from taking over drags
     * that start inside it.
     */
    public ScrollView scrollView;

	/**
	 * Each card wraps an action label, and the same handler is set on both the card and its label,
	 * so a tap on either acts the same.
	 */
	private CardView leftButtonCard, rightButtonCard;
	/**
	 * Fetches subscription prices; a new one is created on each inflation, with this view as its
	 * callback.
	 */
	private PurchaseController presenter;
	private Context context;

	public IssueFirstTabletItemFront(Context context) {
		super(context);
	}

	public IssueFirstTabletItemFront(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IssueFirstTabletItemFront(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void inflateViews(Context context) {
		// Inflates into this view itself, so the ids below are looked up in the inflated layout.
		LayoutInflater.from(context).inflate(R.layout.item_issue_first_view_front, this);
		layoutRoot = (ViewGroup) findViewById(R.id.layout_root_view_first_tablet_item);
		thumbContainer = (ViewGroup) findViewById(R.id.layout_container_thumb);

		thumbImage = (ImageView) findViewById(R.id.img_thumb_issue);
         thumbImageAbove = (ImageView) findViewById(R.id.img_thumb_issue_above);
		issueNameText = (TextViewCustomFont) findViewById(R.id.tv_issue_name);
		issueDescriptionText = (TextViewCustomFont) findViewById(R.id.tv_issue_description);
		downloadButton = (FabButton) findViewById(R.id.determinate);
        scrollView = (ScrollView)findViewById(R.id.scroll_middle_content);
        //handle touch event on scrollview inside viewpager
		if (Build.VERSION.SDK_INT > 14) {
			// Asking the parent chain not to intercept keeps the pager from stealing drags inside
			// the scroller, while returning false still lets the ScrollView handle and scroll on
			// the event. This is only set on API levels above 14.
			scrollView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
		}

		//Button Info
		hasLayout = true;
		priceLeftText = (TextViewCustomFont) findViewById(R.id.tv_price_left);
		priceRightText = (TextViewCustomFont) findViewById(R.id.tv_price_right);

		leftButtonCard = (CardView) findViewById(R.id.card_left_button);
		rightButtonCard = (CardView) findViewById(R.id.card_right_button);

		// Both cards contain a label with the same id, so each lookup is scoped to its own card
		// rather than to the whole view.
		leftButtonText = (TextViewCustomFont) leftButtonCard.findViewById(R.id.btn_front_in);
		rightButtonText = (TextViewCustomFont) rightButtonCard.findViewById(R.id.btn_front_in);
		// Must follow the lookups above, since both calls dereference the label and card fields.
		adjustTextSizes();
		setupButtonColors();

		this.context = context;
		// The price lookup starts at inflation; its result arrives later in onResult, which shows
		// or hides priceRightText.
		presenter = new PurchaseController(context, this);
		presenter.loadSubscriptionPrices();

	}

	/**
	 * Sets the initial colors: a white left card with black text, and a right card whose
	 * background and text colors come from ApiConfig values prefixed with '#'. Color.parseColor
	 * throws IllegalArgumentException if either string is not a valid color.
	 */
	private void setupButtonColors() {
		leftButtonCard.setCardBackgroundColor(Color.WHITE);

		leftButtonText.setTextColor(Color.BLACK);

		rightButtonCard.setCardBackgroundColor(Color.parseColor("#" + ApiConfig.partnerId));
		rightButtonText.setTextColor(Color.parseColor("#" + ApiConfig.partnerCode));
		rightButtonText.setText(getResources().getString(R.string.btnSubscribe));
	}

	/**
	 * On screens that DeviceUtils does not treat as large, both button labels drop to 13 sp; large
	 * screens keep the layout's size.
	 */
	private void adjustTextSizes() {
		if (!DeviceUtils.isLargeScreen(getContext())) {
			leftButtonText.setTextSize(13);
			rightButtonText.setTextSize(13);
		}
	}

	@Override
	protected void setupListeners() {
		// Shared by the two cover images and the progress button. During a download a tap offers
		// deletion through IssueStoryUtils; in every other state it forwards the issue id to
		// onIssueClick when a listener is set.
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.img_thumb_issue || v.getId() == R.id.img_thumb_issue_above || v.getId() == R.id.determinate) {
					Log.d(TAG, "Issue state:  " + issueState);
					if (issueState == DownloadState.STATE_DOWNLOADING) {
						IssueStoryUtils.showDeleteIssueWithState(getContext(), issue, issueOperationListener, stateStore, true);
					} else {
						Log.d(TAG, "Do nothing when tap on cover image with state:  " + issueState);
						if (IssueFirstTabletItemFront.this.issueOperationListener!=null){
							IssueFirstTabletItemFront.this.issueOperationListener.onIssueClick(IssueFirstTabletItemFront.this.issue.getId());
						}
					}
				}

			}
		};

		downloadButton.setOnClickListener(click);
		thumbImage.setOnClickListener(click);
         thumbImageAbove.setOnClickListener(click);

		// Returns true in every state, consuming the long press so the click listener does not
		// also fire. A downloading issue gets the delete-with-state dialog, downloaded or
		// preview-downloaded issues get the plain delete prompt, and other states only log.
		View.OnLongClickListener longClick = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (issueState == DownloadState.STATE_DOWNLOADING) {
					IssueStoryUtils.showDeleteIssueWithState(getContext(), issue, issueOperationListener, stateStore, true);
					Log.d(TAG, "CURRENT STATE AFTER DELETE " + issueState);
				} else if (issueState == DownloadState.STATE_DOWNLOADED || issueState == DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW || issueState == DownloadState.STATE_PURCHASE_DOWNLOADED_PREVIEW) {
					IssueStoryUtils.showDeleteIssuePrompt(getContext(), issue, issueOperationListener, stateStore);
				} else {
					Log.d(TAG, "Do nothing when long tap " + issueState);
				}
				return true;
			}
		};

		thumbImage.setOnLongClickListener(longClick);
         thumbImageAbove.setOnLongClickListener(longClick);
		setupButtonListeners();

	}

	private void setupButtonListeners() {

		// Picks the left-button action from issueState: download-type states start a download,
		// downloaded or downloading opens the issue, and purchase-type states start a purchase.
		// With no listener, or in any other state, the tap does nothing.
		OnClickListener buy = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (issueOperationListener != null) {
					if (issueState == DownloadState.STATE_DOWNLOAD
							|| issueState == DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW
							|| issueState == DownloadState.STATE_DOWNLOAD_PREPARING_PREVIEW
							|| issueState == DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW) {

						// The download and buy actions run only when the network is available.
						// Otherwise the no-internet dialog is shown instead.
						if (ReaderConstants.networkAvailable) {
							AnalyticsTracker.getInstance().recordDownloadIssue(null, null, issue.getId(), "started");
							issueOperationListener.onDownloadIssue(issue, false);
							// Re-reads the state right after the listener is asked to download, so
							// the card reflects whatever the store now reports instead of the
							// earlier issueState.
							updateState("btnFist IssueFirstTablet Item",false);
						} else {
							DialogHelper.showNoInternetDialog(getContext());
						}
					} else if (issueState == DownloadState.STATE_DOWNLOADED || issueState == DownloadState.STATE_DOWNLOADING) {
						// Opening also logs a download event with status "started", the same call
						// the download branch makes.
						AnalyticsTracker.getInstance().recordDownloadIssue(null, null, issue.getId(), "started");
						issueOperationListener.onOpenIssue(issue, false);

					} else if (issueState == DownloadState.STATE_PURCHASE || issueState == DownloadState.STATE_PURCHASE_DOWNLOADED_PREVIEW
							|| issueState == DownloadState.STATE_PURCHASE_PREPARING_PREVIEW || issueState == DownloadState.STATE_PURCHASE_DOWNLOADING_PREVIEW) {
						if (ReaderConstants.networkAvailable) {
							issueOperationListener.onBuyIssue(issue);
							AnalyticsTracker.getInstance().recordClick("btn_buy", "buy", Event.ScreenName.Preview.toString(), null, null, null, issue.getId());

						} else {
							DialogHelper.showNoInternetDialog(getContext());
						}
					}
				}
			}
		};

		leftButtonCard.setOnClickListener(buy);
		leftButtonText.setOnClickListener(buy);

		// Subscribing does not depend on issueState or on network availability; it only needs a
		// listener.
		View.OnClickListener subscribe = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (issueOperationListener != null) {
					issueOperationListener.onSubscribe(issue);
					AnalyticsTracker.getInstance().recordClick("btn_subscribe", "btn_subscribe", Event.ScreenName.IssueSubscribe.toString(), null, null, null, issue.getId());

				}
			}
		};

		rightButtonCard.setOnClickListener(subscribe);
		rightButtonText.setOnClickListener(subscribe);

	}

	@Override
	public void lockClicks() {

	}

	/**
	 * Set by updateLayout and read by setLayout. All three start at zero, so calling setLayout
	 * before any updateLayout uses no offset and no margins.
	 */
	private int leftMargin = 0, offsetX = 0, rightMargin = 0;

	/**
	 * Stores the horizontal offset and the margins, then lays out with the new point so the values
	 * take effect at once.
	 */
	public void updateLayout(Point point, int left, int offset, int right) {
		leftMargin = left;
		offsetX = offset;
		rightMargin = right;
		setLayout(point);
	}

	@Override
	public void setLayout(Point pnt) {
		// Shifts the whole card by the stored offset, which moves where it is drawn without
		// changing its layout params.
		setX(offsetX);
		// Root width spans three point widths plus two left margins minus one right margin: for
		// pnt (300, 400), left 10 and right 20 this gives 900 + 20 - 20 = 900.
		int spaceMax = pnt.x * 3 + leftMargin * 2 - rightMargin;

		layoutRoot.getLayoutParams().width = spaceMax;
		layoutRoot.getLayoutParams().height = pnt.y;

		thumbContainer.getLayoutParams().height = pnt.y;
		// Thumb width is the height less 20 pixels, divided by a fixed ratio: a height of 400
		// gives (400 - 20) / 1.3556582 ≈ 280.3, truncated to 280. The params are changed in place
		// and take effect on the next layout pass.
		thumbContainer.getLayoutParams().width = (int) ((pnt.y - 20) / 1.3556582f);
	}


	@Override
	protected void bindIssue(Issue issue) {
		if (issue != null) {
			Glide.with(thumbImage.getContext()).load(issue.getCoverImageUrl()).centerCrop().placeholder(R.drawable.ic_default_img).crossFade().into(thumbImage);
			issueNameText.setText(issue.getIssueName());
			if (issue.getDetail() != null) {
				issueDescriptionText.setText(issue.getDetail());
			}
			Log.e(TAG, "is Preview: " + issue.isHasPreviews());
		}

	}

	/**
	 * A disabled card drops to 30% opacity and ignores clicks; an enabled card returns to full
	 * opacity.
	 */
	private void setCardEnabled(CardView card, boolean enabled) {
		if (enabled) {
			card.setEnabled(true);
			card.setAlpha(1F);
		} else {
			card.setEnabled(false);
			card.setAlpha(0.3F);
		}
	}

	@Override
	public void updateState(String info,boolean anim) {
		showSubscribeButton();
		issueState = stateStore.getIssueState(issue.getId(), issue.getDigitalPricingProductId());

		Log.e(TAG, TAG + "issue " + issue.getIssueName() + ", curState=" + issueState + "info: " + info);
		// In the preparing states the left card is disabled and the progress button fades in as an
		// indeterminate spinner.
		if (issueState == DownloadState.STATE_PREPARING
				|| issueState == DownloadState.STATE_DOWNLOAD_PREPARING_PREVIEW
				|| issueState == DownloadState.STATE_PURCHASE_PREPARING_PREVIEW) {
			setCardEnabled(leftButtonCard, false);
			setCardEnabled(rightButtonCard, true);
			downloadButton.resetIcon();
			fadeInView(downloadButton);
			downloadButton.setIndeterminate(true);
			downloadButton.showProgress(true);
			priceLeftText.setVisibility(View.INVISIBLE);
		} else if (issueState == DownloadState.STATE_DOWNLOADING) {
			// Logs every PDF page, section and story of the issue; the downloaded and
			// preview-downloaded branches repeat the same dump.
			if (issue != null) {
				Log.e(TAG, "STATE_DOWNLOADING issue id: " + issue.getId() + "|" + issue.getIssueName());
				if (issue.getPdfPages() != null && !issue.getPdfPages().isEmpty()) {
					for (PDFPage item : issue.getPdfPages()) {
						Log.e(TAG, "issue pdf: " + item);
					}
				} else {
					Log.e(TAG, "issue pdf : null");
				}
				if (issue.getSections() != null && !issue.getSections().isEmpty()) {
					for (Section section : issue.getSections()) {
						Log.e(TAG, "issue Section: " + section);
						if (section.getStories() != null && !section.getStories().isEmpty()) {
							for (Story story : section.getStories()) {
								Log.e(TAG, "issue story: " + story);
							}

						}
					}
				} else {
					Log.e(TAG, "issue Section: null");
				}

			}
			
			// While downloading, the left card shows View and the progress ring restarts at 0 in
			// determinate mode; no later progress value is set in this class.
			showViewButton();
			setCardEnabled(rightButtonCard, true);
			setCardEnabled(leftButtonCard, true);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setIndeterminate(false);
			downloadButton.showProgress(true);
			downloadButton.setProgress(0.0f);
		} else if (issueState == DownloadState.STATE_DOWNLOADED) {
			if (issue != null) {
				Log.e(TAG, "STATE_DOWNLOADED issue id: " + issue.getId() + "|" + issue.getIssueName());
				if (issue.getPdfPages() != null && !issue.getPdfPages().isEmpty()) {
					for (PDFPage item : issue.getPdfPages()) {
						Log.e(TAG, "issue pdf: " + item);
					}
				} else {
					Log.e(TAG, "issue pdf: null");
				}
				if (issue.getSections() != null && !issue.getSections().isEmpty()) {
					for (Section section : issue.getSections()) {
						Log.e(TAG, "issue Section: " + section);
						if (section.getStories() != null && !section.getStories().isEmpty()) {
							for (Story story : section.getStories()) {
								Log.e(TAG, "issue story: " + story);
							}
						}
					}
				} else {
					Log.e(TAG, "issue Section: null");
				}
			}
			setCardEnabled(rightButtonCard, true);
			setCardEnabled(leftButtonCard, true);
			showViewButton();
			// Only a visible progress button runs the completion animation. After 2 seconds it
			// fades out, and fadeOutView then resets its icon.
			if (downloadButton.getVisibility() == View.VISIBLE) {
				downloadButton.onProgressCompleted();
				downloadButton.showProgress(false);
				postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG, "STATE_DOWNLOAD_DOWNLOADED FabButton resetIcon");
						fadeOutView(downloadButton);
					}
				}, 2000);
			}
		} else if (issueState == DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW || issueState == DownloadState.STATE_PURCHASE_DOWNLOADING_PREVIEW) {
			// A preview download keeps the download or buy label that matches its state. Passing
			// false leaves the progress button visible for the ring set up below.
			if (issueState == DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW) {
				showDownloadButton(false);
			} else {
				showBuyButton(false);
			}
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setIndeterminate(false);
			downloadButton.showProgress(true);
			downloadButton.setProgress(0.0f);
		} else if (issueState == DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW || issueState == DownloadState.STATE_PURCHASE_DOWNLOADED_PREVIEW) {

			if (issue != null) {
				Log.e(TAG, "STATE_DOWNLOAD_DOWNLOADED_PREVIEW/STATE_PURCHASE_DOWNLOADED_PREVIEW issue id: " + issue.getId() + "|" + issue.getIssueName());
				if (issue.getPdfPages() != null && !issue.getPdfPages().isEmpty()) {
					for (PDFPage item : issue.getPdfPages()) {
						Log.e(TAG, "issue pdf: " + item);
					}
				} else {
					Log.e(TAG, "issue pdf: null");
				}
				if (issue.getSections() != null && !issue.getSections().isEmpty()) {
					for (Section section : issue.getSections()) {
						Log.e(TAG, "issue Section: " + section);
						if (section.getStories() != null && !section.getStories().isEmpty()) {
							for (Story story : section.getStories()) {
								Log.e(TAG, "issue story: " + story);
							}
						}
					}
				} else {
					Log.e(TAG, "issue Section: null");
				}
			}
			if (issueState == DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW) {
				showDownloadButton(false);

			} else {
				showBuyButton(false);

			}
			// Same completion sequence as the fully downloaded branch: finish the ring, hide
			// progress, and fade the button out after 2 seconds.
			if (downloadButton.getVisibility() == View.VISIBLE) {
				downloadButton.onProgressCompleted();
				downloadButton.showProgress(false);
				postDelayed(new Runnable() {
					@Override
					public void run() {
						fadeOutView(downloadButton);
					}
				}, 2000);
			}
		} else if (issueState == DownloadState.STATE_DOWNLOAD) {
			// In the plain download state the progress button is hidden but keeps its space,
			// because showDownloadButton sets it INVISIBLE.
			showDownloadButton(true);

		} else if (issueState == DownloadState.STATE_BUY_NOW || issueState == DownloadState.STATE_PURCHASE) {
			// STATE_BUY_NOW and STATE_PURCHASE both show the buy label and take the progress
			// button out of the layout with GONE.
			showBuyButton(true);
		}
	}

	/**
	 * Switches the left card to the Download label on the confirm color with white text. With a
	 * billing type the left price is INVISIBLE and keeps its space, otherwise it is GONE;
	 * hideDownloadButton hides the progress button but keeps its space.
	 */
	private void showDownloadButton(boolean hideDownloadButton) {
		leftButtonText.setText(getResources().getString(R.string.DownloadText));
		setCardEnabled(leftButtonCard, true);
		if (hideDownloadButton) {
			downloadButton.setVisibility(View.INVISIBLE);
		}
		if (issue.getBillingType() != null) {
			priceLeftText.setVisibility(View.INVISIBLE);
		} else {
			priceLeftText.setVisibility(View.GONE);
		}
		leftButtonCard.setCardBackgroundColor(getResources().getColor(R.color.color_signin_bottom_confirm));
		leftButtonText.setTextColor(Color.WHITE);
	}

	/**
	 * Uses the same price-text rule as showDownloadButton, but returns the card to white with
	 * black text and leaves the progress button as it is.
	 */
	private void showViewButton() {
		leftButtonText.setText(getResources().getString(R.string.ViewText));
		setCardEnabled(leftButtonCard, true);
		if (issue.getBillingType() != null) {
			priceLeftText.setVisibility(View.INVISIBLE);
		} else {
			priceLeftText.setVisibility(View.GONE);
		}
		leftButtonCard.setCardBackgroundColor(Color.WHITE);
		leftButtonText.setTextColor(Color.BLACK);
	}

	/**
	 * Shows both price labels only when the issue has a billing type, with that text on the left,
	 * while the right label keeps whatever onResult last set. Without a billing type both labels
	 * are taken out of the layout.
	 */
	private void showBuyButton(boolean hideDownloadButton) {
		StringBuilder billingType = new StringBuilder();
		if (issue.getBillingType() != null) {
			priceLeftText.setVisibility(View.VISIBLE);
			priceRightText.setVisibility(View.VISIBLE);

			priceLeftText.setText(issue.getBillingType());
		} else {
			priceLeftText.setVisibility(View.GONE);
			priceRightText.setVisibility(View.GONE);

		}
		leftButtonText.setText(getResources().getString(R.string.BuyNowText));

		if (hideDownloadButton) {
			downloadButton.setVisibility(View.GONE);
		}
		setCardEnabled(leftButtonCard, true);
		leftButtonCard.setCardBackgroundColor(Color.WHITE);
		leftButtonText.setTextColor(Color.BLACK);
	}

	/**
	 * Runs at the start of every updateState, so the subscribe card is enabled, visible and
	 * labelled in every download state.
	 */
	private void showSubscribeButton() {

		rightButtonText.setText(getResources().getString(R.string.btnSubscribe));
		setCardEnabled(rightButtonCard, true);
		rightButtonCard.setVisibility(View.VISIBLE);
	}

	/**
	 * Makes the view visible before animating alpha from 0 to 1 over 150 ms, so it fades in rather
	 * than popping in.
	 */
	private void fadeInView(final View view) {

		final AlphaAnimation animation1 = new AlphaAnimation(0f, 1f);
		animation1.setDuration(150);

		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation1);
	}

	/**
	 * Sets the view INVISIBLE first; the 150 ms alpha animation still draws over it. For a
	 * FabButton the icon is reset after the same 150 ms, once the fade has ended.
	 */
	private void fadeOutView(final View view) {
		final AlphaAnimation animation1 = new AlphaAnimation(1f, 0f);
		animation1.setDuration(150);

		view.setVisibility(View.INVISIBLE);
		view.startAnimation(animation1);

		if (view instanceof FabButton) {
			Log.e(TAG, "STATE_DOWNLOAD_DOWNLOADED FabButton fadeOutView");
			postDelayed(new Runnable() {
				@Override
				public void run() {
					FabButton fab = (FabButton) view;
					fab.resetIcon();
				}
			}, 150);
		}
	}

	/**
	 * Performs the same actions as the left button, but without the network check, so it acts
	 * directly in every matching state.
	 */
	public void performPrimaryAction() {
		// Without a listener nothing happens, and states outside the three groups, such as
		// STATE_PREPARING or STATE_BUY_NOW, are ignored.
		if (issueOperationListener != null) {
			if (issueState == DownloadState.STATE_DOWNLOAD
					|| issueState == DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW
					|| issueState == DownloadState.STATE_DOWNLOAD_PREPARING_PREVIEW
					|| issueState == DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW) {

				AnalyticsTracker.getInstance().recordDownloadIssue(null, null, issue.getId(), "started");
				issueOperationListener.onDownloadIssue(issue, false);
				updateState("btnFist IssueFirstTablet Item",false);
			} else if (issueState == DownloadState.STATE_DOWNLOADED || issueState == DownloadState.STATE_DOWNLOADING) {
				AnalyticsTracker.getInstance().recordDownloadIssue(null, null, issue.getId(), "started");
				issueOperationListener.onOpenIssue(issue, false);
			} else if (issueState == DownloadState.STATE_PURCHASE || issueState == DownloadState.STATE_PURCHASE_DOWNLOADED_PREVIEW ||
					issueState == DownloadState.STATE_PURCHASE_PREPARING_PREVIEW || issueState == DownloadState.STATE_PURCHASE_DOWNLOADING_PREVIEW) {
				issueOperationListener.onBuyIssue(issue);
				AnalyticsTracker.getInstance().recordClick("btn_buy", "buy", Event.ScreenName.Preview.toString(), null, null, null, issue.getId());
			}
		}
	}

	/**
	 * Returns the progress button to its initial icon and hides it while keeping its space;
	 * issueState is not refreshed here.
	 */
	public void resetFabButton() {
		Log.d(TAG, "update updateFabButton button for last issue after delete ");
		downloadButton.resetIcon();
		downloadButton.setVisibility(INVISIBLE);
	}

	@Override
	public void onResult(Object result, PurchaseAction action, ResultStatus status) {
		try {
			if (status == ResultStatus.Success) {
				String priceRight = formatLowestPrice(result);
				if (!TextUtils.isEmpty(priceRight)) {
					priceRightText.setText(priceRight);
					priceRightText.setVisibility(View.VISIBLE);
				} else {
					priceRightText.setVisibility(View.GONE);
				}
			} else {
				priceRightText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.d(TAG, " detach exception ");
		}
	}

	@Override
	public void onResultList(List<String> list) {
	}

	/**
	 * Treats result as a list of Subscription and keeps the one with the smallest micro-amount,
	 * returning its display price prefixed by the lowest-subscription label; for micros 4990000
	 * and 2990000 the second wins. An empty list throws at get(0), is caught and yields an empty
	 * string, while a parse failure keeps the cheapest price found before it, including the first
	 * price.
	 */
	private String formatLowestPrice(Object result) {
		String resultString = "";
		if (result != null) {
			try {
				List<Subscription> subscriptions = (ArrayList<Subscription>) result;
				resultString = subscriptions.get(0).getPrice();
				// Amounts are parsed as doubles, so the comparison is numeric: as text, 10000000
				// would sort before 9990000.
				double lowestPrice = Double.parseDouble(subscriptions.get(0).getPriceAmountMicros());
				int subscriptionsSize = subscriptions.size();

				for (int i = 1; i < subscriptionsSize; i++) {
					Subscription sub = subscriptions.get(i);
					Log.d(TAG, String.format("SUB ID %s title %s price %s price code %s price float %s", sub.getProductId(), sub.getDescription(), sub.getPrice(), sub.getPriceCurrencyCode(), sub.getPriceAmountMicros()));
					double priceFloat = Double.parseDouble(sub.getPriceAmountMicros());
					if (priceFloat < lowestPrice) {
						lowestPrice = Double.parseDouble(sub.getPriceAmountMicros());
						resultString = sub.getPrice();
					}
				}
			} catch (Exception e) {
				// keep the lowest price found so far
			}
		}

		// The label is added only when a price was found, so callers can test the result with
		// TextUtils.isEmpty.
		if (!TextUtils.isEmpty(resultString)) {
			resultString = getContext().getResources().getString(R.string.issue_profile_lowest_subscription) + " " + resultString;
		}
		return resultString;
	}
}
