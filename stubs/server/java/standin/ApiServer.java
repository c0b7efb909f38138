// Stands in for the publisher's API server (issues, ads, banners, settings, RSS, reader, users,
// purchases, entitlements, search, the payment service) and the two foreign hosts the app calls
// directly (analytics collector, design-pack CDN), on one local port. Plain JDK HTTP server.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * The local API server. Tests call {@link #start()} / {@link #stop()} (a second start reuses the
 * running server), {@link #reset()} between tests and {@link #analyticsEvents()} to read what the
 * analytics collector received. Alone: {@code java standin.ApiServer [port]}.
 * <p>
 * The running server is registered JVM-wide as the MBean {@code standin:type=ApiServer}, so the
 * static methods reach the same server from any class loader (plain JUnit or a Robolectric
 * sandbox each load their own copy of this class).
 */
public final class ApiServer {

    public static final int DEFAULT_PORT = 18080;

    /** The JVM-wide handle of the running server. */
    public interface ControlMXBean {
        int getPort();

        String[] getAnalyticsEvents();

        void reset();

        void shutdown();
    }

    private static final ObjectName NAME = objectName();

    private final HttpServer server;
    private final ExecutorService pool;
    private final DataStore data;
    private final GeneratedFiles files;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** An answer with an HTTP error status and a JSON {"error": message} body. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private ApiServer(int port, File dataDir) throws IOException {
        data = new DataStore(dataDir);
        files = new GeneratedFiles(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        // one context for all paths: proxy-form requests ("GET http://host/v2/events") are
        // matched on their path, the host is ignored
        server.createContext("/", this::handle);
        server.start();
    }

    private static ObjectName objectName() {
        try {
            return new ObjectName("standin:type=ApiServer");
        } catch (MalformedObjectNameException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Starts on port 18080, or reuses the server already running; returns its base URL. */
    public static String start() {
        return start(DEFAULT_PORT);
    }

    /** Starts on the port, or reuses the server already running on it; returns its base URL. */
    public static String start(int port) {
        MBeanServer registry = ManagementFactory.getPlatformMBeanServer();
        synchronized (registry) {
            if (registry.isRegistered(NAME)) {
                int running = (Integer) control("Port");
                if (running != port) {
                    throw new IllegalStateException("Already running on port " + running);
                }
                return baseUrl();
            }
            try {
                ApiServer started = new ApiServer(port, DataStore.findDataDir());
                registry.registerMBean(started.new Control(), NAME);
                return started.base;
            } catch (IOException | JMException ex) {
                throw new IllegalStateException("Cannot start the stand-in server on port " + port, ex);
            }
        }
    }

    /** Stops the running server, if any. */
    public static void stop() {
        control("shutdown");
    }

    /** Back to the seeded users; forgets tokens, purchases, payment customers and analytics events. */
    public static void reset() {
        control("reset");
    }

    /** The JSON bodies received at /v2/events, oldest first (empty when not running). */
    public static List<String> analyticsEvents() {
        String[] events = (String[]) control("AnalyticsEvents");
        return events == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(events));
    }

    /** e.g. "http://localhost:18080", or null when not running. */
    public static String baseUrl() {
        Integer port = (Integer) control("Port");
        return port == null ? null : "http://localhost:" + port;
    }

    /** Reads an attribute (capitalised name) or calls an operation of the running server; null when none runs. */
    private static Object control(String member) {
        MBeanServer registry = ManagementFactory.getPlatformMBeanServer();
        synchronized (registry) {
            if (!registry.isRegistered(NAME)) {
                return null;
            }
            try {
                return Character.isUpperCase(member.charAt(0)) ? registry.getAttribute(NAME, member)
                        : registry.invoke(NAME, member, new Object[0], new String[0]);
            } catch (JMException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /** The JVM-wide handle of this server. */
    private final class Control implements ControlMXBean {
        @Override
        public int getPort() {
            return server.getAddress().getPort();
        }

        @Override
        public String[] getAnalyticsEvents() {
            return data.events().toArray(new String[0]);
        }

        @Override
        public void reset() {
            data.reset();
        }

        @Override
        public void shutdown() {
            server.stop(0);
            pool.shutdownNow();
            try {
                ManagementFactory.getPlatformMBeanServer().unregisterMBean(NAME);
            } catch (JMException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public static void main(String[] args) {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server on " + base + " (Ctrl-C stops it)");
    }

    // ---- request handling ----

    /** One request: method, decoded path segments, form/query fields, OAuth token. */
    private static final class Request {
        final String method;
        final String path;
        final String body;
        final Map<String, String> form = new HashMap<>();
        final String token;
        final String amApi;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase();
            path = exchange.getRequestURI().getRawPath();
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            parseForm(exchange.getRequestURI().getRawQuery());
            if (!body.startsWith("{") && !body.startsWith("[")) {
                parseForm(body); // any Content-Type (the app sends "x-zip")
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("OAuth ") ? auth.substring(6).trim() : null;
            amApi = exchange.getRequestHeaders().getFirst("am-api");
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** Matches the path against a pattern; groups are URL-decoded. Null when it doesn't match. */
        String[] match(String pattern) {
            Matcher m = Pattern.compile(pattern).matcher(path);
            if (!m.matches()) {
                return null;
            }
            String[] groups = new String[m.groupCount()];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = m.group(i + 1) == null ? null : URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8);
            }
            return groups;
        }

        void require(String... methods) {
            for (String allowed : methods) {
                if (allowed.equals(method)) {
                    return;
                }
            }
            throw new HttpError(405, method + " not allowed on " + path);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Object answer = route(request, exchange);
            if (answer instanceof byte[]) {
                send(exchange, 200, contentType(request.path), (byte[]) answer);
            } else if (answer instanceof String) {
                send(exchange, 200, "application/rss+xml; charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(exchange, 200, render((JsonElement) answer));
            }
        } catch (HttpError error) {
            JsonObject body = new JsonObject();
            body.addProperty("error", error.getMessage());
            sendJson(exchange, error.status, body);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            JsonObject body = new JsonObject();
            body.addProperty("error", String.valueOf(ex));
            sendJson(exchange, 500, body);
        } finally {
            exchange.close();
        }
    }

    private Object route(Request r, HttpExchange exchange) {
        String[] m;
        // issues (E1-E3)
        if ((m = r.match("/api/amm/(?:v1|v2/mobile)/(auth-)?issues/?")) != null) {
            r.require("GET", "POST");
            return data.issueList(r.form.get("UDID"), m[0] != null ? signedIn(r) : null);
        }
        if ((m = r.match("/api/amm/v1/(auth-)?issues/([^/]+)")) != null) {
            r.require("GET");
            return data.issueDetail(m[1], m[0] != null ? signedIn(r) : null);
        }
        if ((m = r.match("/api/amm/v1/issues/([^/]+)/toc")) != null) {
            r.require("GET");
            return data.issueToc(m[0]);
        }
        // catalogue (E4-E8, E10)
        if ((m = r.match("/api/amm/v1/ads/([^/]+)")) != null) {
            r.require("GET");
            return data.ads(m[0]);
        }
        if ((m = r.match("/api/amm/v1/storefront/banners/(mobile|tablet)")) != null) {
            r.require("GET");
            return render(data.banners(), m[0]);
        }
        if (r.match("/api/amm/v1/related-apps") != null) {
            r.require("GET");
            return data.relatedApps;
        }
        if (r.match("/api/amm/v1/settings") != null) {
            r.require("GET");
            return data.settings;
        }
        if (r.match("/api/amm/v1/rss-links") != null) {
            r.require("GET");
            return data.rssLinks();
        }
        if (r.match("/api/amm/v1/reader") != null) {
            r.require("GET");
            return data.reader;
        }
        // entitlements, purchases, search (E11, E17, E19, E20)
        if ((m = r.match("/api/amm/v1/entitlements(?:/([^/]+))?")) != null) {
            r.require("GET", "POST");
            String userId = r.form.get("UserID");
            return data.entitlements(m[0], userId == null || userId.isEmpty() || "0".equals(userId) ? null : userId);
        }
        if ((m = r.match("/api/amm/v1/purchases/(record|restore)")) != null) {
            r.require("POST");
            return data.recordPurchase(r.form, data.userOfToken(r.token), m[0].equals("restore"));
        }
        if ((m = r.match("/api/amm/v1/search/(mobile|tablet)/(.+)")) != null) {
            r.require("GET");
            return data.search(m[1]);
        }
        // users (E12-E16, E18)
        if (r.match("/api/users/login(?:/[^/]*)?") != null) {
            r.require("POST");
            return data.login(r.form.get("code"), r.form.get("device_id"));
        }
        if (r.match("/api/users/me") != null) {
            r.require("GET");
            return data.userInfo(signedIn(r));
        }
        if (r.match("/api/users/forgot-password") != null) {
            r.require("POST");
            return data.forgotPassword(r.form.get("email"));
        }
        if (r.match("/api/users/change-password") != null) {
            r.require("POST");
            return data.changePassword(r.form);
        }
        if (r.match("/api/users/change-name") != null) {
            r.require("POST");
            return data.changeName(signedIn(r), r.form);
        }
        if (r.match("/api/users/register") != null) {
            r.require("POST");
            return data.register(r.form);
        }
        // payment service (E21-E28)
        if ((m = r.match("/api/payments/sites/[^/]+/(products|subscriptions)")) != null) {
            r.require("GET");
            return data.productList(m[0]);
        }
        if (r.match("/api/payments/client-token") != null) {
            r.require("GET");
            Matcher tenant = Pattern.compile("TenantID=\"([^\"]*)\"").matcher(r.amApi == null ? "" : r.amApi);
            return DataStore.clientToken(base, tenant.find() ? tenant.group(1) : "0");
        }
        if ((m = r.match("/api/payments/tenants/[^/]+/customers/update/([^/]+)")) != null) {
            r.require("PUT");
            return data.saveCustomer(m[0], r.form, false);
        }
        if ((m = r.match("/api/payments/tenants/[^/]+/customers/([^/]+)")) != null) {
            r.require("GET");
            return data.customer(m[0]);
        }
        if (r.match("/api/payments/customers/?") != null) {
            r.require("POST");
            return data.saveCustomer(r.form.get("accountID"), r.form, true);
        }
        if (r.match("/api/payments/transactions/?") != null) {
            r.require("POST");
            return data.transaction(r.form);
        }
        if ((m = r.match("/api/payments/sites/[^/]+/users/([^/]+)/products/([^/]+)/cancel")) != null) {
            r.require("POST");
            return data.cancel(m[0], m[1]);
        }
        // analytics collector (section 7)
        if (r.match("/v2/events") != null) {
            r.require("POST");
            try {
                JsonParser.parseString(r.body).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException ex) {
                throw new HttpError(400, "The body is not a JSON object.");
            }
            data.addEvent(r.body);
            JsonObject ok = new JsonObject();
            ok.addProperty("received", true);
            return ok;
        }
        // files (section 4)
        if ((m = r.match("/files/rss/([^/]+\\.xml)")) != null) {
            r.require("GET");
            return files.rssFeed(data.rssFeed(m[0]), base);
        }
        if (r.path.startsWith("/files/") || r.path.equals(GeneratedFiles.RSS_DESIGN_PACK)) {
            r.require("GET");
            byte[] bytes = files.get(r.path);
            if (bytes == null) {
                throw new HttpError(404, "No file " + r.path);
            }
            return bytes;
        }
        throw new HttpError(404, "No endpoint " + r.method + " " + r.path);
    }

    /** User id of the request's OAuth token; 401 without a valid one. */
    private String signedIn(Request r) {
        String userId = data.userOfToken(r.token);
        if (userId == null) {
            throw new HttpError(401, r.token == null ? "Authorization: OAuth <token> required." : "Invalid or expired token.");
        }
        return userId;
    }

    // ---- rendering ----

    private JsonElement render(JsonElement raw) {
        return render(raw, null);
    }

    /** Copy with {base} (and {device}) replaced and every "checksum": "{md5}" set to its file's MD5. */
    private JsonElement render(JsonElement raw, String device) {
        if (raw.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : raw.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), render(entry.getValue(), device));
            }
            if (copy.has("checksum") && new JsonPrimitive(DataStore.MD5).equals(raw.getAsJsonObject().get("checksum"))) {
                String url = (copy.has("file") ? copy.get("file") : copy.get("local_file_url")).getAsString();
                copy.addProperty("checksum", files.md5(url.substring(base.length())));
            }
            return copy;
        } else if (raw.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement child : raw.getAsJsonArray()) {
                copy.add(render(child, device));
            }
            return copy;
        } else if (raw.isJsonPrimitive() && raw.getAsJsonPrimitive().isString()) {
            String text = raw.getAsString().replace(DataStore.BASE, base);
            return new JsonPrimitive(device == null ? text : text.replace(DataStore.DEVICE, device));
        }
        return raw;
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".zip") ? "application/zip" : "application/octet-stream";
    }
}
