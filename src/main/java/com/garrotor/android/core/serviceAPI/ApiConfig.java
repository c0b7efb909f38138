/*
 * Process-wide, mutable service settings kept as static fields. A loader assigns the asset values
 * first. refreshDerivedUrls must then run, because the derived URLs copy apiRoot and
 * paymentApiRoot as they are at that moment. Until then, every URL except the two payment roots is
 * empty. URLs that need a site, tenant, user or product keep literal placeholders, which callers
 * replace before sending a request.
 */
package com.garrotor.android.core.serviceAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Service settings, filled from the config asset by ConfigLoader; the URLs that the asset does not
 * carry are built from apiRoot and paymentApiRoot by refreshDerivedUrls().
 */
public class ApiConfig {

    // API root, the text of API_PREFIX up to and including "api"
    public static String apiRoot = "";
    /**
     * paymentApiRoot copies this value once, at class initialization; assigning paymentBaseUrl
     * later does not change paymentApiRoot.
     */
    public static String paymentBaseUrl = "http://localhost:18080/api";
    public static String devServerUrl = "http://localhost:18080/api";
    // paymentBaseUrl, or devServerUrl when apiRoot is a dev server
    public static String paymentApiRoot = paymentBaseUrl;

    /**
     * Left literally inside the built URLs, so a caller has to replace these exact strings, braces
     * included.
     */
    public static String siteIdPlaceholder = "{siteId}";
    public static String tenantIdPlaceholder = "{tenantId}";
    public static String userIdPlaceholder = "{userId}";
    public static String productIdPlaceholder = "{productId}";

    // URLs taken from the config asset
    public static String entitlementListUrl = "";
    public static String forgotPasswordUrl = "";
    public static String changePasswordUrl = "";
    public static String editUserUrl = "";
    public static String createUserUrl = "";
    public static String specialLoginUrl = "";
    public static String userInfoUrl = "";
    public static String searchUrl = "";
    public static String adsUrl = "";
    public static String relatedAppsUrl = "";
    public static String staticInfoUrl = "";
    public static String deviceTokenUpdateUrl = "";
    public static String playStoreUrl = "";
    public static String siteUrl = "";

    // URLs built by refreshDerivedUrls()
    public static String rssLinksUrl = "";
    public static String consoleReaderUrl = "";
    public static String recordPurchaseUrl = "";
    public static String restorePurchaseUrl = "";
    public static String paidProductListUrl = "";
    public static String paidSubscriptionListUrl = "";
    public static String tenantCustomersUrl = "";
    public static String tenantCustomersSubUrl = "";
    public static String customersUrl = "";
    public static String purchaseTransactionsUrl = "";
    public static String brainTreeTokenUrl = "";
    public static String cancelFreeTrialUrl = "";

    public static String clientKey = "";
    // SiteID: the site / tenant id
    public static String appIdentifier = "";
    // primary and secondary colours, hex digits without '#'
    public static String partnerId = "";
    public static String partnerCode = "";
    public static String magazineName = "";
    // AppLanguage, e.g. "en-en_US": the part after '-' is the locale
    public static String localeCode = "";

    public static String supportEmail = "";
    public static String feedbackEmail = "";
    public static String contactEmail = "";
    public static String primaryContactEmail = "";
    public static String secondaryContactEmail = "";

    public static String analyticsId = "";
    public static String helpshiftApiKey = "";
    public static String checksumSalt = "";
    public static String helpshiftAppId = "";
    public static String helpshiftDomain = "";
    public static String sdkKey = "";
    public static String signatureSecretA = "";
    public static String signatureSecretB = "";
    public static String frontendSiteKey = "";
    public static String publisherId = "";

    // "true" / "false"
    public static String analyticsEnabled = "false";
    /**
     * These flags are kept as text, so callers compare strings rather than booleans.
     */
    public static String autoRenewEnabled = "false";
    public static String enabledFlag = "false";
    public static String disabledFlag = "false";

    // 0 = text only, 1 = PDF only, 2 = both
    public static int indexTwo = 2;

    // subscription product ids (IAP_PRODUCT_ID_SUBSCRIBE)
    public static List<String> cachedUrls = new ArrayList<>();

    /**
     * Rebuilds the URLs that hang off apiRoot and paymentApiRoot.
     */
    public static void refreshDerivedUrls() {
        // With apiRoot "R" this gives "R/amm/v1/rss-links"; an unset apiRoot yields a bare
        // "/amm/v1/rss-links".
        rssLinksUrl = apiRoot + "/amm/v1/rss-links";
        consoleReaderUrl = apiRoot + "/amm/v1/reader";
        recordPurchaseUrl = apiRoot + "/amm/v1/purchases/record";
        restorePurchaseUrl = apiRoot + "/amm/v1/purchases/restore";

        // With paymentApiRoot "P" this gives "P/payments/sites/{siteId}/products", with the
        // placeholder still in place.
        paidProductListUrl = paymentApiRoot + "/payments/sites/" + siteIdPlaceholder + "/products";
        paidSubscriptionListUrl = paymentApiRoot + "/payments/sites/" + siteIdPlaceholder + "/subscriptions";
        // Both tenant URLs end in a slash, so a customer id can be appended directly.
        tenantCustomersUrl = paymentApiRoot + "/payments/tenants/" + tenantIdPlaceholder + "/customers/";
        tenantCustomersSubUrl = paymentApiRoot + "/payments/tenants/" + tenantIdPlaceholder + "/customers/update/";
        customersUrl = paymentApiRoot + "/payments/customers";
        purchaseTransactionsUrl = paymentApiRoot + "/payments/transactions";
        brainTreeTokenUrl = paymentApiRoot + "/payments/client-token";
        // Three placeholders remain here, and each has to be replaced before the URL is used.
        cancelFreeTrialUrl = paymentApiRoot + "/payments/sites/" + siteIdPlaceholder + "/users/" + userIdPlaceholder
                + "/products/" + productIdPlaceholder + "/cancel";
    }
}
