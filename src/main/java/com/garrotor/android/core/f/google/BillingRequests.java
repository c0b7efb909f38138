package com.garrotor.android.core.f.google;

import com.garrotor.android.core.model.IssueList;
import com.garrotor.android.core.model.ProductItemOnPayment;

/**
 * Entry point for all Google purchase actions
 *
 */
public interface BillingRequests {

	/**
	 * Note: This entry point would be called when you want to query Google store for certain subscription price
	 *.
	 */
	public void queryPriceSubscriptions();
	
	/**
	 * Note: This entry point would be called when you want to query Google store for certain items price.
	 *
	 * @param issueList the list of issues to be queried for price
	 */
	public void queryPriceItems(IssueList issueList);
	
	/**
	 * Note: This entry point would be called when you want to purchase an issue or a subscription item,
	 * item purchased in conjunction with {@link ProductItemOnPayment productCode}.
	 *
	 * @param productItemOnPayment  item which user wants to purchase
	 * @param requestCode the type of item you want to purchase (1001 for an in-app item, otherwise a subscription).
	 */
	public void purchase(ProductItemOnPayment productItemOnPayment, int requestCode);
	
	/**
	 * Note: This entry point would be called to restore subscription and issue purchases.
	 * 
	 */
	public void restorePurchases();
	
	/**
	 * Note: This entry point would be called to disconnect {@link GoogleBillingService} at the end of any purchase or restore callback.
	 * 
	 */
	 public void disconnect();
	
}
