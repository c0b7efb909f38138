// Stand-in for com.amazon.device.iap.model.Receipt (Amazon Appstore in-app purchasing SDK).
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Proof of one purchase of a sku. The cancel date is 0 while the purchase stands.
 */
public final class Receipt {

    private final String receiptId;
    private final String sku;
    private final ProductType productType;
    private final long purchaseDate;
    private final long cancelDate;

    public Receipt(String receiptId, String sku, ProductType productType, long purchaseDate, long cancelDate) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.productType = productType;
        this.purchaseDate = purchaseDate;
        this.cancelDate = cancelDate;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public ProductType getProductType() {
        return productType;
    }

    public boolean isCanceled() {
        return cancelDate != 0;
    }

    /**
     * The receipt as JSON: receiptId, sku, itemType, purchaseDate and, once cancelled, cancelDate.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("receiptId", receiptId);
            json.put("sku", sku);
            json.put("itemType", productType);
            json.put("purchaseDate", new Date(purchaseDate));
            if (cancelDate != 0) {
                json.put("cancelDate", new Date(cancelDate));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
