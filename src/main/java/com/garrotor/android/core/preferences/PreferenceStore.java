/*
 * Persists session and reader state in Android shared preferences. Login data, the expiring access
 * token, the payment token and reader settings use the default preferences through one shared
 * Editor. Download bookkeeping goes to separate named preference files. Some of those lists are
 * read once: getting them erases them. Because the editor is shared, edits queued by one method
 * are written by the next commit or apply from any method on the same instance.
 */
package com.garrotor.android.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garrotor.android.core.model.AMFile;
import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PreferenceStore {

    private Context context;
    private SharedPreferences preferences;
    /**
     * Created once in the constructor and reused by every write method, so pending puts and
     * removes accumulate until some method calls commit or apply.
     */
    private SharedPreferences.Editor editor;

    private String tokenKey = "access_token";
    private String braintreeTokenKey = "access_token_braintree";
    private String tokenSaveTimeKey = "token_save_at";
    private String expiresInKey = "expires_in";
    private String lightDarkSettingKey = "LIGHT_DARK_SETTING";
    private String fontSizeSettingKey = "FONT_SIZE_SETTING";
    private String registrationIdKey = "registration_id";
    private String appVersionKey = "appVersion";
    private String isRegisteredKey = "IS_REGISTER";
    private String lastIssueIdKey = "LAST_ISSUE_ID";
    private String lastFilioNumberKey = "LAST_FILIO_NUMBER";
    private String lastPositionKey = "LAST_POSITION";
    private String lastStoryIdKey = "LAST_STORY_ID";
    private String issueViewModeKey = "ISSUE_VIEW_MODE";
    private String isPreviewKey = "IS_PREVIEW";
    private String checkedUserIdKey = "user_id_when_check_login";
    private String lastDownloadTimeKey = "last_time_download_issue";

    public PreferenceStore(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * apply writes to disk in the background; the five fields become visible to getUser on this
     * instance right away.
     */
    public void saveUser(UserInfo userInfo) {
        editor.putString("user_name", userInfo.getUserName());
        editor.putString("user_email", userInfo.getEmail());
        editor.putString("user_id", userInfo.getUserId());
        editor.putString("firstName", userInfo.getFirstName());
        editor.putString("lastName", userInfo.getLastName());
        editor.apply();
    }

    /**
     * The removes are only queued here; they are persisted by the commit inside clearToken, which
     * also drops the access token and its timing keys.
     */
    public void clearUser() {
        editor.remove("user_name");
        editor.remove("user_email");
        editor.remove("user_id");
        editor.remove("password");
        editor.remove("firstName");
        clearToken();
    }

    /**
     * Returns null when no user name is stored, whatever the other keys hold. Otherwise it fills
     * the middle name with the stored password and the access token with getToken, which may clear
     * an expired token as a side effect. It sets the country to ApiConfig.apiRoot with every
     * "/api" removed.
     */
    public UserInfo getUser() {
        UserInfo userInfo = new UserInfo();

        String userName = preferences.getString("user_name", null);
        String email = preferences.getString("user_email", null);
        String userId = preferences.getString("user_id", null);
        String password = getPassword();
        String firstName = preferences.getString("firstName", null);
        String lastName = preferences.getString("lastName", null);
        String avatarUrl = getToken();

        if (userName != null) {
            userInfo.setUserName(userName);
            userInfo.setEmail(email);
            userInfo.setUserId(userId);
            userInfo.setMiddleName(password);
            userInfo.setFirstName(firstName);
            userInfo.setLastName(lastName);
            userInfo.setAccessToken(avatarUrl);
            userInfo.setCountry(ApiConfig.apiRoot.replace("/api", ""));
        } else {
            userInfo = null;
        }

        return userInfo;
    }

    /**
     * The save time is recorded in milliseconds alongside expiresIn in seconds, so getToken can
     * tell later whether the token is still valid; commit writes synchronously.
     */
    public void saveToken(String token, int expiresIn) {
        editor.putString(tokenKey, token);
        editor.putInt(expiresInKey, expiresIn);
        editor.putLong(tokenSaveTimeKey, System.currentTimeMillis());
        editor.commit();
    }

    public void saveBraintreeToken(String token) {
        editor.putString(braintreeTokenKey, token);
        editor.commit();
    }

    public String getBraintreeToken() {
        String token = preferences.getString(braintreeTokenKey, null);

        return token;
    }

    /**
     * The payment client token, the same as getBraintreeToken.
     */
    public String getClientToken() {
        return getBraintreeToken();
    }

    public void clearBraintreeToken() {
        editor.remove(braintreeTokenKey);
        editor.commit();
    }

    public void clearToken() {
        editor.remove(tokenKey);
        editor.remove(expiresInKey);
        editor.remove(tokenSaveTimeKey);
        editor.commit();
    }

    /**
     * Treats the token as expired once its age in whole seconds reaches expiresIn. For example, a
     * token saved 3000 s ago with expiresIn 3600 is returned, but at 3600 s it is cleared and null
     * comes back. If expiresIn was never stored, 3600 is assumed.
     */
    public String getToken() {
        String token = null;

        // With no save time the default 0 makes the age the full current epoch time, so any token
        // stored without saveToken is treated as expired and cleared.
        long tokenAge = System.currentTimeMillis() - preferences.getLong(tokenSaveTimeKey, 0);
        int expiresIn = preferences.getInt(expiresInKey, 3600);

        if ((tokenAge / 1000) < expiresIn) {
            token = preferences.getString(tokenKey, null);
        } else {
            clearToken();
        }

        return token;
    }

    public void savePassword(String password) {
        editor.putString("password", password);
        editor.commit();
    }

    public String getPassword() {
        return preferences.getString("password", null);
    }

    /**
     * Each issue gets its own preference file, named after the issue id, that holds the list as
     * one JSON string. A null or empty list writes nothing, so any earlier value for that issue
     * stays.
     */
    public void saveMissedFiles(String issueId, ArrayList<AMFile> list) {
        if (list != null && list.size() > 0) {
            SharedPreferences store = context.getSharedPreferences("MISSED_FILES_ISSUE_" + issueId, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = store.edit();

            Gson gson = new Gson();
            String files = gson.toJson(list);

            edit.putString("missed_files", files);
            edit.apply();
        }
    }

    /**
     * Converting to a HashSet drops duplicates and ordering. A null or empty list leaves the
     * previously saved set in place.
     */
    public void saveDownloadingIssues(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            SharedPreferences store = context.getSharedPreferences("DOWNLOADING_ISSUES", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = store.edit();

            Set<String> set = new HashSet<>();
            set.addAll(list);
            edit.putStringSet("downloading_issues", set);
            edit.apply();
        }
    }

    /**
     * Read-once: when a set exists, the whole file is cleared before the list is returned, so a
     * second call returns null until the set is saved again.
     */
    public ArrayList<String> getDownloadingIssues() {
        ArrayList<String> list = null;
        SharedPreferences store = context.getSharedPreferences("DOWNLOADING_ISSUES", Context.MODE_PRIVATE);
        Set<String> set = store.getStringSet("downloading_issues", null);
        if (set != null) {
            SharedPreferences.Editor edit = store.edit();
            edit.clear();
            edit.apply();
            list = new ArrayList<>(set);
        }

        return list;
    }

    /**
     * Uses its own preference file but the same key name as saveDownloadingIssues, so the two
     * lists never overwrite each other.
     */
    public void saveDownloadingPreviewIssues(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            SharedPreferences store = context.getSharedPreferences("DOWNLOADING_PREVIEW_ISSUES", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = store.edit();

            Set<String> set = new HashSet<>();
            set.addAll(list);
            edit.putStringSet("downloading_issues", set);
            edit.apply();
        }
    }

    /**
     * Same read-once behaviour as getDownloadingIssues, applied to the preview file.
     */
    public ArrayList<String> getDownloadingPreviewIssues() {
        ArrayList<String> list = null;
        SharedPreferences store = context.getSharedPreferences("DOWNLOADING_PREVIEW_ISSUES", Context.MODE_PRIVATE);
        Set<String> set = store.getStringSet("downloading_issues", null);
        if (set != null) {
            SharedPreferences.Editor edit = store.edit();
            edit.clear();
            edit.apply();
            list = new ArrayList<>(set);
        }

        return list;
    }

    /**
     * Defaults when unset: light/dark 0, font size 1, issue view mode -1, last issue id "", last
     * position 0, preview false.
     */
    public int getLightDarkSetting() {
        return preferences.getInt(lightDarkSettingKey, 0);
    }

    public void setLightDarkSetting(int lightDarkSetting) {
        editor.putInt(lightDarkSettingKey, lightDarkSetting);
        editor.commit();
    }

    public void setFontSize(int fontSize) {
        editor.putInt(fontSizeSettingKey, fontSize);
        editor.commit();
    }

    public int getFontSize() {
        return preferences.getInt(fontSizeSettingKey, 1);
    }

    public int getIssueViewMode() {
        return preferences.getInt(issueViewModeKey, -1);
    }

    public void setIssueViewMode(int mode) {
        // putInt returns the shared editor, so the commit also flushes any edits other methods
        // left pending.
        editor.putInt(issueViewModeKey, mode).commit();
    }

    public String getLastIssueId() {
        return preferences.getString(lastIssueIdKey, "");
    }

    public void setLastIssueId(String filioNumber) {
        editor.putString(lastIssueIdKey, filioNumber).commit();
    }

    public void setLastPosition(int mPosition) {
        editor.putInt(lastPositionKey, mPosition).commit();
    }

    public int getLastPosition() {
        return preferences.getInt(lastPositionKey, 0);
    }

    public void setPreview(boolean isPreview) {
        editor.putBoolean(isPreviewKey, isPreview).commit();
    }

    public boolean isPreview() {
        return preferences.getBoolean(isPreviewKey, false);
    }

    public String getCheckedUserId() {
        return preferences.getString(checkedUserIdKey, "");
    }

    /**
     * Uses apply rather than commit, so the write finishes asynchronously, though readers on this
     * instance see the new value at once.
     */
    public void setCheckedUserId(String id) {
        editor.putString(checkedUserIdKey, id);
        editor.apply();
    }

    public long getLastDownloadTime() {
        return preferences.getLong(lastDownloadTimeKey, 0);
    }

    public void setLastDownloadTime(long time) {
        editor.putLong(lastDownloadTimeKey, time);
        editor.apply();
    }
}
