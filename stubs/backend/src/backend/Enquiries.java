package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

/**
 * The enquiries area of the backend stand-in: a tutor's enquiries with their status and follow-up
 * activities (enquiries/{id}, v2/enquiries/{id}/activities), the tutor's batches (tutors/batches,
 * by mode), and the students added to batches from an enquiry (batches/students/multiple). Seeded
 * with enquiry 1 and its call tomorrow, and two offline batches and an online one.
 */
public final class Enquiries {

    static final Set<String> STATUSES = Set.of("open", "in_progress", "converted", "closed");
    static final Set<String> FOLLOWUPS = Set.of("call", "demo", "counselling");
    /** Batch modes as the app numbers them ("batchType"). */
    static final int ONLINE = 1, OFFLINE = 2;
    private static final DateTimeFormatter REQUEST_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The follow-up's time as written back: the same wall-clock time in the server's layout. */
    private static final DateTimeFormatter ACTIVITY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /** Enquiries by id. */
    public final Map<Integer, JsonObject> enquiries = new ConcurrentHashMap<>();
    /** Batches by code: "name", "batchType" and the "students" added. */
    public final Map<String, JsonObject> batches = new ConcurrentHashMap<>();
    private final AtomicInteger nextActivityId = new AtomicInteger(1);
    private final BackendStub stub;

    private Enquiries(BackendStub stub) {
        this.stub = stub;
        JsonObject enquiry = new JsonObject();
        enquiry.addProperty("id", 1);
        enquiry.addProperty("name", "Rohan Gupta");
        enquiry.addProperty("status", "open");
        enquiry.add("activities", new JsonArray());
        enquiries.put(1, enquiry);
        addActivity(enquiry, "call", LocalDateTime.now().plusDays(1).withNano(0));
        addBatch("MATH10", "Class 10 Maths", OFFLINE);
        addBatch("PHY10", "Class 10 Physics", OFFLINE);
        addBatch("CHEM-LIVE", "Chemistry live", ONLINE);
    }

    static void register(BackendStub stub) {
        Enquiries area = new Enquiries(stub);
        stub.addArea(area);
        stub.route("PATCH enquiries/*", area.withEnquiry(area::updateStatus));
        stub.route("DELETE enquiries/*", area.withEnquiry(area::delete));
        stub.route("GET v2/enquiries/*/activities", area.withEnquiry(area::activities));
        stub.route("POST enquiries/*/activities", area.withEnquiry(area::postActivity));
        stub.route("PATCH enquiries/*/activities/*", area.withEnquiry(area::updateActivity));
        stub.route("GET tutors/batches", area::tutorBatches);
        stub.route("POST batches/students/multiple", area::addStudent);
        stub.drawerOption("Enquiry", "SCREEN_ENQUIRY", "1", BackendStub.TUTOR);
    }

    /** The enquiries area of [stub]. */
    public static Enquiries of(BackendStub stub) {
        return stub.area(Enquiries.class);
    }

    private void addBatch(String code, String name, int type) {
        JsonObject batch = new JsonObject();
        batch.addProperty("batchCode", code);
        batch.addProperty("name", name);
        batch.addProperty("batchType", type);
        batch.add("students", new JsonArray());
        batches.put(code, batch);
    }

    private JsonObject addActivity(JsonObject enquiry, String type, LocalDateTime time) {
        JsonObject activity = new JsonObject();
        activity.addProperty("id", nextActivityId.getAndIncrement());
        activity.addProperty("type", type);
        activity.addProperty("status", "created");
        activity.addProperty("endTime", ACTIVITY_TIME.format(time));
        enquiry.getAsJsonArray("activities").add(activity);
        return activity;
    }

    /** Hands a tutor's request and the enquiry its path names to [then]. */
    private BackendStub.Handler withEnquiry(BiFunction<BackendStub.Request, JsonObject, BackendStub.Reply> then) {
        return request -> {
            JsonObject user = stub.userOf(request);
            if (user == null || user.get("type").getAsInt() != BackendStub.TUTOR) {
                return BackendStub.error(403, "Only a tutor has enquiries");
            }
            JsonObject enquiry = enquiries.get(Integer.parseInt(request.segment(request.path.startsWith("v2/") ? 2 : 1)));
            return enquiry == null ? BackendStub.error(404, "No such enquiry") : then.apply(request, enquiry);
        };
    }

