package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The backend stand-in's batches and schedules (stubs/backend): the org's batches with their
 * faculty, subjects and students (a student joins by a batch's code), a batch's classes, one day's
 * timetable events (a student sees their batches' events, a tutor deletes one), the tests' links,
 * and the poster categories with their posters. Lists page, search and sort as the request asks.
 */
public final class Batches {

    private static final Map<BackendStub, Batches> AREAS = Collections.synchronizedMap(new WeakHashMap<>());

    private final BackendStub stub;
    private final List<JsonObject> batches = new CopyOnWriteArrayList<>();
    /** The students of each batch, by batch id. */
    private final Map<Integer, Set<Integer>> members = new ConcurrentHashMap<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private final List<JsonObject> classes = new CopyOnWriteArrayList<>();
    private final List<JsonObject> posterCategories = new ArrayList<>();
    private final List<JsonObject> posters = new ArrayList<>();
    private int nextClassId = 1;

    private Batches(BackendStub stub) {
        this.stub = stub;
        batch(1, "Physics 11", "phy11", 3, new Object[][] {{101, "Meera Iyer"}}, new Object[][] {{201, "Mechanics"}});
        batch(2, "Chemistry 12", "chem12", 1, new Object[][] {{102, "Arun Nair"}, {103, "Divya Rao"}},
                new Object[][] {{202, "Organic"}, {203, "Inorganic"}});
        batch(3, "Algebra Basics", "alg9", 2, new Object[][] {{104, "Kiran Das"}}, new Object[][] {{204, "Algebra"}});
        members.get(1).add(BackendStub.WARDS[0]);
        String today = LocalDate.now().toString();
        event(1, "Motion in a plane", 1, today, "09:00", "10:00", null);
        event(2, "Chemical bonding", 2, today, "11:00", "12:00", null);
        event(3, "Physics unit test", 1, today, "14:00", "15:00", 7001);
        event(4, "Quadratic equations", 3, today, "16:00", "17:00", null);
        JsonObject seeded = new JsonObject();
        seeded.addProperty("batchId", 1);
        seeded.addProperty("facultyId", 101);
        seeded.addProperty("subjectId", 201);
        seeded.addProperty("isOneTimeClass", 0);
        seeded.addProperty("day", 1);
        seeded.addProperty("startTime", "09:00:00");
        seeded.addProperty("endTime", "10:00:00");
        addClass(seeded);
        String[] categories = {"Festivals", "Admissions", "Results"};
        int[] counts = {4, 12, 2};
        for (int c = 0; c < categories.length; c++) {
            posterCategories.add(named(c + 1, categories[c]));
            for (int i = 1; i <= counts[c]; i++) {
                JsonObject poster = new JsonObject();
                poster.addProperty("id", 100 * (c + 1) + i);
                poster.addProperty("title", categories[c] + " poster " + i);
                poster.addProperty("categoryId", c + 1);
                posters.add(poster);
            }
        }
    }

    static void register(BackendStub stub) {
        Batches area = new Batches(stub);
        AREAS.put(stub, area);
        stub.route("GET v2/batches/details", area::batchList);
        stub.route("POST students/batches/*/requests", area::joinBatch);
        stub.route("GET tutors/batches/details", area::tutorBatches);
        stub.route("GET v2/events", area::events);
        stub.route("DELETE tutors/events/*", area::deleteEvent);
        stub.route("GET students/tests/*/appear", area::testLink);
        stub.route("GET v2/batch/coowner/*", request -> area.namesOf(request.segment(3), "faculties"));
        stub.route("GET v2/batch/subjects", request -> area.namesOf(request.query.get("batchId"), "subjects"));
        stub.route("POST v2/batch/class", area::createClass);
        stub.route("PATCH v2/batch/class", area::updateClass);
        stub.route("GET v2/batch/class/", area::classesOn);
        stub.route("GET v3/posterTemplateCategories", area::posterCategories);
        stub.route("GET v3/marketingCollateral", area::posters);
        int tutor = BackendStub.TUTOR, student = BackendStub.STUDENT, parent = BackendStub.PARENT;
        stub.drawerOption("My batches", "SCREEN_BATCHES", null, student, parent);
        stub.drawerOption("Timetable", "SCREEN_TIMETABLE", null, student, tutor);
        stub.drawerOption("Add class", "SCREEN_ADD_CLASS", "1", tutor);
        stub.drawerOption("Edit class", "SCREEN_EDIT_CLASS", "1", "1", tutor);
        stub.drawerOption("Posters", "SCREEN_POSTERS", null, student);
    }

    /** The batches area of [stub], for a test to look at or to set up. */
    public static Batches of(BackendStub stub) {
        return AREAS.get(stub);
    }

    /** Adds the signed-in user of [token] to the batches of the given codes, as a tutor would. */
    public void enrol(String token, String... codes) {
        JsonObject user = stub.userOf(new BackendStub.Request("GET", "", Map.of(), new JsonObject(), token));
        for (String code : codes) members.get(batchByCode(code).get("batchId").getAsInt()).add(user.get("id").getAsInt());
    }

    /** The classes of all batches as the server keeps them. */
    public List<JsonObject> classes() {
        return new ArrayList<>(classes);
    }

    /** The timetable events as the server keeps them. */
    public List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    private void batch(int id, String name, String code, long createdAt, Object[][] faculties, Object[][] subjects) {
        JsonObject batch = new JsonObject();
        batch.addProperty("batchId", id);
        batch.addProperty("batchName", name);
        batch.addProperty("batchCode", code);
        batch.addProperty("createdAt", createdAt);
        batch.add("faculties", namesList(faculties));
        batch.add("subjects", namesList(subjects));
        batches.add(batch);
        members.put(id, ConcurrentHashMap.newKeySet());
    }

    private static JsonArray namesList(Object[][] items) {
        JsonArray list = new JsonArray();
        for (Object[] item : items) list.add(named((Integer) item[0], (String) item[1]));
        return list;
    }

    private static JsonObject named(int id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        return item;
    }

    private void event(int id, String title, int batchId, String date, String start, String end, Integer testId) {
        JsonObject event = new JsonObject();
        event.addProperty("id", id);
        event.addProperty("title", title);
        event.addProperty("batchId", batchId);
        event.addProperty("batchName", batchById(batchId).get("batchName").getAsString());
        event.addProperty("startDate", date);
        event.addProperty("endDate", date);
        event.addProperty("startTime", start);
        event.addProperty("endTime", end);
        event.addProperty("facultyId", 0);
        if (testId != null) {
            JsonObject test = new JsonObject();
            test.addProperty("batchTestId", testId);
            event.add("batchTest", test);
        }
        events.add(event);
    }

    private JsonObject batchById(int id) {
        return batches.stream().filter(b -> b.get("batchId").getAsInt() == id).findFirst().orElse(null);
    }

    private JsonObject batchByCode(String code) {
        return batches.stream().filter(b -> b.get("batchCode").getAsString().equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    private static BackendStub.Reply reply(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return new BackendStub.Reply(200, json);
    }

    private static BackendStub.Reply message(String message) {
        return BackendStub.error(200, message);
    }

    private static int intOf(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean contains(JsonObject item, String field, String query) {
        return item.get(field).getAsString().toLowerCase().contains(query.toLowerCase());
    }

    /** [items] from offset, at most limit of them (all when the request names no limit). */
    private static JsonArray page(List<JsonObject> items, BackendStub.Request request) {
        int offset = Math.min(intOf(request.query.get("offset"), 0), items.size());
        int limit = intOf(request.query.get("limit"), items.size());
        JsonArray page = new JsonArray();
        items.subList(offset, Math.min(items.size(), offset + limit)).forEach(page::add);
        return page;
    }

    /**
     * A tutor's are all the org's batches; a student's are those they are in, and a parent's their
     * ward's (the studentId asked for). Searched by name or code, sorted newest first (createdAt)
     * or by name (batchName).
     */
    private BackendStub.Reply batchList(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        int studentId = intOf(request.query.get("studentId"), -1);
        int who = studentId > 0 ? studentId : user.get("id").getAsInt();
        boolean tutor = user.get("type").getAsInt() == BackendStub.TUTOR;
        String search = request.query.getOrDefault("search", "");
        Comparator<JsonObject> order = "batchName".equals(request.query.get("sortBy"))
                ? Comparator.comparing((JsonObject b) -> b.get("batchName").getAsString().toLowerCase())
                : Comparator.comparing((JsonObject b) -> b.get("createdAt").getAsLong()).reversed();
        List<JsonObject> found = batches.stream()
                .filter(b -> tutor || members.get(b.get("batchId").getAsInt()).contains(who))
                .filter(b -> contains(b, "batchName", search) || contains(b, "batchCode", search))
                .sorted(order)
                .map(b -> {
                    JsonObject item = new JsonObject();
                    for (String field : new String[] {"batchId", "batchName", "batchCode"}) item.add(field, b.get(field));
                    return item;
                })
                .collect(Collectors.toList());
        JsonObject data = new JsonObject();
        data.addProperty("totalBatchesCount", found.size());
        data.add("batchList", page(found, request));
        return BackendStub.ok(data);
    }

    /** The student (or the parent's ward, studentId) joins the batch of the code. */
    private BackendStub.Reply joinBatch(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject batch = batchByCode(request.segment(2));
        if (batch == null) return BackendStub.error(404, "No batch has the code " + request.segment(2));
        int studentId = intOf(request.query.get("studentId"), -1);
        members.get(batch.get("batchId").getAsInt()).add(studentId > 0 ? studentId : user.get("id").getAsInt());
        return message("You have joined " + batch.get("batchName").getAsString());
    }

    private BackendStub.Reply tutorBatches(BackendStub.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject batch : batches) {
            JsonObject item = new JsonObject();
            item.add("batchId", batch.get("batchId"));
            item.add("name", batch.get("batchName"));
            list.add(item);
        }
        return reply("data", list);
    }

    /**
     * The events of a date: a student's only in their batches; searched by title, narrowed to the
     * batches of "filter" ("[1, 2]") and, with myClasses=1, to the tutor's own; 30 a page.
     */
    private BackendStub.Reply events(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        int userId = user.get("id").getAsInt();
        boolean student = user.get("type").getAsInt() == BackendStub.STUDENT;
        String date = request.query.getOrDefault("date", LocalDate.now().toString());
        String search = request.query.getOrDefault("search", "");
        Set<Integer> batchIds = new HashSet<>();
        Matcher ids = Pattern.compile("\\d+").matcher(request.query.getOrDefault("filter", ""));
        while (ids.find()) batchIds.add(Integer.parseInt(ids.group()));
        boolean mine = intOf(request.query.get("myClasses"), 0) == 1;
        List<JsonObject> found = events.stream()
                .filter(e -> e.get("startDate").getAsString().compareTo(date) <= 0 && e.get("endDate").getAsString().compareTo(date) >= 0)
                .filter(e -> !student || members.get(e.get("batchId").getAsInt()).contains(userId))
                .filter(e -> contains(e, "title", search))
                .filter(e -> batchIds.isEmpty() || batchIds.contains(e.get("batchId").getAsInt()))
                .filter(e -> !mine || e.get("facultyId").getAsInt() == userId)
                .sorted(Comparator.comparing(e -> e.get("startTime").getAsString()))
                .collect(Collectors.toList());
        JsonObject list = new JsonObject();
        list.add("timetableEvents", page(found, request));
        return reply("events", list);
    }

    private BackendStub.Reply deleteEvent(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null || user.get("type").getAsInt() != BackendStub.TUTOR) return BackendStub.error(403, "Only a tutor deletes events");
        int id = intOf(request.segment(2), -1);
        boolean removed = events.removeIf(e -> e.get("id").getAsInt() == id);
        return removed ? message("Event deleted") : BackendStub.error(404, "No such event");
    }

    private BackendStub.Reply testLink(BackendStub.Request request) {
        int testId = intOf(request.segment(2), -1);
        boolean known = events.stream().anyMatch(e -> e.has("batchTest")
                && e.getAsJsonObject("batchTest").get("batchTestId").getAsInt() == testId);
        if (!known) return BackendStub.error(404, "No such test");
        JsonObject link = new JsonObject();
        link.addProperty("url", stub.baseUrl() + "tests/" + testId);
        return reply("testLink", link);
    }

    /** A batch's faculty or subjects (by its id, or its code). */
    private BackendStub.Reply namesOf(String batch, String field) {
        JsonObject found = batches.stream()
                .filter(b -> b.get("batchId").getAsString().equals(batch) || b.get("batchCode").getAsString().equals(batch))
                .findFirst().orElse(null);
        if (found == null) return BackendStub.error(404, "No such batch");
        JsonObject data = new JsonObject();
        data.add("list", found.get(field));
        return BackendStub.ok(data);
    }

    private static boolean listed(JsonObject batch, String field, JsonElement id) {
        if (id == null || id.isJsonNull()) return false;
        for (JsonElement item : batch.getAsJsonArray(field)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) return true;
        }
        return false;
    }

    /** Why a class of [batch] cannot be kept as [body] has it, or null when it can. */
    private static String refusal(JsonObject batch, JsonObject body) {
        if (batch == null) return "No such batch";
        if (!listed(batch, "faculties", body.get("facultyId"))) return "Choose a faculty of the batch";
        boolean oneTime = body.has("isOneTimeClass") && body.get("isOneTimeClass").getAsInt() == 1;
        if (!oneTime && !listed(batch, "subjects", body.get("subjectId"))) return "Choose a subject of the batch";
        if (oneTime && (!filled(body, "classDate") || !filled(body, "className"))) return "A one-time class needs a name and a date";
        return null;
    }

    private static boolean filled(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() && !body.get(field).getAsString().isBlank();
    }

    private static boolean endsAfterStart(JsonElement start, JsonElement end) {
        return start != null && end != null && !start.isJsonNull() && !end.isJsonNull()
                && end.getAsString().compareTo(start.getAsString()) > 0;
    }

    private synchronized void addClass(JsonObject item) {
        item.addProperty("classId", nextClassId++);
        classes.add(item);
    }

    /** One class per slot of each day (or the one-time class's slot). */
    private BackendStub.Reply createClass(BackendStub.Request request) {
        JsonObject body = request.body;
        JsonObject batch = batchById(body.get("batchId").getAsInt());
        String refusal = refusal(batch, body);
        if (refusal != null) return BackendStub.error(400, refusal);
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement day : body.getAsJsonArray("timings")) {
            for (JsonElement slot : day.getAsJsonObject().getAsJsonArray("classTimings")) {
                JsonObject times = slot.getAsJsonObject();
                if (!endsAfterStart(times.get("start"), times.get("end"))) return BackendStub.error(400, "The end time must be after the start time");
                JsonObject item = new JsonObject();
                Stream.of("batchId", "facultyId", "subjectId", "isOneTimeClass", "className", "classDate")
                        .filter(body::has).forEach(field -> item.add(field, body.get(field)));
                if (!item.has("isOneTimeClass")) item.addProperty("isOneTimeClass", 0);
                item.add("day", day.getAsJsonObject().get("day"));
                item.add("startTime", times.get("start"));
                item.add("endTime", times.get("end"));
                added.add(item);
            }
        }
        if (added.isEmpty()) return BackendStub.error(400, "Add at least one day with a time");
        added.forEach(this::addClass);
        return message(added.size() == 1 ? "Class added" : added.size() + " classes added");
    }

    /** A batch's classes on a weekday (batchId, day: 0 is Sunday). */
    private BackendStub.Reply classesOn(BackendStub.Request request) {
        int batchId = intOf(request.query.get("batchId"), -1), day = intOf(request.query.get("day"), -1);
        JsonArray list = new JsonArray();
        classes.stream().filter(c -> c.get("batchId").getAsInt() == batchId && c.get("day").getAsInt() == day).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply updateClass(BackendStub.Request request) {
        JsonObject body = request.body;
        JsonObject item = classes.stream().filter(c -> c.get("classId").getAsInt() == body.get("classId").getAsInt())
                .findFirst().orElse(null);
        if (item == null) return BackendStub.error(404, "No such class");
        String refusal = refusal(batchById(body.get("batchId").getAsInt()), body);
        if (refusal != null) return BackendStub.error(400, refusal);
        if (!endsAfterStart(body.get("startTime"), body.get("endTime"))) return BackendStub.error(400, "The end time must be after the start time");
        Stream.of("batchId", "facultyId", "subjectId", "isOneTimeClass", "className", "classDate", "day", "startTime", "endTime")
                .filter(body::has).forEach(field -> item.add(field, body.get(field)));
        return message("Class updated");
    }

    private BackendStub.Reply posterCategories(BackendStub.Request request) {
        JsonArray list = new JsonArray();
        posterCategories.forEach(list::add);
        return reply("marketingFilterTags", list);
    }

    private BackendStub.Reply posters(BackendStub.Request request) {
        int categoryId = intOf(request.query.get("categoryId"), -1);
        List<JsonObject> found = posters.stream().filter(p -> p.get("categoryId").getAsInt() == categoryId)
                .collect(Collectors.toList());
        return reply("data", page(found, request));
    }
}
