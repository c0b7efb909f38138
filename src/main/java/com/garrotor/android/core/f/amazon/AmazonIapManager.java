/*
 * Keeps the current Amazon user's id and marketplace and a flag for whether purchasing is enabled.
 * updateUser, reset and onUnavailableSkus change this state, and the state-changing calls then
 * call checkReady. The instance gets its IssueController from the context once, in the
 * constructor.
 */
package com.garrotor.android.core.f.amazon;

import android.content.Context;
import android.util.Log;

import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.form.KeyValueEntry;

import java.util.Set;

/**
 * This class keeps track of the current Amazon user that is logged in
 */
public class AmazonIapManager {


    /**
     * The android Context.
     */
    private final Context context;

    /**
     * Current Amazon user ID and marketplace.
     */
    private KeyValueEntry userData;



    private IssueController store;
    /**
     * True when purchasing is enabled for the current user.
     */
    private boolean purchaseEnabled;


    /**
     * Creates a new instance for the given context.
     * 
     * @param context
     *            the android context
     */
    public AmazonIapManager(final Context context) {
        this.context = context;
        // Obtained once here, so every later use shares the IssueController returned for this
        // context.
        store = IssueController.getInstance(context);     
    }

    public void init() {
    }

   


    /**
     * When an unavailable SKU is returned, purchasing is disabled.
     */
    public void onUnavailableSkus(final Set<String> unavailableSkus) {
        // A null or empty set leaves purchaseEnabled unchanged; one or more SKUs, even a single
        // one, turns purchasing off.
        if (unavailableSkus != null) {
            if (unavailableSkus.size() > 0) {
                purchaseEnabled = false;
                Log.i(tag, "the magazine subscription product isn't available now! ");

            }
        }
    }

    /**
     * Called when a purchase failed; only logs the failure.
     */
    public void onPurchaseFailed(final String sku) {
            Log.i(tag, "Purchase failed!");
    }





    /**
     * Updates the current user.
     * @param userId
     *            id of the active user, or null when there is none
     * @param marketplace
     *            marketplace of the active user
     */
    public void updateUser(final String userId, final String marketplace) {
        // Clearing only happens when a user was set, so repeated null ids cause just one
        // checkReady call.
        if (userId == null) {
            if (userData != null) {
                userData = null;
                checkReady();
            }
        } else if (userData == null || !userId.equals(userData.getKey())) {
            // The entry is replaced only when the id changes: updateUser("a","US") followed by
            // updateUser("a","DE") keeps the "US" entry and does not call checkReady.
            userData = new KeyValueEntry(userId, marketplace);
            checkReady();
        }
    }

    public void setPurchaseEnabled(final boolean purchaseEnabled) {
        this.purchaseEnabled = purchaseEnabled;
    }

    /**
     * Purchasing is turned off before checkReady, so its condition sees purchaseEnabled as false.
     */
    public void reset() {
        setPurchaseEnabled(false);
        checkReady();
    }


    public void checkReady() {
        if (this.purchaseEnabled && userData != null) {
        }
    }
    
    private static final String tag = AmazonIapManager.class.getSimpleName();

}
