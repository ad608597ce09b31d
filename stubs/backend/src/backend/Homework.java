package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The homework area of the backend stand-in: the homework of the org's batch (a tutor creates and
 * edits it) and each student's submission of files (sent, then changed). Seeded with two homework
 * for every student of batch 7: one open now, one closed a fortnight ago.
 */
final class Homework {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final BackendStub stub;
    private final Attendance attendance;
    /** Homework by id: topic, notes, startDate, submissionDate, flags, students, attachments. */
    private final Map<Integer, JsonObject> homework = new LinkedHashMap<>();
    /** The files each student sent, by homework id and student id. */
    private final Map<String, JsonArray> submissions = new HashMap<>();
    private final AtomicInteger nextHomeworkId = new AtomicInteger(300);
    private final AtomicInteger nextFileId = new AtomicInteger(1);

    private Homework(BackendStub stub, Attendance attendance) {
        this.stub = stub;
        this.attendance = attendance;
        JsonObject seeded = new JsonObject();
        seeded.addProperty("batchId", Attendance.BATCH_ID);
        seeded.addProperty("topic", "Newton's laws worksheet");
        seeded.addProperty("notes", "Solve questions 1 to 10 and show your working.");
        seeded.addProperty("startDate", System.currentTimeMillis() - DAY);
        seeded.addProperty("submissionDate", System.currentTimeMillis() + 3 * DAY);
        seeded.addProperty("allSelected", 1);
        JsonArray files = new JsonArray();
        files.add(file("files/newton-worksheet.pdf", "newton-worksheet.pdf"));
        seeded.add("attachments", files);
        add(seeded);
        JsonObject older = seeded.deepCopy();
        older.addProperty("topic", "Units and dimensions");
        older.addProperty("startDate", System.currentTimeMillis() - 20 * DAY);
        older.addProperty("submissionDate", System.currentTimeMillis() - 15 * DAY);
        older.add("attachments", new JsonArray());
        add(older);
    }

    /** The homework area; a tutor's homework is for the attendance area's batch and students. */
    static Homework register(BackendStub stub, Attendance attendance) {
        Homework area = new Homework(stub, attendance);
        stub.route("GET v3/homework/*", area::tutorDetail);
        stub.route("POST v3/*/homework", request -> area.save(request, null));
        stub.route("PATCH v3/homework/edit/*", request -> area.save(request, area.homework.get(Integer.parseInt(request.segment(3)))));
        stub.route("GET v3/student/homework/*", area::studentDetail);
        stub.route("POST v3/student/homework/addattachment/*", request -> area.submit(request, true));
        stub.route("POST v3/student/homework/resubmit/*", request -> area.submit(request, false));
        stub.drawerOption("Homework", "SCREEN_HOMEWORK", "301", BackendStub.STUDENT);
        stub.drawerOption("New homework", "SCREEN_ADD_HOMEWORK", String.valueOf(Attendance.BATCH_ID), BackendStub.TUTOR);
        stub.drawerOption("Edit homework", "SCREEN_EDIT_HOMEWORK", "301", BackendStub.TUTOR);
        return area;
    }

    private int add(JsonObject item) {
        int id = nextHomeworkId.incrementAndGet();
        item.addProperty("id", id);
        homework.put(id, item);
        return id;
    }

    private JsonObject file(String url, String name) {
        JsonObject file = new JsonObject();
        file.addProperty("id", nextFileId.getAndIncrement());
        file.addProperty("url", url);
        file.addProperty("fileName", name);
        return file;
    }

    /** The homework of the path's last segment, if the signed-in student is one it is for. */
    private JsonObject forStudent(BackendStub.Request request, JsonObject user) {
        JsonObject item = homework.get(Integer.parseInt(request.segment(request.path.split("/").length - 1)));
        if (item == null || user.get("type").getAsInt() != BackendStub.STUDENT) return null;
        return isFor(item, user.get("id")) ? item : null;
    }

    /** All the batch's students but the unselected ones, or only the selected ones. */
    private static boolean isFor(JsonObject item, JsonElement studentId) {
        boolean all = item.get("allSelected").getAsInt() == 1;
        JsonArray listed = item.has(all ? "unselectedStudents" : "selectedStudents")
                ? item.getAsJsonArray(all ? "unselectedStudents" : "selectedStudents") : new JsonArray();
        return all != listed.contains(studentId);
    }

