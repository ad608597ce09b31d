package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home's area of the stand-in: the cards of the home through the graph endpoint (the list for
 * the user's type, then each card's data from this state; a card it does not know fails), the
 * category card's mutation, and the home shell's own calls (server actions, offline sync).
 */
public final class Home {

    private final BackendStub stub;
    /** The home's cards: type, key and the user types they are listed for, in order. */
    private final List<Object[]> cards = new CopyOnWriteArrayList<>();
    /** The categories to choose from: id, parent id, name. */
    private final List<Object[]> categories = new CopyOnWriteArrayList<>();
    /** The categories each user chose, by user id. */
    private final Map<Integer, Set<Integer>> chosen = new ConcurrentHashMap<>();
    /** The subject each user starts with, by user id. */
    private final Map<Integer, Integer> subjects = new ConcurrentHashMap<>();
    /** The courses learners continue: id, name. */
    private final List<String[]> courses = new CopyOnWriteArrayList<>();
    /** The upcoming live classes: session id, title, start. */
    private final List<String[]> liveClasses = new CopyOnWriteArrayList<>();
    /** The analytics events the app sent, in order. */
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** The offline downloads each user reported, by user id. */
    private final Map<Integer, JsonArray> offlineDownloads = new ConcurrentHashMap<>();

    private Home(BackendStub stub) {
        this.stub = stub;
        card("ONBOARDING_PROGESS", "categories", BackendStub.STUDENT);
        card("SIMPLE_CTA_HEADING", "subject", BackendStub.STUDENT);
        card("CONTINUE", "continue", BackendStub.STUDENT);
        card("UPCOMING_LIVE_CLASSES", "schedule", BackendStub.STUDENT, BackendStub.PARENT);
        card("TEXT_LIST", "classes", BackendStub.TUTOR);
        card("SIMPLE_CTA_HEADING", "signup", BackendStub.GUEST);
        categories.add(new Object[] {1, 0, "Mathematics"});
        categories.add(new Object[] {2, 0, "Physics"});
        categories.add(new Object[] {3, 0, "Chemistry"});
        courses.add(new String[] {"101", "Physics Crash Course"});
        courses.add(new String[] {"102", "Chemistry Foundations"});
        liveClasses.add(new String[] {"503", "Biology revision", "Mon 10:00"});
    }

    static void register(BackendStub stub) {
        Home home = new Home(stub);
        stub.home = home;
        stub.route("POST cams/graph-api", home::graph);
        stub.route("POST v2/users/action", home::action);
        stub.route("POST analytics-api/v1/event/mobile/add", home::event);
        stub.route("GET v2/orgCat/get", home::orgCategories);
        stub.route("POST v2/orgCat/map", home::mapCategory);
        stub.route("POST v2/course/content/device/offline", home::offlineData);
        stub.route("POST v2/course/content/download/activity/offline", home::offlineData);
    }

    /** Lists a card of [type] under [key] for the given user types, after the others. */
    public void card(String type, String key, int... userTypes) {
        cards.add(new Object[] {type, key, userTypes});
    }

    /** The user a graph request names by the token in its variables. */
    private JsonObject userOf(BackendStub.Request request) {
        JsonElement variables = request.body.get("variables");
        JsonElement token = variables != null && variables.isJsonObject() ? variables.getAsJsonObject().get("token") : null;
        return stub.userOf(new BackendStub.Request(request.method, request.path, request.query, request.body,
                token == null || token.isJsonNull() ? request.token : token.getAsString()));
    }

    private BackendStub.Reply graph(BackendStub.Request request) {
        JsonObject user = userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        String query = request.field("query");
        String key = request.query.get("cacheKey");
        if (key != null) return cardReply(user, key);
        if (query == null) return BackendStub.error(400, "A query is required");
        if (query.contains("withAuth { cards")) return homeCards(user);
        if (query.contains("scheduleItems")) return BackendStub.ok(scheduleItems());
        if (query.contains("updateCategories")) return chooseCategories(user, request.body.getAsJsonObject("variables"));
        return stub.graphQuery(request);
    }

