package com.garrotor.android.core.serviceAPI;

import android.graphics.Color;

import com.garrotor.amreader.ReaderApplication;
import com.garrotor.android.core.purchase.StoreConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void startupReadsTheShippedConfigIntoApiConfig() throws Exception {
        // ReaderApplication.onCreate has loaded assets/config.xml; load it again on a cleared config
        assertTrue(RuntimeEnvironment.getApplication() instanceof ReaderApplication);
        ApiConfig.apiRoot = "";
        ApiConfig.rssLinksUrl = "";
        ApiConfig.cachedUrls.clear();
        ApiConfig.enabledFlag = "false";
        StoreConstants.STORE_TYPE = 2;
        ConfigLoader.loadConfig(RuntimeEnvironment.getApplication(), null);

        assertEquals("http://localhost:18080/api", ApiConfig.apiRoot);
        // derived from API_PREFIX by refreshDerivedUrls
        assertEquals("http://localhost:18080/api/amm/v1/rss-links", ApiConfig.rssLinksUrl);
        assertEquals("http://localhost:18080/api/users/login", ApiConfig.specialLoginUrl);
        assertEquals("http://localhost:18080/api/payments/tenants/123/customers/",
                ApiConfig.tenantCustomersUrl.replace(ApiConfig.tenantIdPlaceholder, ApiConfig.appIdentifier));
        // <integer>, the empty <true/> tag and the repeatable subscription key
        assertEquals(0, StoreConstants.STORE_TYPE);
        assertEquals("true", ApiConfig.enabledFlag);
        assertEquals(2, ApiConfig.cachedUrls.size());
        assertTrue(ApiConfig.cachedUrls.contains("com.example.magazine.sub.1month"));
        assertEquals(2, ApiConfig.indexTwo);
        // colours are used as "#" + value everywhere
        Color.parseColor("#" + ApiConfig.partnerId);
        Color.parseColor("#" + ApiConfig.partnerCode);
    }
}
