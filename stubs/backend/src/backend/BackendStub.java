package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * Stand-in for the organisation's server (stubs/backend): a small HTTP server on 127.0.0.1 with
 * in-memory state, serving the endpoints the app calls at start and sign-in. OTPs go to an outbox that a
 * test reads (and are printed, as an SMS gateway would deliver them); users, sessions and tokens
 * live as long as the server.
 */
public final class BackendStub {

    /** One organisation's login settings, as v2/org/settings/login serves them. */
    public final JsonObject orgSettings = new JsonObject();
    /** The reviewer flag of the organisation (orgs/{orgCode}). */
    public volatile int reviewerOn = 0;
    /** Versions older than this get forceUpdate = 1. */
    public volatile String minimumVersion = "0";
    /** The countries sign-up offers (name, dialling code, flag), the org's own (IN, 91) first. */
    static final String[][] COUNTRIES = {{"India", "91", "🇮🇳"}, {"Nepal", "977", "🇳🇵"}, {"United Arab Emirates", "971", "🇦🇪"}};

    /** Times as the server writes them: UTC, with milliseconds. */
    static final java.time.format.DateTimeFormatter TIMESTAMP =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC);

    /** User types as the app numbers them. */
    static final int TUTOR = 1, STUDENT = 2, PARENT = 3, GUEST = 4;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextSessionId = new AtomicLong(1000);
    private final AtomicInteger nextUserId = new AtomicInteger(1);
    private final Map<Long, OtpSession> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> usersByContact = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> usersByToken = new ConcurrentHashMap<>();
    /** The numbers the messaging app confirmed, by the id it handed to the app. */
    private final Map<String, String> whatsappContacts = new ConcurrentHashMap<>();
    /** The areas' state, by their class (see [area]). */
    private final Map<Class<?>, Object> areas = new ConcurrentHashMap<>();

    private static final class OtpSession {
        final String contact;
        String otp;
        boolean verified;

        OtpSession(String contact, String otp) {
            this.contact = contact;
            this.otp = otp;
        }
    }

    /** An endpoint's work: the reply to one request. */
    interface Handler {
        Reply handle(Request request);
    }

    /**
     * A request as the handlers see it: path, query parameters, JSON body (empty when the body is
     * not a JSON object, such as an uploaded file; raw holds its bytes), access token.
     */
    public static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final JsonObject body;
        final String token;
        final byte[] raw;

        Request(String method, String path, Map<String, String> query, JsonObject body, String token, byte[] raw) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
            this.raw = raw;
        }

        /** A request with no raw body, as the areas make one to name a user. */
        Request(String method, String path, Map<String, String> query, JsonObject body, String token) {
            this(method, path, query, body, token, new byte[0]);
        }

        /** The path's segment at [index] ("v2/batches/7": 2 is "7"). */
        String segment(int index) {
            return path.split("/")[index];
        }

        String field(String name) {
            JsonElement value = body.get(name);
            // Registration may send the contact fields nested under "contact".
            if ((value == null || value.isJsonNull()) && body.has("contact") && body.get("contact").isJsonObject()) {
                value = body.getAsJsonObject("contact").get(name);
            }
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    static final class Reply {
        final int status;
        final JsonObject json;

        Reply(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    /** The live classes' area (Live.java). */
    public final Live live;
    /** The drawer's options: title, deeplink screen, its first parameter, the user types it is for, its second parameter. */
    private final java.util.List<Object[]> drawerOptions = new java.util.concurrent.CopyOnWriteArrayList<>();

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        orgSettings.addProperty("countryISO", COUNTRIES[0][1]);
        orgSettings.addProperty("countryCode", "IN");
        orgSettings.addProperty("mobileRegex", "^[0-9]{10}$");
        orgSettings.addProperty("toShowAlternateOption", 1);
        orgSettings.addProperty("guestLoginEnabled", 1);
        orgSettings.addProperty("isParentLoginAvailable", 1);
        orgSettings.addProperty("loginType", 0);
        orgSettings.addProperty("isRetryViaCallEnabled", 0);
        orgSettings.addProperty("isMobileVerificationRequired", 1);
        orgSettings.addProperty("isEmailRequired", 0);
        orgSettings.addProperty("saveUserInfoType", 0);
        orgSettings.addProperty("retryOtpCount", 3);
        orgSettings.addProperty("creditsExhausted", 0);
        orgSettings.addProperty("timeFormat", "hh:mm aa");
        orgSettings.addProperty("defaultLanguage", "en");
        routes.put("GET v2/org/settings/login", this::orgSettings);
        routes.put("POST v2/otp/generate", this::generateOtp);
        routes.put("POST v2/otp/retry", this::retryOtp);
        routes.put("POST v2/users/verify", this::verifyUser);
        routes.put("POST v2/users/register", this::registerUser);
        routes.put("GET v2/users/details", this::userDetails);
        routes.put("POST v3/guest/login", this::guestLogin);
        routes.put("GET v2/org/home/tabs", this::bottomTabs);
        tab("Home", "HOME", null, TUTOR, STUDENT, PARENT, GUEST);
        tab("Batches", "SCREEN_BATCHES", null, TUTOR);
        tab("Store", "COURSE_LIST", null, TUTOR);
        tab("Courses", "COURSE_LIST", null, STUDENT, PARENT, GUEST);
        tab("Live", "AGORA_LIVE", "501", STUDENT, PARENT, GUEST);
        routes.put("GET orgs/*", this::orgInfo);
        routes.put("GET orgs/*/forceUpdate", this::forceUpdate);
        routes.put("GET v2/org/details", this::orgDetails);
        routes.put("POST cams/graph-api", this::graphQuery);
        // The areas of the app, one file each, add their endpoints and drawer options here.
        Batches.register(this);
        Home.register(this);
        live = Live.register(this);
        Attendance attendance = Attendance.register(this);
        Profile.register(this, Homework.register(this, attendance), Payments.register(this));
        Settings.register(this);
        Credits.register(this);
        Callbacks.register(this);
        Enquiries.register(this);
        Wallet.register(this);
        CourseStore.register(this);
        Study.register(this);
        ChatGroups.register(this);
    }

    /** The home's area: its cards and the state they are built from. */
    public Home home;
    /** The home's bottom tabs: title, deeplink screen, its first parameter, and the user types it is for. */
    private final java.util.List<Object[]> tabs = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Adds a bottom tab that opens [screen] (with [paramOne]) for the given user types. */
    public void tab(String title, String screen, String paramOne, int... userTypes) {
        tabs.add(new Object[] {title, screen, paramOne, userTypes});
    }

    /** Adds an endpoint under "METHOD path"; a * in the path stands for one segment. */
    void route(String key, Handler handler) {
        // Two areas may serve one endpoint, each for what it holds: the later answers first, and
        // what it does not know (404) goes to the earlier.
        Handler earlier = routes.get(key);
        routes.put(key, earlier == null ? handler : request -> {
            Reply reply = handler.handle(request);
            return reply.status == 404 ? earlier.handle(request) : reply;
        });
    }

    /**
     * Adds a GraphQL operation of the GraphQL service (POST cams/graph-api): a request whose query
     * contains [field] (the first added that it contains) goes to [handler].
     */
    void graph(String field, Handler handler) {
        graphFields.put(field, handler);
    }

    private final Map<String, Handler> graphFields = new java.util.LinkedHashMap<>();

    Reply graphQuery(Request request) {
        String query = request.field("query");
        for (Map.Entry<String, Handler> operation : graphFields.entrySet()) {
            if (query != null && query.contains(operation.getKey())) return operation.getValue().handle(request);
        }
        return error(400, "Unknown GraphQL operation");
    }

    /** The signed-in user of a GraphQL request, whose token travels in its variables. */
    JsonObject graphUserOf(Request request) {
        JsonElement variables = request.body.get("variables");
        JsonElement token = variables != null && variables.isJsonObject() ? variables.getAsJsonObject().get("token") : null;
        return token == null || token.isJsonNull() ? null : usersByToken.get(token.getAsString());
    }

    /** Adds a drawer option that opens [screen] (with [paramOne]) for the given user types. */
    public void drawerOption(String title, String screen, String paramOne, int... userTypes) {
        drawerOption(title, screen, paramOne, null, userTypes);
    }

    /** Adds a drawer option that opens [screen] with both its parameters for the given user types. */
    public void drawerOption(String title, String screen, String paramOne, String paramTwo, int... userTypes) {
        drawerOptions.add(new Object[] {title, screen, paramOne, userTypes, paramTwo});
    }

    /** Whether a listed item for [userTypes] (an int[]) is for a user of [type]. */
    static boolean isFor(Object userTypes, int type) {
        return java.util.Arrays.stream((int[]) userTypes).anyMatch(t -> t == type);
    }

    /** The signed-in user a request's token belongs to, or null. */
    JsonObject userOf(Request request) {
        return userOf(request.token);
    }

    /** The signed-in user of [token], or null. */
    JsonObject userOf(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** A user's id. */
    static int idOf(JsonObject user) {
        return user.get("id").getAsInt();
    }

    /** Keeps an area's state for the tests that reach it ([area]). */
    void addArea(Object area) {
        areas.put(area.getClass(), area);
    }

    /** The state of the area of [type]. */
    <T> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port);
        stub.server.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a user as sign-up would and returns a token of theirs, for a test that starts signed in. */
    public String signIn(String contact, String name, int type) {
        JsonObject user = newUser(type, name, contact, null);
        usersByContact.put(contact, user);
        return loginReply(user).json.getAsJsonObject("data").get("token").getAsString();
    }

    /**
     * The messaging app's confirmation of [contact] (country code and number): the id it hands the
     * app, which this server later resolves to the number, as it would with that service.
     */
    public String whatsappIdFor(String contact) {
        String id = UUID.randomUUID().toString();
        whatsappContacts.put(id, contact);
        return id;
    }

    /** The last OTP sent to a mobile number or e-mail address, or null. */
    public String lastOtpFor(String contact) {
        return outbox.get(contact);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Handler handler = handlerFor(exchange.getRequestMethod() + " " + path);
            if (handler == null) {
                reply = error(404, "No such endpoint: " + path);
            } else {
                byte[] bytes = exchange.getRequestBody().readAllBytes();
                String raw = new String(bytes, StandardCharsets.UTF_8);
                JsonObject body = !raw.trim().startsWith("{") ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
                // The tests endpoints take the same token under another header.
                String token = exchange.getRequestHeaders().getFirst("x-access-token");
                if (token == null) token = exchange.getRequestHeaders().getFirst("x-wl-access-token");
                reply = handler.handle(new Request(exchange.getRequestMethod(), path,
                        query(exchange.getRequestURI().getRawQuery()), body, token, bytes));
            }
        } catch (RuntimeException e) {
            reply = error(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = reply.json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The handler of an exact key, else of the pattern whose * segments match the path. */
    private Handler handlerFor(String key) {
        Handler exact = routes.get(key);
        if (exact != null) return exact;
        String[] parts = key.split("/");
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] pattern = route.getKey().split("/");
            if (pattern.length != parts.length) continue;
            boolean matches = true;
            for (int i = 0; i < parts.length && matches; i++) {
                matches = pattern[i].equals("*") || pattern[i].equals(parts[i]);
            }
            if (matches) return route.getValue();
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    static Reply ok(JsonObject data) {
        JsonObject json = new JsonObject();
        json.add("data", data);
        return new Reply(200, json);
    }

    static Reply error(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return new Reply(status, json);
    }

    private Reply orgSettings(Request request) {
        return ok(orgSettings.deepCopy());
    }

    /**
     * The mobile number (with its dialling code) or e-mail address an OTP request names; the org's
     * country code ("IN") stands for its dialling code.
     */
    private String contactOf(Request request) {
        String mobile = request.field("mobile");
        if (mobile != null && !mobile.isEmpty()) {
            String ext = request.field("countryExt");
            if (orgSettings.get("countryCode").getAsString().equals(ext)) ext = orgSettings.get("countryISO").getAsString();
            return (ext == null ? "" : ext) + mobile;
        }
        String email = request.field("email");
        return email == null || email.isEmpty() ? null : email.toLowerCase();
    }

    private String newOtp(String contact) {
        String otp = String.format("%04d", random.nextInt(10000));
        outbox.put(contact, otp);
        System.out.println("[backend] OTP for " + contact + ": " + otp);
        return otp;
    }

    private Reply sessionReply(long sessionId) {
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", sessionId);
        data.addProperty("isManualOtp", 1);
        return ok(data);
    }

    private Reply generateOtp(Request request) {
        String contact = contactOf(request);
        String mobile = request.field("mobile");
        if (contact == null) return error(400, "A mobile number or an e-mail address is required");
        if (mobile != null && !mobile.isEmpty()
                && !mobile.matches(orgSettings.get("mobileRegex").getAsString())) {
            return error(400, "Invalid mobile number");
        }
        long sessionId = nextSessionId.incrementAndGet();
        sessions.put(sessionId, new OtpSession(contact, newOtp(contact)));
        return sessionReply(sessionId);
    }

    private Reply retryOtp(Request request) {
        String contact = contactOf(request);
        if (contact == null) return error(400, "A mobile number or an e-mail address is required");
        String sessionId = request.field("sessionId");
        OtpSession session = sessionId == null ? null : sessions.get(Long.parseLong(sessionId));
        if (session == null || !session.contact.equals(contact)) return generateOtp(request);
        session.otp = newOtp(contact);
        session.verified = false;
        return sessionReply(Long.parseLong(sessionId));
    }

    /** Checks the OTP of a session; null when it matches, else the error reply. */
    private Reply checkOtp(Request request, String contact) {
        String sessionId = request.field("sessionId");
        OtpSession session = sessionId == null ? null : sessions.get(Long.parseLong(sessionId));
        if (session == null || !session.contact.equals(contact)) return error(400, "OTP session not found");
        if (!session.verified && !session.otp.equals(request.field("otp"))) {
            JsonObject json = new JsonObject();
            json.addProperty("message", "Invalid OTP");
            json.addProperty("isInvalidOtp", true);
            return new Reply(400, json);
        }
        session.verified = true;
        return null;
    }

    /** A signed-up user with the next id; a null mobile or e-mail is left out. */
    private JsonObject newUser(int type, String name, String mobile, String email) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId.getAndIncrement());
        user.addProperty("type", type);
        user.addProperty("name", name);
        if (mobile != null) user.addProperty("mobile", mobile);
        if (email != null) user.addProperty("email", email);
        user.addProperty("exists", 1);
        user.addProperty("signedUp", 1);
        return user;
    }

    private Reply loginReply(JsonObject user) {
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        JsonObject data = new JsonObject();
        data.add("user", user.deepCopy());
        data.addProperty("token", token);
        return ok(data);
    }

    /**
     * The number an OTP-less sign-in vouches for: the caller-id profile's number, or the one the
     * messaging app confirmed for the id sent; null when the request carries neither.
     */
    private String vouchedContact(Request request) {
        JsonElement profile = request.body.get("trueCallerProfile");
        if (profile != null && profile.isJsonObject() && profile.getAsJsonObject().has("phoneNumber")) {
            return profile.getAsJsonObject().get("phoneNumber").getAsString().replaceAll("\\D", "");
        }
        String whatsappId = request.field("whatsappId");
        return whatsappId == null ? null : whatsappContacts.get(whatsappId);
    }

    /**
     * Hands the verified contact of a sign-in (vouched for, or checked against its OTP session) to
     * [then]; the error reply when it cannot be verified.
     */
    private Reply withVerifiedContact(Request request, Function<String, Reply> then) {
        String vouched = vouchedContact(request);
        if (vouched != null) return then.apply(vouched);
        if (request.field("whatsappId") != null) return error(401, "Unknown WhatsApp id");
        String contact = contactOf(request);
        if (contact == null) return error(400, "A mobile number or an e-mail address is required");
        Reply failure = checkOtp(request, contact);
        return failure != null ? failure : then.apply(contact);
    }

    /** A known contact is signed in; an unknown one gets no user and the countries to sign up with. */
    private Reply verifyUser(Request request) {
        return withVerifiedContact(request, contact -> {
            JsonObject user = usersByContact.get(contact);
            return user == null ? ok(countries()) : loginReply(user);
        });
    }

    private static JsonObject countries() {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String[] country : COUNTRIES) {
            JsonObject item = new JsonObject();
            item.addProperty("countryname", country[0]);
            item.addProperty("countryISO", country[1]);
            item.addProperty("countryFlag", country[2]);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("countries", list);
        return data;
    }

    private Reply registerUser(Request request) {
        return withVerifiedContact(request, contact -> {
            if (usersByContact.containsKey(contact)) return error(409, "User already exists");
            String name = request.field("name");
            if (name == null || name.isBlank()) return error(400, "A name is required");
            String mobile = request.field("mobile");
            String email = request.field("email");
            // An OTP-less sign-up may name no contact: the vouched-for number is the user's mobile.
            JsonObject user = newUser(request.body.has("type") ? request.body.get("type").getAsInt() : STUDENT, name,
                    mobile == null && email == null ? contact : mobile, email);
            usersByContact.put(contact, user);
            return loginReply(user);
        });
    }

    /** The children every parent is linked to: two of the org's seeded students (Attendance). */
    static final int[] WARDS = {502, 503};

    private Reply userDetails(Request request) {
        JsonObject user = userOf(request);
        if (user == null) return error(401, "Not logged in");
        JsonObject details = new JsonObject();
        details.add("user", user.deepCopy());
        if (user.get("type").getAsInt() == PARENT) {
            com.google.gson.JsonArray children = new com.google.gson.JsonArray();
            for (int id : WARDS) {
                JsonObject child = new JsonObject();
                child.addProperty("studentId", id);
                child.addProperty("name", Attendance.nameOf(id));
                children.add(child);
            }
            details.add("children", children);
        }
        JsonObject data = new JsonObject();
        data.add("responseData", details);
        return ok(data);
    }

    /** A guest gets a token of their own, with no contact to verify. */
    private Reply guestLogin(Request request) {
        return loginReply(newUser(GUEST, "Guest", null, null));
    }

    /** The home tabs depend on who is signed in: tutors manage, learners and parents follow. */
    private Reply bottomTabs(Request request) {
        JsonObject user = userOf(request);
        if (user == null) return error(401, "Not logged in");
        int type = user.get("type").getAsInt();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Object[] tab : tabs) {
            if (!isFor(tab[3], type)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("title", (String) tab[0]);
            item.addProperty("screen", (String) tab[1]);
            item.addProperty("paramOne", (String) tab[2]);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isReviewer", reviewerOn);
        data.add("tabs", list);
        return ok(data);
    }

    /** The org's details with the drawer options of the signed-in user's type. */
    private Reply orgDetails(Request request) {
        JsonObject user = userOf(request);
        if (user == null) return error(401, "Not logged in");
        int type = user.get("type").getAsInt();
        com.google.gson.JsonArray options = new com.google.gson.JsonArray();
        for (Object[] option : drawerOptions) {
            if (!isFor(option[3], type)) continue;
            JsonObject deeplink = new JsonObject();
            deeplink.addProperty("screen", (String) option[1]);
            deeplink.addProperty("paramOne", (String) option[2]);
            deeplink.addProperty("paramTwo", (String) option[4]);
            JsonObject item = new JsonObject();
            item.addProperty("displayName", (String) option[0]);
            item.add("deeplinkModel", deeplink);
            options.add(item);
        }
        JsonObject details = new JsonObject();
        details.addProperty("orgId", 1);
        details.addProperty("orgCode", "valmera");
        details.addProperty("countryISO", orgSettings.get("countryISO").getAsString());
        details.addProperty("isBatchVideoUploadEnabled", 1);
        details.add("drawerOptions", options);
        JsonObject data = new JsonObject();
        data.add("organizationDetails", details);
        JsonObject json = new JsonObject();
        json.add("orgDetailsData", data);
        return new Reply(200, json);
    }

    private Reply orgInfo(Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("isReviewerOn", reviewerOn);
        return ok(data);
    }

    /** Versions are compared part by part as numbers: "1.10" is newer than "1.9". */
    private Reply forceUpdate(Request request) {
        String version = request.query.getOrDefault("versionName", "0");
        JsonObject update = new JsonObject();
        update.addProperty("isForceUpdate", compareVersions(version, minimumVersion) < 0 ? 1 : 0);
        update.addProperty("latestVersion", minimumVersion);
        JsonObject json = new JsonObject();
        json.add("forceUpdate", update);
        return new Reply(200, json);
    }

    static int compareVersions(String a, String b) {
        String[] left = a.split("\\."), right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parse(left[i]) : 0, r = i < right.length ? parse(right[i]) : 0;
            if (l != r) return Integer.compare(l, r);
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Runs the stand-in on its own: java backend.BackendStub [port]. */
    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] serving " + stub.baseUrl());
    }
}
