/*
 * Application class that keeps one process-wide instance and app-wide state: voucher, account,
 * issue list and counters. At startup, onCreate loads the service config from an asset. It then
 * sets the screen flag, Zendesk support, the image loader, the locale taken from
 * ApiConfig.localeCode and an analytics start time, and finally starts analytics and Crashlytics.
 * The locale is applied again on every configuration change.
 */
package com.garrotor.amreader;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.garrotor.amreader.analytics.AnalyticsManager;
import com.garrotor.amreader.analytics.AnalyticsTracker;
import com.garrotor.amreader.analytics.model.AppVersionInfo;
import com.garrotor.amreader.image.ImageLoaderProvider;
import com.garrotor.amreader.support.ZendeskSupportManager;
import com.garrotor.android.core.ImageLoader;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.rss.account_management;
import com.garrotor.android.core.model.rss.voucher_redemption;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.serviceAPI.ConfigLoader;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class ReaderApplication extends Application {

    /**
     * Set in the constructor, so getInstance returns null only before the system creates the
     * application object.
     */
    private static ReaderApplication instance;
    private final String logTag = ReaderApplication.class.getSimpleName();

    private String appKey = "";

    public boolean largeScreen= false;
    private HashMap<Object,Object> values = new HashMap<Object, Object>();
    public int pendingCount = 0;
    public int retryCount = 0;
    public int analyticsState;

    private ZendeskSupportManager helper;

    private voucher_redemption voucher;
    private account_management account;

    private ArrayList<Issue> issues;

    /**
     * Runs first in onCreate, before initializeState reads ApiConfig.localeCode. A missing asset
     * or malformed XML is logged and startup continues.
     */
    private void loadServiceConfig() {
        try {

            InputStream ins = getAssets().open(ConfigLoader.configFileName);

            ConfigLoader.loadConfig(getApplicationContext(), ins);
            ins.close();
        } catch (IOException ex) {
            Log.e(logTag, logTag + ex);
        } catch (XmlPullParserException ex) {
            Log.e(logTag, logTag + ex);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here so that classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }
    public static ReaderApplication getInstance() {
        return instance;
    }

    public ReaderApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadServiceConfig();
        initializeState();
        initAnalytics();
        initCrashlytics();

    }

    private void initializeState() {

        largeScreen= isLargeScreen();
        helper = new ZendeskSupportManager();
        helper.initZendesk(this);
        ImageLoaderProvider.init(this);
        // Uses the second "-"-separated part as the locale. For "en-US" that is "US", which
        // setLocale turns into new Locale("US").
        if(ApiConfig.localeCode.contains("-")){
            setLocale(ApiConfig.localeCode.split("-")[1]);
        }else{
            setLocale(ApiConfig.localeCode);
        }
        analyticsState = AnalyticsManager.currentTimeSeconds();

    }

    private void initCrashlytics() {
        Fabric.with(this, new Crashlytics());
        ImageLoader.getInstance();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applied again here so that a system configuration change does not leave the app's
        // resources on a different locale.
        if(ApiConfig.localeCode.contains("-")){
            setLocale(ApiConfig.localeCode.split("-")[1]);
        }else{
            setLocale(ApiConfig.localeCode);
        }
    }


    /**
     * An "_" separates language from country, so "fr_CA" gives new Locale("fr", "CA"). Anything
     * without "_" becomes a language-only Locale. The new Configuration carries only the locale
     * and is applied to the base context's resources.
     */
    public void setLocale(String lang) {
        Locale myLocale;
        String[]input = lang.split("_");
        if (input.length>1){
            myLocale= new Locale(input[0],input[1]);
        }else{
            myLocale = new Locale(lang);
        }
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


    /**
     * Compares two fixed strings, so it always returns false and largeScreen is always false.
     */
    public static boolean  isLargeScreen(){
        return "xlarge".equals("normal");
    }

    private void initAnalytics() {
        // The analytics tracker receives the version name with a "version_" prefix, along with the
        // appKey field.
        String versionSystem = "version_" + AppVersionInfo.getVersionName(this);
        AnalyticsTracker.getInstance().init(this,
                "http://collector.analytics.example/v2/events",
                "appKey",
                appKey,
                "BrandedApp",
                "BrandedApp", "",versionSystem);
    }


    public voucher_redemption getVoucher() {
        return voucher;
    }

    public void setVoucher(voucher_redemption voucher) {
        this.voucher = voucher;
    }

    public account_management getAccount() {
        return account;
    }

    public void setAccount(account_management account) {
        this.account = account;
    }

    /**
     * helper exists only after onCreate has run initializeState. This call initializes Zendesk
     * again with the given context.
     */
    public void bindContext(Context context){
        helper.initZendesk(context);
    }

    /**
     * Returns the stored list itself, not a copy, so callers share any changes. It stays null
     * until setIssues is called.
     */
    public ArrayList<Issue> getIssues() {
        return issues;
    }

    public void setIssues(ArrayList<Issue> issues) {
        this.issues = issues;
    }
}