    private BackendStub.Reply updateStatus(BackendStub.Request request, JsonObject enquiry) {
        String status = request.field("status");
        if (!STATUSES.contains(status)) return BackendStub.error(400, "Unknown status: " + status);
        enquiry.addProperty("status", status);
        return BackendStub.ok(new JsonObject());
    }

    private BackendStub.Reply delete(BackendStub.Request request, JsonObject enquiry) {
        enquiries.remove(enquiry.get("id").getAsInt());
        return BackendStub.ok(new JsonObject());
    }

    /** The enquiry's activities of the status asked for (all without one). */
    private BackendStub.Reply activities(BackendStub.Request request, JsonObject enquiry) {
        String status = request.query.get("status");
        JsonArray list = new JsonArray();
        for (JsonElement activity : enquiry.getAsJsonArray("activities")) {
            if (status == null || status.equals(activity.getAsJsonObject().get("status").getAsString())) {
                list.add(activity.deepCopy());
            }
        }
        JsonObject json = new JsonObject();
        json.add("data", list);
        return new BackendStub.Reply(200, json);
    }

    private BackendStub.Reply postActivity(BackendStub.Request request, JsonObject enquiry) {
        String type = request.field("type");
        if (!FOLLOWUPS.contains(type)) return BackendStub.error(400, "Unknown follow-up: " + type);
        String time = request.field("time");
        if (time == null) return BackendStub.error(400, "A time is required");
        return BackendStub.ok(addActivity(enquiry, type, LocalDateTime.parse(time, REQUEST_TIME)).deepCopy());
    }

    private BackendStub.Reply updateActivity(BackendStub.Request request, JsonObject enquiry) {
        int activityId = Integer.parseInt(request.segment(3));
        for (JsonElement activity : enquiry.getAsJsonArray("activities")) {
            if (activity.getAsJsonObject().get("id").getAsInt() == activityId) {
                activity.getAsJsonObject().addProperty("status", request.field("status"));
                return BackendStub.ok(new JsonObject());
            }
        }
        return BackendStub.error(404, "No such activity");
    }

    /** The batches of the mode asked for (all without one). */
    private BackendStub.Reply tutorBatches(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        String type = request.query.get("batchType");
        JsonArray list = new JsonArray();
        batches.values().stream()
                .filter(batch -> type == null || batch.get("batchType").getAsString().equals(type))
                .sorted((a, b) -> a.get("name").getAsString().compareTo(b.get("name").getAsString()))
                .forEach(batch -> {
                    JsonObject item = batch.deepCopy();
                    item.remove("students");
                    list.add(item);
                });
        JsonObject json = new JsonObject();
        json.add("data", list);
        return new BackendStub.Reply(200, json);
    }

    /** Adds the enquiry's student (name and mobile) to each batch the request lists. */
    private BackendStub.Reply addStudent(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        String name = request.field("name");
        String mobile = request.field("mobile");
        if (name == null || name.isBlank() || mobile == null || mobile.isBlank()) {
            return BackendStub.error(400, "A name and a mobile number are required");
        }
        JsonArray codes = request.body.getAsJsonArray("batchCodeColl");
        if (codes == null || codes.isEmpty()) return BackendStub.error(400, "Choose at least one batch");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement code : codes) {
            JsonObject batch = code.isJsonNull() ? null : batches.get(code.getAsString());
            if (batch == null) return BackendStub.error(404, "No such batch: " + code);
            chosen.add(batch);
        }
        for (JsonObject batch : chosen) {
            JsonObject student = new JsonObject();
            student.addProperty("name", name);
            student.addProperty("mobile", mobile);
            batch.getAsJsonArray("students").add(student);
        }
        return BackendStub.ok(new JsonObject());
    }
}
