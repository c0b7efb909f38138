// Stands in for the publisher's back end behind the API: the catalogue (issues, ads, banners,
// related apps, settings, RSS feeds, payment products) read from the JSON files in
// stubs/server/data, and the state the API changes (users, tokens, purchases, payment customers,
// received analytics events), kept in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/** Catalogue data and in-memory state; every answer is computed from both. */
final class DataStore {

    /** Placeholders in the data files: the server's own base URL, the device kind, a file's MD5. */
    static final String BASE = "{base}";
    static final String DEVICE = "{device}";
    static final String MD5 = "{md5}";
    /** Lifetime of an access token in seconds, as reported in "expires_in". */
    static final int TOKEN_SECONDS = 3600;

    final JsonArray issues;
    final JsonObject ads;
    final JsonArray banners;
    final JsonObject relatedApps;
    final JsonObject settings;
    final JsonObject reader;
    final JsonObject products;
    final JsonArray rssFeeds;
    private final JsonArray seedUsers;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokenUsers = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    /** Bought product codes per owner, "device:<udid>" or "user:<id>". */
    private final Map<String, Set<String>> purchases = new HashMap<>();
    private final Map<String, JsonObject> customers = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private int subscriptionCounter;

    DataStore(File dir) throws IOException {
        issues = read(dir, "issues.json").getAsJsonArray();
        ads = read(dir, "ads.json").getAsJsonObject();
        banners = read(dir, "banners.json").getAsJsonArray();
        relatedApps = read(dir, "related-apps.json").getAsJsonObject();
        settings = read(dir, "settings.json").getAsJsonObject();
        reader = read(dir, "reader.json").getAsJsonObject();
        products = read(dir, "products.json").getAsJsonObject();
        rssFeeds = read(dir, "rss.json").getAsJsonArray();
        seedUsers = read(dir, "users.json").getAsJsonArray();
        for (JsonElement e : issues) {
            addIssueFieldsToStories(e.getAsJsonObject());
        }
        reset();
    }

