/*
 * Reads the bundled config asset, decrypting it with AES/CBC when possible and otherwise as plain
 * text, then walks it with a pull parser and copies recognised values into static fields of
 * ApiConfig and StoreConstants. The asset is a key/value list in which a key element names a
 * setting and the following string, integer or empty true/false element holds its value. The
 * parser keeps the last opened element name and the last key text between events so that each
 * value can be paired with the key before it. Everything written here is shared static state, so
 * code that reads ApiConfig needs loadConfig to have run first.
 */
package com.garrotor.android.core.serviceAPI;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.garrotor.android.core.purchase.StoreConstants;
import com.garrotor.android.core.util.DeviceUtils;

public class ConfigLoader {

    private static final String TAG = ConfigLoader.class.getSimpleName();
    /**
     * Name of the asset opened from the app's assets. It is public, static and mutable, so
     * changing it before loadConfig makes the loader read a different file.
     */
    public static String configFileName = "config.xml";
    /**
     * Used as the raw AES key bytes. Its UTF-8 encoding must be 16, 24 or 32 bytes long, or
     * cipher.init throws and the loader falls back to reading plain text.
     */
    private static String aesKey = "abcdefghijklmnopqrstuvwxyz123456";       // 32-byte key for AES-256

    /**
     * Throws IOException if the asset cannot be opened and XmlPullParserException on malformed
     * XML. A non-numeric integer value raises an unchecked NumberFormatException that also
     * escapes, and fields set before that point keep their new values.
     */
    public static void loadConfig(Context context, InputStream inputStream) throws IOException, XmlPullParserException {

        String content = "";
        // This stream is consumed by the cipher stream, so the fallback path opens the asset a
        // second time instead of trying to rewind it.
        InputStream openFileInput = context.getAssets().open(configFileName);
        // The config asset may be AES-encrypted; if decrypting fails it is read as plain text
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is a fresh array as long as one cipher block (16 bytes for AES) with no bytes
            // set, so only data encrypted with that same IV decrypts correctly.
            byte[]iv = new byte[cipher.getBlockSize()];
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, key, ivParams);
            CipherInputStream cipherInputStream = new CipherInputStream(openFileInput, cipher);
            // readAll closes the cipher stream, which also closes the asset stream underneath it.
            content = readAll(cipherInputStream);
        } catch (Exception ex) {
            // This runs on any exception from key setup, cipher init or decrypting reads. If the
            // plain read also fails, content stays "", the parser reaches the end of the document
            // at once, and no setting changes.
            InputStream openFileInput1 = context.getAssets().open(configFileName);
            try {
                content = readAll(openFileInput1);
            } catch (Exception e) {
            }
        }

        // readAll has already dropped line breaks, so removing every tab leaves tab-indented XML
        // with no whitespace between tags, and TEXT events come only from element values.
        content = content.replace("\t\t\t", "");
        content = content.replace("\t\t", "");
        content = content.replace("\t", "");
        Log.i(TAG, "config loaded, length : " + content.length());

        XmlPullParserFactory factory;
        factory = XmlPullParserFactory.newInstance();

        // With namespace awareness on, getName returns the local element name, and the switch
        // below compares against that.
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput(new StringReader(content));
        // Moves past START_DOCUMENT so that the loop starts at the first real event.
        xpp.next();

        int eventType = xpp.getEventType();
        // Both values persist across events. startTag is the most recently opened element and key
        // is the text of the most recent key element, so a value element is always matched with
        // the key before it.
        String startTag = "";
        String key = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                startTag = xpp.getName();
            } else if (eventType == XmlPullParser.END_TAG) {
                // An empty element such as <true/> produces START_TAG then END_TAG with no TEXT,
                // so its value is the tag name itself. For example, key kHasEndpage followed by
                // <true/> sets ApiConfig.enabledFlag to "true". End tags of key, string or integer
                // elements leave startTag as that name and are ignored here.
                if (startTag.trim().equals("true") || startTag.trim().equals("false")) {
                    if (key.equals("TextViewEnabled")) {
                        ApiConfig.autoRenewEnabled = startTag.trim();

                    } else if (key.equals("kHasLandscapeCoverImage")) {
                        ApiConfig.disabledFlag = startTag.trim();

                    } else if (key.equals("kHasEndpage")) {
                        ApiConfig.enabledFlag = startTag.trim();

                    } else if (key.equals("FullStoryShareEnabled")) {
                        ApiConfig.analyticsEnabled = startTag.trim();

                    } else if (key.equalsIgnoreCase("kAppColorMode_BlackAsDefault")) {
                    }

                }
            } else if (eventType == XmlPullParser.TEXT) {
                switch (startTag) {
                    case "string":
                        if (key.equals("IAP_PRODUCT_ID_SUBSCRIBE")) {
                            // Empty and "none" values are skipped. Every call appends, so loading
                            // the config twice adds the same IDs twice.
                            if (!xpp.getText().equals("") && !xpp.getText().equals("none"))
                                ApiConfig.cachedUrls.add(xpp.getText());
                        } else if (key.equals("kAppDownloadUrl")) {
                            ApiConfig.playStoreUrl = xpp.getText();
                        } else if (key.equals("kFlurry")) {
                            ApiConfig.helpshiftApiKey = xpp.getText();
                        } else if (key.equals("API_PREFIX")) {
                            ApiConfig.apiRoot = xpp.getText().split("api")[0] + "api";
                            // Any "dev" substring in the derived root selects devServerUrl as the
                            // payment root.
                            if (ApiConfig.apiRoot.contains("dev"))
                                ApiConfig.paymentApiRoot = ApiConfig.devServerUrl;
                            else
                                ApiConfig.paymentApiRoot = ApiConfig.paymentBaseUrl;
                            // Refresh all URLs that depend on apiRoot
                            ApiConfig.refreshDerivedUrls();
                        } else if (key.equals("kClientID")) {
                            ApiConfig.clientKey = xpp.getText();
                        } else if (key.equals("IAP_RECEIPT_GET_URL")) {
                            ApiConfig.entitlementListUrl = xpp.getText();
                        } else if (key.equals("kEditorialEmail")) {
                            ApiConfig.secondaryContactEmail = xpp.getText();
                        } else if (key.equals("kHomepageUrl")) {
                            ApiConfig.siteUrl = xpp.getText();
                        } else if (key.equals("API_FORGET_PASSWORD")) {
                            ApiConfig.forgotPasswordUrl = xpp.getText();
                        } else if (key.equals("KEEN_APP_ID")) {
                            ApiConfig.sdkKey = xpp.getText();
                        } else if (key.equals("KEEN_WRITE_KEY")) {
                            ApiConfig.signatureSecretB = xpp.getText();
                        } else if (key.equals("KEEN_READ_KEY")) {
                            ApiConfig.signatureSecretA = xpp.getText();
                        } else if (key.equals("GoogleID")) {
                            ApiConfig.analyticsId = xpp.getText();
                        } else if (key.equals("Siteaccess")) {
                            ApiConfig.frontendSiteKey = xpp.getText();
                        } else if (key.equals("API_ADVERT_PREFIX")) {
                            ApiConfig.adsUrl = xpp.getText();
                        } else if (key.equals("API_CHANGE_PASSWORD")) {
                            ApiConfig.changePasswordUrl = xpp.getText();
                        } else if (key.equals("API_CHANGE_NAME")) {
                            ApiConfig.editUserUrl = xpp.getText();
                        } else if (key.equals("API_CREATE_USER")) {
                            ApiConfig.createUserUrl = xpp.getText();
                        } else if (key.equals("kDefaultContactEmail")) {
                            ApiConfig.supportEmail = xpp.getText();
                        } else if (key.equals("kQuestionAndFeedbackEmail")) {
                            ApiConfig.feedbackEmail = xpp.getText();
                        } else if (key.equals("kProblemReportEmail")) {
                            ApiConfig.contactEmail = xpp.getText();
                        } else if (key.equals("kAdsContactEmail")) {
                            ApiConfig.primaryContactEmail = xpp.getText();
                        } else if (key.equals("kAuthoright")) {
                            // this key is read but not stored
                        } else if (key.equals("kPrimaryColor")) {
                            ApiConfig.partnerId = xpp.getText();
                        } else if (key.equals("kSecondaryColor")) {
                            ApiConfig.partnerCode = xpp.getText();
                        } else if (key.equals("kFullAppName")) {
                            ApiConfig.magazineName = xpp.getText();
                        } else if (key.equals("AppLanguage")) {
                            ApiConfig.localeCode = xpp.getText();
                        } else if (key.equals("HELPSHIFT_API_KEY")) {
                            ApiConfig.checksumSalt = xpp.getText();
                        } else if (key.equals("HELPSHIFT_APP_ID")) {
                            ApiConfig.helpshiftAppId = xpp.getText();
                        } else if (key.equals("HELPSHIFT_DOMAIN")) {
                            ApiConfig.helpshiftDomain = xpp.getText();
                        } else if (key.equals("kItemGroupSS")) {
                            ApiConfig.publisherId = xpp.getText();
                        } else if (key.equals("POLICY_TOS_URL")) {
                            ApiConfig.staticInfoUrl = xpp.getText();
                        } else if (key.equals("API_RELATED_APPS")) {
                            ApiConfig.relatedAppsUrl = xpp.getText();
                        } else if (key.equals("API_SEND_TOKEN_TO_SERVER")) {
                            ApiConfig.deviceTokenUpdateUrl = xpp.getText();
                        } else if (key.equals("API_LOGIN")) {
                            ApiConfig.specialLoginUrl = xpp.getText();
                        } else if (key.equals("API_SEARCHING")) {
                            ApiConfig.searchUrl = xpp.getText();
                        } else if (key.equals("API_GET_USER_INFO")) {
                            ApiConfig.userInfoUrl = xpp.getText();
                        }
                        break;
                    case "integer":
                        if (key.equals("FullStoryShareEnabled")) {
                            // A value of 1 becomes "true" and any other number becomes "false".
                            // This overrides a true/false entry for the same key, depending on
                            // which comes later in the file.
                            int value = Integer.parseInt(xpp.getText().trim());
                            ApiConfig.analyticsEnabled = value == 1 ? "true" : "false";
                        } else if (key.equals("TextViewEnabled") && !DeviceUtils.isTablet(context)) {
                            Log.i(TAG, "TextViewEnabled : " + xpp.getText().trim());
                            int value = Integer.parseInt(xpp.getText().trim());
                            ApiConfig.autoRenewEnabled = value == 1 ? "true" : "false";
                            int pdfEnable = Integer.parseInt(xpp.getText().trim());
                            if (!DeviceUtils.isTablet(context)) {
                                ApiConfig.indexTwo = pdfEnable == 0 ? 0 : (pdfEnable == 1) ? 1 : 2;
                            }
                        } else if (key.equals("kMobilePdfEnable") && DeviceUtils.isTablet(context)) {
                            int pdfEnable = Integer.parseInt(xpp.getText().trim());
                            if (DeviceUtils.isTablet(context)) {
                                ApiConfig.indexTwo = pdfEnable == 0 ? 0 : (pdfEnable == 1) ? 1 : 2;
                            }
                        } else if (key.equals("kStorePayment")) {
                            // The number is parsed straight into the global store type, with no
                            // range check.
                            StoreConstants.STORE_TYPE = Integer.parseInt(xpp.getText().trim());
                        } else if (key.equals("SiteID")) {
                            // Kept as raw text without parsing or trimming. HeaderBuilder sends
                            // this value as TenantID.
                            ApiConfig.appIdentifier = xpp.getText();
                        }
                        break;
                    case "key":
                        // The key text stays in effect until the next key element, so every value
                        // event until then is assigned to it.
                        key = xpp.getText();
                        break;
                    default:
                        break;
                }
            }
            // Advances to the next event; the loop ends at END_DOCUMENT.
            eventType = xpp.next();
        }
    }

    /**
     * Reads line by line with the platform default charset and drops line terminators, so "a\nb"
     * becomes "ab". The given stream is closed after a successful read.
     */
    public static String readAll(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder out = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
        }
        inputStream.close();

        return out.toString();
    }

}