    private BackendStub.Reply homeCards(JsonObject user) {
        int type = user.get("type").getAsInt();
        boolean hasChosen = chosen.containsKey(user.get("id").getAsInt());
        JsonArray list = new JsonArray();
        for (Object[] card : cards) {
            if (!BackendStub.isFor(card[2], type)) continue;
            if (card[1].equals("categories") && hasChosen) continue;
            if (card[1].equals("subject") && (!hasChosen || subjects.containsKey(user.get("id").getAsInt()))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("type", (String) card[0]);
            item.addProperty("cacheKey", (String) card[1]);
            item.addProperty("query", "query { card(key: \"" + card[1] + "\") { title items cta } }");
            list.add(item);
        }
        JsonObject withAuth = new JsonObject();
        withAuth.add("cards", list);
        JsonObject data = new JsonObject();
        data.add("withAuth", withAuth);
        data.addProperty("isFromRenderedData", false);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply cardReply(JsonObject user, String key) {
        JsonObject card = new JsonObject();
        JsonArray items = new JsonArray();
        switch (key) {
            case "categories":
                card.addProperty("title", "Choose what you want to learn");
                for (Object[] category : categories) {
                    JsonObject item = item((String) category[2], null, null);
                    item.addProperty("id", (Integer) category[0]);
                    item.addProperty("parentId", (Integer) category[1]);
                    items.add(item);
                }
                card.add("cta", item("Save my choice", "UPDATE_CATEGORIES", "mutation { updateCategories }"));
                card.add("deeplink", item(null, "CATEGORY_SELECT", "0").get("deeplink"));
                break;
            case "continue":
                card.addProperty("title", "Continue learning");
                for (String[] course : courses) items.add(item(course[1], "COURSE", course[0]));
                card.add("cta", item("All courses", "COURSE_LIST", null));
                break;
            case "schedule":
                card.addProperty("title", "Your schedule");
                card.addProperty("query", "query { scheduleItems { title } }");
                card.add("cta", item("Join the next class", "AGORA_SCHEDULED", liveClasses.isEmpty() ? null : liveClasses.get(0)[0]));
                break;
            case "classes":
                card.addProperty("title", "Your live classes");
                for (String[] live : liveClasses) items.add(item(live[1] + " · " + live[2], "AGORA_SCHEDULED", live[0]));
                card.add("cta", item("Schedule a class", "AGORA_NEW", null));
                break;
            case "subject":
                card.addProperty("title", "Start with one subject");
                card.add("cta", item("Choose your subject", "SUBJECT_CHOOSER", "0"));
                break;
            case "signup":
                card.addProperty("title", "Sign up to keep your progress");
                card.add("cta", item("Sign up", "UTIL_LOGIN_REGISTRATION", "level_0"));
                break;
            default:
                return BackendStub.error(404, "No such card: " + key);
        }
        card.add("items", items);
        JsonObject json = new JsonObject();
        json.add("data", card);
        return new BackendStub.Reply(200, json);
    }

    private JsonObject scheduleItems() {
        JsonArray items = new JsonArray();
        for (String[] live : liveClasses) items.add(item(live[1] + " · " + live[2], "AGORA_SCHEDULED", live[0]));
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    private static JsonObject item(String title, String screen, String paramOne) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        if (screen != null) {
            JsonObject deeplink = new JsonObject();
            deeplink.addProperty("screen", screen);
            deeplink.addProperty("paramOne", paramOne);
            item.add("deeplink", deeplink);
        }
        return item;
    }

    /** Keeps the categories a user chose; choosing none is refused. */
    private BackendStub.Reply chooseCategories(JsonObject user, JsonObject variables) {
        JsonElement list = variables == null ? null : variables.get("subCategoryList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return BackendStub.error(400, "Choose at least one category");
        }
        Set<Integer> ids = new HashSet<>();
        for (JsonElement item : list.getAsJsonArray()) ids.add(item.getAsJsonObject().get("id").getAsInt());
        chosen.put(user.get("id").getAsInt(), ids);
        return BackendStub.ok(new JsonObject());
    }

    private BackendStub.Reply event(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        if (request.field("index") == null || request.field("type") == null) return BackendStub.error(400, "An index and a type are required");
        events.add(request.body.deepCopy());
        JsonObject json = new JsonObject();
        json.addProperty("message", "Recorded");
        return new BackendStub.Reply(200, json);
    }

    /** The analytics events recorded, oldest first. */
    public List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** The categories under the parent categories named (comma-separated), and the user's subject. */
    private BackendStub.Reply orgCategories(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        Set<String> parents = new HashSet<>(java.util.Arrays.asList(request.query.getOrDefault("pcIds", "0").split(",")));
        JsonArray list = new JsonArray();
        for (Object[] category : categories) {
            if (!parents.contains(String.valueOf(category[1]))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", (Integer) category[0]);
            item.addProperty("parentId", (Integer) category[1]);
            item.addProperty("name", (String) category[2]);
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("data", list);
        json.addProperty("selectedId", subjects.get(user.get("id").getAsInt()));
        return new BackendStub.Reply(200, json);
    }

    /** Adds a chosen category to the user's, or makes a subject the one they start with. */
    private BackendStub.Reply mapCategory(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        int userId = user.get("id").getAsInt();
        String category = request.field("categoryId"), subject = request.field("subjectId");
        if (category == null && subject == null) return BackendStub.error(400, "Choose a category or a subject");
        if (category != null) chosen.computeIfAbsent(userId, id -> new HashSet<>()).add(Integer.parseInt(category));
        if (subject != null) subjects.put(userId, Integer.parseInt(subject));
        JsonObject json = new JsonObject();
        json.addProperty("message", "Saved");
        return new BackendStub.Reply(200, json);
    }

    private BackendStub.Reply action(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        String type = request.query.get("actionType");
        if (type == null || type.isEmpty()) return BackendStub.error(400, "An action type is required");
        JsonObject json = new JsonObject();
        json.addProperty("message", "Done: " + type);
        return new BackendStub.Reply(200, json);
    }

    /** Keeps the downloads (or activity) a device reports as it syncs. */
    private BackendStub.Reply offlineData(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonArray reported = offlineDownloads.computeIfAbsent(user.get("id").getAsInt(), id -> new JsonArray());
        for (String list : new String[] {"downloads", "activity"}) {
            if (request.body.has(list)) reported.addAll(request.body.getAsJsonArray(list));
        }
        JsonObject json = new JsonObject();
        json.addProperty("message", "Synced");
        return new BackendStub.Reply(200, json);
    }
}