    /**
     * A student's homework as their profile lists it, newest first: those of the given batches
     * (none: all), starting from [from] up to [to] (milliseconds, null: open), each with whether it
     * is submitted and the deeplink that opens it.
     */
    synchronized JsonArray assignmentsOf(int studentId, java.util.Set<Integer> batches, Long from, Long to) {
        JsonArray rows = new JsonArray();
        java.util.List<JsonObject> items = new java.util.ArrayList<>(homework.values());
        java.util.Collections.reverse(items);
        for (JsonObject item : items) {
            long start = item.get("startDate").getAsLong();
            if (!isFor(item, new com.google.gson.JsonPrimitive(studentId))
                    || !batches.isEmpty() && !batches.contains(item.get("batchId").getAsInt())
                    || from != null && start < from || to != null && start > to) continue;
            JsonObject row = new JsonObject();
            row.add("topic", item.get("topic"));
            row.addProperty("batchName", "Physics XI");
            row.add("submissionDate", item.get("submissionDate"));
            row.addProperty("isSubmitted", submissions.containsKey(item.get("id") + ":" + studentId) ? 1 : 0);
            JsonObject deeplink = new JsonObject();
            deeplink.addProperty("screen", "SCREEN_HOMEWORK");
            deeplink.addProperty("paramOne", item.get("id").getAsString());
            row.add("deeplink", deeplink);
            rows.add(row);
        }
        return rows;
    }

    private synchronized BackendStub.Reply studentDetail(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject item = forStudent(request, user);
        if (item == null) return BackendStub.error(404, "No such homework");
        JsonArray sent = submissions.get(item.get("id") + ":" + user.get("id"));
        JsonObject data = item.deepCopy();
        data.add("submittedAttachments", sent == null ? new JsonArray() : sent.deepCopy());
        data.addProperty("isSubmitted", sent == null ? 0 : 1);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply checkTutor(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        return user.get("type").getAsInt() == BackendStub.TUTOR ? null : BackendStub.error(403, "Only a tutor can do this");
    }

    /** A homework as its tutor edits it, with the number of the batch's students. */
    private synchronized BackendStub.Reply tutorDetail(BackendStub.Request request) {
        BackendStub.Reply failure = checkTutor(request);
        if (failure != null) return failure;
        JsonObject item = homework.get(Integer.parseInt(request.segment(2)));
        if (item == null) return BackendStub.error(404, "No such homework");
        JsonObject data = item.deepCopy();
        data.addProperty("totalStudentsInBatch", attendance.studentCount());
        return BackendStub.ok(data);
    }

    /**
     * A new homework of the path's batch, or a change to [existing] (the form checks the topic and
     * dates); the files listed replace its files (a listed id keeps one).
     */
    private synchronized BackendStub.Reply save(BackendStub.Request request, JsonObject existing) {
        BackendStub.Reply failure = checkTutor(request);
        if (failure != null) return failure;
        if (existing == null && request.method.equals("PATCH")) return BackendStub.error(404, "No such homework");
        if (existing == null && Integer.parseInt(request.segment(1)) != Attendance.BATCH_ID) return BackendStub.error(404, "No such batch");
        JsonObject body = request.body;
        JsonObject item = existing == null ? new JsonObject() : existing;
        for (String key : new String[] {"topic", "notes", "startDate", "submissionDate", "sendSms", "lateSubmission",
                "notifyAfterDeadline", "allSelected", "selectedStudents", "unselectedStudents"}) {
            if (body.has(key)) item.add(key, body.get(key));
        }
        JsonArray files = new JsonArray();
        JsonArray kept = existing == null ? new JsonArray() : existing.getAsJsonArray("attachments");
        for (JsonElement element : body.getAsJsonArray("attachments")) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject file = null;
            for (JsonElement old : kept) {
                if (sent.has("id") && old.getAsJsonObject().get("id").equals(sent.get("id"))) file = old.getAsJsonObject();
            }
            JsonElement name = sent.get("filename");
            files.add(file != null ? file : file(sent.get("attachment").getAsString(),
                    name == null || name.isJsonNull() ? null : name.getAsString()));
        }
        item.add("attachments", files);
        int id = existing == null ? add(item) : existing.get("id").getAsInt();
        if (existing == null) item.addProperty("batchId", Attendance.BATCH_ID);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return BackendStub.ok(data);
    }

    /** A first submission of files, or a change to one: the ids to delete go, the new files join. */
    private synchronized BackendStub.Reply submit(BackendStub.Request request, boolean first) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject item = forStudent(request, user);
        if (item == null) return BackendStub.error(404, "No such homework");
        String key = item.get("id") + ":" + user.get("id");
        if (first == submissions.containsKey(key)) {
            return BackendStub.error(409, first ? "Homework is already submitted" : "Homework is not submitted yet");
        }
        JsonArray files = first ? new JsonArray() : submissions.get(key);
        if (request.body.has("attachmentIdsDel")) {
            for (JsonElement id : request.body.getAsJsonArray("attachmentIdsDel")) {
                files.asList().removeIf(sent -> sent.getAsJsonObject().get("id").equals(id));
            }
        }
        for (JsonElement element : request.body.getAsJsonArray("attachments")) {
            JsonObject sent = element.getAsJsonObject();
            files.add(file(sent.get("attachment").getAsString(), sent.get("filename").getAsString()));
        }
        submissions.put(key, files);
        return BackendStub.ok(new JsonObject());
    }
}