    /** The data folder: system property "standin.data", else stubs/server/data found from the working dir up. */
    static File findDataDir() {
        String configured = System.getProperty("standin.data");
        if (configured != null) {
            return new File(configured);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            for (String candidate : new String[]{"stubs/server/data", "main/stubs/server/data", "data"}) {
                File data = new File(dir, candidate);
                if (new File(data, "issues.json").isFile()) {
                    return data;
                }
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstandin.data=<folder>");
    }

    /** URL path of a data URL, e.g. "{base}/files/a.pdf" gives "/files/a.pdf". */
    static String pathOf(String url) {
        return url.startsWith(BASE) ? url.substring(BASE.length()) : url;
    }

    /** Every loaded data tree, for the file generator. */
    List<JsonElement> allData() {
        return Arrays.asList(issues, ads, banners, relatedApps, settings, reader, products, rssFeeds);
    }

    private static JsonElement read(File dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    /** Stories carry their issue's id, name, cover and their section, as the reader and search expect. */
    private static void addIssueFieldsToStories(JsonObject issue) {
        for (JsonElement s : issue.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            for (JsonElement st : section.getAsJsonArray("stories")) {
                JsonObject story = st.getAsJsonObject();
                story.add("issue_id", issue.get("id"));
                story.add("issue_title", issue.get("issue_name"));
                story.add("issue_cover_date", issue.get("cover_date"));
                story.add("issue_cover_image", issue.get("cover_image").deepCopy());
                story.add("main_section_id", section.get("id"));
                story.add("issuesection_id", section.get("id"));
                story.add("issuesection_title", section.get("section_name"));
                story.add("issuesection_color", section.get("title_color"));
            }
        }
    }

    /** Back to the seeded users and no tokens, purchases, customers or events. */
    synchronized void reset() {
        users.clear();
        for (JsonElement u : seedUsers) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.put(user.get("id").getAsString(), user);
        }
        tokenUsers.clear();
        tokenExpiry.clear();
        purchases.clear();
        customers.clear();
        events.clear();
        subscriptionCounter = 0;
    }

    // ---- issues and catalogue ----

    private JsonObject issue(String id) {
        for (JsonElement e : issues) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.HttpError(404, "No issue " + id);
    }

    private static String productId(JsonObject issue) {
        return issue.getAsJsonObject("digital_pricing").get("product_id").getAsString();
    }

    /** Issue summaries; billing.purchased from the data or the purchases of the device/user. */
    synchronized JsonObject issueList(String udid, String userId) {
        Set<String> owned = owned(udid, userId);
        JsonArray list = new JsonArray();
        for (JsonElement e : issues) {
            JsonObject issue = withPurchaseState(e.getAsJsonObject(), owned);
            issue.remove("sections");
            issue.remove("pdf_pages");
            issue.remove("mobile_pdf_pages");
            list.add(issue);
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_subscribe", subscribed(owned) ? "1" : "0");
        result.add("issues", list);
        return result;
    }

    /** The whole issue with sections, stories and PDF pages. */
    synchronized JsonObject issueDetail(String id, String userId) {
        JsonObject result = new JsonObject();
        result.add("issue", withPurchaseState(issue(id), owned(null, userId)));
        return result;
    }

    /** The issue with its sections and stories (without bodies), no pages. */
    synchronized JsonObject issueToc(String id) {
        JsonObject issue = withPurchaseState(issue(id), owned(null, null));
        issue.remove("pdf_pages");
        issue.remove("mobile_pdf_pages");
        for (JsonElement s : issue.getAsJsonArray("sections")) {
            for (JsonElement st : s.getAsJsonObject().getAsJsonArray("stories")) {
                st.getAsJsonObject().remove("body");
            }
        }
        JsonObject result = new JsonObject();
        result.add("issue", issue);
        return result;
    }

    private JsonObject withPurchaseState(JsonObject issue, Set<String> owned) {
        JsonObject copy = issue.deepCopy();
        copy.getAsJsonObject("billing").addProperty("purchased", entitled(issue, owned));
        return copy;
    }

    synchronized JsonObject ads(String issueId) {
        issue(issueId);
        JsonObject result = new JsonObject();
        result.add("issue_ads", ads.has(issueId) ? ads.get(issueId).deepCopy() : new JsonArray());
        return result;
    }

    JsonObject banners() {
        JsonObject result = new JsonObject();
        result.add("banners", banners.deepCopy());
        return result;
    }

    /** The RSS feed list; each body is the feed URL on this server. */
    JsonObject rssLinks() {
        JsonArray list = new JsonArray();
        for (JsonElement e : rssFeeds) {
            JsonObject feed = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", feed.get("id"));
            item.addProperty("body", BASE + "/files/rss/" + feed.get("file").getAsString());
            item.add("name", feed.get("name"));
            item.add("orderedNo", feed.get("orderedNo"));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("rss", list);
        return result;
    }

    JsonObject rssFeed(String file) {
        for (JsonElement e : rssFeeds) {
            if (e.getAsJsonObject().get("file").getAsString().equals(file)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.HttpError(404, "No feed " + file);
    }

    /** Payment products, kind "products" (single issues) or "subscriptions". */
    JsonObject productList(String kind) {
        JsonObject result = new JsonObject();
        result.add("products", products.getAsJsonArray(kind).deepCopy());
        return result;
    }

    /** Stories whose title, intro or body text holds the keyword, newest issue first. */
    synchronized JsonObject search(String keyword) {
        String needle = keyword.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            throw new ApiServer.HttpError(400, "Empty keyword");
        }
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : issues) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort((a, b) -> Long.compare(b.get("cover_date").getAsLong(), a.get("cover_date").getAsLong()));
        JsonObject result = new JsonObject();
        JsonArray stories = new JsonArray();
        for (JsonObject issue : sorted) {
            for (JsonElement s : issue.getAsJsonArray("sections")) {
                for (JsonElement st : s.getAsJsonObject().getAsJsonArray("stories")) {
                    JsonObject story = st.getAsJsonObject();
                    String text = text(story, "title") + "\n" + text(story, "intro") + "\n"
                            + text(story, "body").replaceAll("<[^>]*>", " ");
                    if (text.toLowerCase(Locale.ROOT).contains(needle)) {
                        if (stories.size() == 0) {
                            result.add("issue_id", issue.get("id"));
                            result.add("issue_name", issue.get("issue_name"));
                        }
                        stories.add(story.deepCopy());
                    }
                }
            }
        }
        result.add("stories", stories);
        return result;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- purchases and entitlements ----

    /** Product codes bought by the device and/or user, with the user's running payment subscriptions. */
    private Set<String> owned(String udid, String userId) {
        Set<String> owned = new LinkedHashSet<>();
        if (udid != null) {
            owned.addAll(purchases.getOrDefault("device:" + udid, new LinkedHashSet<>()));
        }
        if (userId != null) {
            owned.addAll(purchases.getOrDefault("user:" + userId, new LinkedHashSet<>()));
            JsonObject customer = customers.get(userId);
            if (customer != null) {
                for (String list : new String[]{"customersubscriptions", "customerfreetrials"}) {
                    for (JsonElement e : customer.getAsJsonArray(list)) {
                        JsonObject sub = e.getAsJsonObject();
                        if (!"Canceled".equals(sub.get("status").getAsString())) {
                            owned.add(sub.getAsJsonObject("subscription").get("product_code").getAsString());
                        }
                    }
                }
            }
        }
        return owned;
    }

    private boolean subscribed(Set<String> owned) {
        for (JsonElement e : products.getAsJsonArray("subscriptions")) {
            if (owned.contains(e.getAsJsonObject().get("product_code").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private boolean entitled(JsonObject issue, Set<String> owned) {
        return issue.getAsJsonObject("billing").get("purchased").getAsBoolean()
                || owned.contains(productId(issue)) || subscribed(owned);
    }

    /** Ids of the issues the device (and user, if given) may read. */
    synchronized JsonObject entitlements(String udid, String userId) {
        if (userId != null && !users.containsKey(userId)) {
            throw new ApiServer.HttpError(404, "No user " + userId);
        }
        Set<String> owned = owned(udid, userId);
        JsonArray ids = new JsonArray();
        for (JsonElement e : issues) {
            if (entitled(e.getAsJsonObject(), owned)) {
                ids.add(e.getAsJsonObject().get("id"));
            }
        }
        JsonObject list = new JsonObject();
        list.add("issues", ids);
        JsonObject result = new JsonObject();
        result.add("entitlements", list);
        return result;
    }

    /** Known product code named by an issue id, a product id or the store's purchase JSON, or null. */
    private String productCode(String issueId, String productId, String billingData) {
        for (JsonElement e : issues) {
            if (e.getAsJsonObject().get("id").getAsString().equals(issueId)) {
                return productId(e.getAsJsonObject());
            }
        }
        if (knownCode(productId) != null) {
            return knownCode(productId);
        }
        try {
            JsonObject receipt = JsonParser.parseString(billingData).getAsJsonObject();
            for (String key : new String[]{"productId", "sku"}) {
                if (receipt.has(key) && knownCode(receipt.get(key).getAsString()) != null) {
                    return knownCode(receipt.get(key).getAsString());
                }
            }
        } catch (RuntimeException notJson) {
            // no product in the billing data
        }
        return null;
    }

    /** The code when known; for a store's term sku of a subscription, "code_Label", the plan's code; else null. */
    private String knownCode(String code) {
        if (known(code)) {
            return code;
        }
        int term = code == null ? -1 : code.lastIndexOf('_');
        return term > 0 && subscriptionProduct(code.substring(0, term)) != null ? code.substring(0, term) : null;
    }

    private boolean known(String code) {
        if (code == null) {
            return false;
        }
        for (JsonElement e : issues) {
            if (productId(e.getAsJsonObject()).equals(code)) {
                return true;
            }
        }
        for (JsonElement e : products.getAsJsonArray("subscriptions")) {
            if (e.getAsJsonObject().get("product_code").getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** Records a store purchase for the device (UDID) and the signed-in user, if any. */
    synchronized JsonObject recordPurchase(Map<String, String> form, String userId, boolean restore) {
        String udid = form.get("UDID");
        String code = productCode(restore ? null : form.get("IssueID"), restore ? null : form.get("ProductID"), form.get("BillingData"));
        if (udid == null || udid.isEmpty() || code == null) {
            return result(false, udid == null || udid.isEmpty() ? "UDID is missing." : "Unknown product.");
        }
        purchases.computeIfAbsent("device:" + udid, k -> new LinkedHashSet<>()).add(code);
        if (userId != null) {
            purchases.computeIfAbsent("user:" + userId, k -> new LinkedHashSet<>()).add(code);
        }
        return result(true, (restore ? "Restored " : "Recorded ") + code + ".");
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        result.addProperty("message", message);
        return result;
    }

    // ---- users ----

    private JsonObject userByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (email != null && user.get("email").getAsString().equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    /** User id of a valid token, or null. */
    synchronized String userOfToken(String token) {
        Long expiry = token == null ? null : tokenExpiry.get(token);
        return expiry != null && expiry > System.currentTimeMillis() ? tokenUsers.get(token) : null;
    }

    /** A token for e-mail + password; without access_token when they don't match. */
    synchronized JsonObject login(String email, String password) {
        JsonObject user = userByEmail(email);
        JsonObject result = new JsonObject();
        if (user == null || !user.get("password").getAsString().equals(password)) {
            result.addProperty("error", "invalid_grant");
            result.addProperty("message", "Wrong e-mail or password.");
            return result;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokenUsers.put(token, user.get("id").getAsString());
        tokenExpiry.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
        result.addProperty("access_token", token);
        result.addProperty("expires_in", String.valueOf(TOKEN_SECONDS));
        return result;
    }

    synchronized JsonObject userInfo(String userId) {
        JsonObject user = users.get(userId);
        JsonObject result = new JsonObject();
        for (String key : new String[]{"id", "username", "email", "first_name", "last_name"}) {
            result.add(key, user.get(key));
        }
        return result;
    }

    synchronized JsonObject forgotPassword(String email) {
        // No message is sent in this stub; the reply only reports whether the e-mail matches a
        // stored user, while the back end it imitates would e-mail reset instructions to that
        // address.
        JsonObject user = userByEmail(email);
        return user == null ? result(false, "No account found for " + email + ".")
                : result(true, "We sent password reset instructions to " + user.get("email").getAsString() + ".");
    }

    /** The user named by a user id, an access token or an e-mail. */
    private JsonObject userByKey(String key) {
        if (key == null) {
            return null;
        }
        if (users.containsKey(key)) {
            return users.get(key);
        }
        String byToken = userOfToken(key);
        return byToken != null ? users.get(byToken) : userByEmail(key);
    }

    synchronized JsonObject changePassword(Map<String, String> form) {
        JsonObject user = userByKey(form.get("user_id"));
        String next = form.getOrDefault("new_password", "");
        if (user == null) {
            return result(false, "Unknown user.");
        } else if (!user.get("password").getAsString().equals(form.get("old_password"))) {
            return result(false, "The old password is wrong.");
        } else if (next.isEmpty() || !next.equals(form.get("new_password_confirm"))) {
            return result(false, "The new passwords are empty or do not match.");
        }
        user.addProperty("password", next);
        return result(true, "Your password has been changed.");
    }

    synchronized JsonObject changeName(String userId, Map<String, String> form) {
        JsonObject result = new JsonObject();
        String first = form.getOrDefault("first_name", "").trim();
        String last = form.getOrDefault("last_name", "").trim();
        if (first.isEmpty() && last.isEmpty()) {
            result.addProperty("status", "error");
            result.addProperty("message", "A first or last name is required.");
            return result;
        }
        JsonObject user = users.get(userId);
        user.addProperty("first_name", first);
        user.addProperty("last_name", last);
        result.addProperty("status", "success");
        result.addProperty("message", "Your name has been changed to " + (first + " " + last).trim() + ".");
        return result;
    }

    /** Creates a user; an existing e-mail or a bad form is an HTTP error. */
    synchronized JsonObject register(Map<String, String> form) {
        String email = form.getOrDefault("email", "").trim();
        String password = form.getOrDefault("password", "");
        if (!email.contains("@") || password.isEmpty() || !password.equals(form.get("password_confirm"))) {
            throw new ApiServer.HttpError(400, "E-mail and matching passwords are required.");
        }
        if (userByEmail(email) != null) {
            throw new ApiServer.HttpError(409, "The e-mail " + email + " is already registered.");
        }
        int id = 0;
        for (String key : users.keySet()) {
            id = Math.max(id, Integer.parseInt(key));
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("username", form.getOrDefault("username", email.split("@")[0]));
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("first_name", form.getOrDefault("attributes[first_name][data_text]", ""));
        user.addProperty("last_name", form.getOrDefault("attributes[last_name][data_text]", ""));
        users.put(user.get("id").getAsString(), user);
        return new JsonObject();
    }

    // ---- payment service (customers, cards, transactions, subscriptions) ----

    private JsonObject knownUser(String userId) {
        JsonObject user = userId == null ? null : users.get(userId);
        if (user == null) {
            throw new ApiServer.HttpError(404, "No user " + userId);
        }
        return user;
    }

    /** The stored customer; a user who never saved a card is no customer yet (404), as the app expects. */
    synchronized JsonObject customer(String userId) {
        knownUser(userId);
        JsonObject stored = customers.get(userId);
        if (stored == null) {
            throw new ApiServer.HttpError(404, "No customer " + userId);
        }
        return stored.deepCopy();
    }

    private static JsonObject newCustomer(JsonObject user) {
        JsonObject customer = new JsonObject();
        customer.add("firstname", user.get("first_name"));
        customer.add("lastname", user.get("last_name"));
        customer.add("customersubscriptions", new JsonArray());
        customer.add("customerfreetrials", new JsonArray());
        return customer;
    }

    /** Card details for a payment nonce: the card brand named in the nonce, Visa otherwise. */
    private static JsonObject card(String nonce) {
        // The stub makes up the card from words in the nonce instead of resolving the nonce with a
        // payment processor. Any nonce gives a card: Visa ending 1111 unless the nonce holds
        // "mastercard" or "amex". Every card expires in December, three years after the current
        // year.
        String lower = nonce.toLowerCase(Locale.ROOT);
        String[] card = lower.contains("mastercard") ? new String[]{"MasterCard", "4444"}
                : lower.contains("amex") ? new String[]{"American Express", "0005"} : new String[]{"Visa", "1111"};
        JsonObject method = new JsonObject();
        method.addProperty("cardType", card[0]);
        method.addProperty("cardNumber", "************" + card[1]);
        method.addProperty("expirationMonth", "12");
        method.addProperty("expirationYear", String.valueOf(java.time.Year.now().getValue() + 3));
        return method;
    }

    /** Creates or updates the customer; a nonce (required on create) replaces the card. */
    synchronized JsonObject saveCustomer(String userId, Map<String, String> form, boolean create) {
        JsonObject user = knownUser(userId);
        String nonce = form.getOrDefault("payment_method_nonce", "");
        JsonObject customer = customers.get(userId);
        if (customer == null && !create) {
            throw new ApiServer.HttpError(404, "No customer " + userId);
        }
        if (create && nonce.isEmpty()) {
            throw new ApiServer.HttpError(422, "payment_method_nonce is required.");
        }
        if (customer == null) {
            customer = newCustomer(user);
            customers.put(userId, customer);
        }
        for (String key : new String[]{"firstname", "lastname"}) {
            if (!form.getOrDefault(key, "").isEmpty()) {
                customer.addProperty(key, form.get(key));
            }
        }
        if (!nonce.isEmpty()) {
            customer.add("payment_method", card(nonce));
        }
        return customer.deepCopy();
    }

    /** Charges the customer's card (or the nonce) for the product codes and records them. */
    synchronized JsonObject transaction(Map<String, String> form) {
        // No card is charged in this stub and no payment processor is called. The product codes
        // are recorded at once, as user purchases or as subscriptions.
        String userId = form.get("accountID");
        knownUser(userId);
        List<String> codes = new ArrayList<>();
        for (String code : form.getOrDefault("productCodes", "").split(",")) {
            if (!code.trim().isEmpty()) {
                if (!known(code.trim())) {
                    throw new ApiServer.HttpError(422, "Unknown product " + code.trim());
                }
                codes.add(code.trim());
            }
        }
        if (codes.isEmpty()) {
            throw new ApiServer.HttpError(422, "productCodes is required.");
        }
        String nonce = form.getOrDefault("payment_method_nonce", "");
        JsonObject customer = customers.get(userId);
        if (!nonce.isEmpty()) {
            saveCustomer(userId, form, customer == null);
            customer = customers.get(userId);
        } else if (customer == null || !customer.has("payment_method")) {
            throw new ApiServer.HttpError(422, "No stored payment method.");
        }
        for (String code : codes) {
            JsonObject plan = subscriptionProduct(code);
            if (plan == null) {
                purchases.computeIfAbsent("user:" + userId, k -> new LinkedHashSet<>()).add(code);
            } else {
                addSubscription(customer, plan);
            }
        }
        return customer.deepCopy();
    }

    private JsonObject subscriptionProduct(String code) {
        for (JsonElement e : products.getAsJsonArray("subscriptions")) {
            if (e.getAsJsonObject().get("product_code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A free trial the first time a plan with trial days is taken, a paid subscription otherwise. */
    private void addSubscription(JsonObject customer, JsonObject plan) {
        String code = plan.get("product_code").getAsString();
        boolean hadPlan = false;
        for (String list : new String[]{"customersubscriptions", "customerfreetrials"}) {
            for (JsonElement e : customer.getAsJsonArray(list)) {
                hadPlan |= e.getAsJsonObject().getAsJsonObject("subscription").get("product_code").getAsString().equals(code);
            }
        }
        int trialDays = plan.has("trial_days") ? plan.get("trial_days").getAsInt() : 0;
        boolean trial = trialDays > 0 && !hadPlan;
        long now = System.currentTimeMillis();
        long days = trial ? trialDays : plan.get("duration_days").getAsLong();
        JsonObject sub = new JsonObject();
        sub.addProperty("id", "sub-" + (++subscriptionCounter));
        sub.addProperty("status", trial ? "Trial" : "Active");
        sub.addProperty("start_date", date("yyyy-MM-dd", now));
        sub.addProperty("end_date", date("yyyy-MM-dd", now + days * 86400000L));
        sub.addProperty("created", date("yyyy-MM-dd HH:mm:ss", now));
        sub.add("subscription", plan.deepCopy());
        customer.getAsJsonArray(trial ? "customerfreetrials" : "customersubscriptions").add(sub);
    }

    /** Cancels the user's running subscription or trial of the product. */
    synchronized JsonObject cancel(String userId, String productCode) {
        knownUser(userId);
        JsonObject customer = customers.get(userId);
        if (customer != null) {
            for (String list : new String[]{"customersubscriptions", "customerfreetrials"}) {
                for (JsonElement e : customer.getAsJsonArray(list)) {
                    JsonObject sub = e.getAsJsonObject();
                    if (sub.getAsJsonObject("subscription").get("product_code").getAsString().equals(productCode)
                            && !"Canceled".equals(sub.get("status").getAsString())) {
                        sub.addProperty("status", "Canceled");
                        sub.addProperty("end_date", date("yyyy-MM-dd", System.currentTimeMillis()));
                        return customer.deepCopy();
                    }
                }
            }
        }
        throw new ApiServer.HttpError(404, "No running subscription " + productCode + " for user " + userId);
    }

    /** A client token in the shape of a payment SDK token: base64 of a small JSON object. */
    static JsonPrimitive clientToken(String base, String tenantId) {
        // The token is built locally: the fingerprint is a random UUID, and the config URL points
        // back at this server, not at a payment gateway.
        JsonObject token = new JsonObject();
        token.addProperty("version", 2);
        token.addProperty("authorizationFingerprint", UUID.randomUUID().toString());
        token.addProperty("merchantId", "tenant-" + tenantId);
        token.addProperty("environment", "sandbox");
        token.addProperty("configUrl", base + "/api/payments/client-token");
        return new JsonPrimitive(Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static String date(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    // ---- analytics ----

    synchronized void addEvent(String body) {
        events.add(body);
    }

    synchronized List<String> events() {
        return new ArrayList<>(events);
    }
}
