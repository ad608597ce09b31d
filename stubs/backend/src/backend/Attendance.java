package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The attendance area of the backend stand-in: the org's batch (id 7) with its students, a record
 * per student and class day (marked by a tutor, remarked, rated by the student), and a student's
 * month of records, paged. Seeded with three students and the first three class days of the
 * month; a student who asks about the batch joins it, with those days' records.
 */
final class Attendance {

    static final int BATCH_ID = 7;
    private static final int[][] SEEDED_DAYS = {{1, 1}, {2, 0}, {3, 1}};

    private final BackendStub stub;
    /** The batch's students: id to name, in joining order. */
    private final Map<Integer, String> students = new LinkedHashMap<>();
    /** Every record of the batch: attendanceId, studentId, date (ISO), classId, isPresent, remarks, rating, feedback. */
    private final List<JsonObject> records = new ArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(900);

    /** The seeded students of the batch: id and name. */
    private static final Object[][] SEEDED_STUDENTS = {{501, "Ishaan Rao"}, {502, "Meera Nair"}, {503, "Kabir Shah"}};

    private Attendance(BackendStub stub) {
        this.stub = stub;
        for (Object[] student : SEEDED_STUDENTS) join((Integer) student[0], (String) student[1]);
    }

    /** The name of a seeded student, or null. */
    static String nameOf(int studentId) {
        for (Object[] student : SEEDED_STUDENTS) {
            if ((Integer) student[0] == studentId) return (String) student[1];
        }
        return null;
    }

    static Attendance register(BackendStub stub) {
        Attendance area = new Attendance(stub);
        stub.route("GET v2/batches/*/students", area::students);
        stub.route("GET v2/batches/attendance/history/*", area::classAttendance);
        stub.route("POST v2/batches/markAttendance/*", request -> area.mark(request, true));
        stub.route("PATCH v2/batches/markAttendance/*", request -> area.mark(request, false));
        stub.route("PATCH v2/batches/attendance/remarks", area::remark);
        stub.route("GET v2/attendance/tab/*", area::studentMonth);
        stub.route("GET v2/attendance/tab/student/*", area::studentMonth);
        stub.route("POST v2/attendance/feedback", area::feedback);
        stub.drawerOption("Attendance", "SCREEN_ATTENDANCE", String.valueOf(BATCH_ID), BackendStub.TUTOR);
        stub.drawerOption("My attendance", "SCREEN_MY_ATTENDANCE", String.valueOf(BATCH_ID), BackendStub.STUDENT);
        return area;
    }

    synchronized int studentCount() {
        return students.size();
    }

    /** The batch's students (its code is its id): studentId and name. */
    private synchronized BackendStub.Reply students(BackendStub.Request request) {
        BackendStub.Reply failure = checkBatch(request, 2);
        if (failure != null) return failure;
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> student : students.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("studentId", student.getKey());
            row.addProperty("name", student.getValue());
            list.add(row);
        }
        JsonObject json = new JsonObject();
        json.add("data", list);
        return new BackendStub.Reply(200, json);
    }

    /** Adds a student to the batch with a record for each seeded class day of this month. */
    private void join(int studentId, String name) {
        if (students.putIfAbsent(studentId, name) != null) return;
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        for (int[] day : SEEDED_DAYS) {
            JsonObject record = newRecord(studentId, month.withDayOfMonth(day[0]).toString(), -1);
            record.addProperty("isPresent", day[1]);
            records.add(record);
        }
    }

    private JsonObject newRecord(int studentId, String day, int classId) {
        JsonObject record = new JsonObject();
        record.addProperty("attendanceId", nextId.incrementAndGet());
        record.addProperty("studentId", studentId);
        record.addProperty("date", day + "T10:00:00.000Z");
        record.addProperty("classId", classId);
        record.addProperty("isPresent", 0);
        return record;
    }

    private JsonObject recordOf(int studentId, String day, int classId) {
        for (JsonObject record : records) {
            if (record.get("studentId").getAsInt() == studentId && record.get("date").getAsString().startsWith(day)
                    && record.get("classId").getAsInt() == classId) return record;
        }
        return null;
    }

    private static int classOf(String value) {
        return value == null || value.isEmpty() ? -1 : Integer.parseInt(value);
    }

    private BackendStub.Reply checkBatch(BackendStub.Request request, int segment) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        if (Integer.parseInt(request.segment(segment)) != BATCH_ID) return BackendStub.error(404, "No such batch");
        return null;
    }

    /** A day's class: a row per student, with their record where the class is marked. */
    private synchronized BackendStub.Reply classAttendance(BackendStub.Request request) {
        BackendStub.Reply failure = checkBatch(request, 4);
        if (failure != null) return failure;
        String day = request.query.getOrDefault("attDate", LocalDate.now().toString());
        int classId = classOf(request.query.get("classId"));
        JsonArray rows = new JsonArray();
        boolean marked = false;
        for (Map.Entry<Integer, String> student : students.entrySet()) {
            JsonObject record = recordOf(student.getKey(), day, classId);
            JsonObject row = record == null ? newRecord(student.getKey(), day, classId) : record.deepCopy();
            if (record == null) row.addProperty("attendanceId", -1);
            row.addProperty("name", student.getValue());
            rows.add(row);
            marked |= record != null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("isMarked", marked ? 1 : 0);
        data.add("attendance", rows);
        return BackendStub.ok(data);
    }

    /** Marks a day's class (first time: a record per student listed) or changes the listed students' marks. */
    private synchronized BackendStub.Reply mark(BackendStub.Request request, boolean first) {
        BackendStub.Reply failure = checkBatch(request, 3);
        if (failure != null) return failure;
        String day = request.field("attDate");
        int classId = classOf(request.field("classId"));
        for (JsonElement element : request.body.getAsJsonArray("students")) {
            JsonObject mark = element.getAsJsonObject();
            int studentId = mark.get("studentId").getAsInt();
            if (!students.containsKey(studentId)) return BackendStub.error(400, "Not a student of the batch: " + studentId);
            JsonObject record = recordOf(studentId, day, classId);
            if (first == (record != null)) {
                return BackendStub.error(409, first ? "Attendance is already marked" : "Attendance is not marked yet");
            }
            if (record == null) {
                record = newRecord(studentId, day, classId);
                records.add(record);
            }
            record.addProperty("isPresent", mark.get("isPresent").getAsInt());
            if (mark.has("remarks") && !mark.get("remarks").isJsonNull()) record.add("remarks", mark.get("remarks"));
        }
        return BackendStub.ok(new JsonObject());
    }

    private JsonObject recordById(String attendanceId) {
        for (JsonObject record : records) {
            if (record.get("attendanceId").getAsString().equals(attendanceId)) return record;
        }
        return null;
    }

    private synchronized BackendStub.Reply remark(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        JsonObject record = recordById(request.field("attendanceId"));
        if (record == null) return BackendStub.error(404, "No such attendance");
        record.addProperty("remarks", request.field("remarks"));
        return BackendStub.ok(new JsonObject());
    }

    /** The student is the signed-in student, else the one asked for. */
    private int studentOf(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user.get("type").getAsInt() != BackendStub.STUDENT) return Integer.parseInt(request.query.get("studentId"));
        join(user.get("id").getAsInt(), user.get("name").getAsString());
        return user.get("id").getAsInt();
    }

    /** A student's records of a month (1-12) and year, by date, a page of limit from offset. */
    private synchronized BackendStub.Reply studentMonth(BackendStub.Request request) {
        BackendStub.Reply failure = checkBatch(request, request.segment(3).equals("student") ? 4 : 3);
        if (failure != null) return failure;
        int studentId = studentOf(request);
        LocalDate now = LocalDate.now();
        String month = String.format("%s-%02d", request.query.getOrDefault("year", String.valueOf(now.getYear())),
                Integer.parseInt(request.query.getOrDefault("month", String.valueOf(now.getMonthValue()))));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (record.get("studentId").getAsInt() == studentId && record.get("date").getAsString().startsWith(month)) {
                found.add(record);
            }
        }
        found.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "30"));
        JsonArray page = new JsonArray();
        for (JsonObject record : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            page.add(record.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("studentAttendances", page);
        return BackendStub.ok(data);
    }

    /** A student rates a class of theirs. */
    private synchronized BackendStub.Reply feedback(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject record = recordById(request.field("attendanceId"));
        if (record == null || record.get("studentId").getAsInt() != user.get("id").getAsInt()) {
            return BackendStub.error(404, "No such attendance");
        }
        record.add("rating", request.body.get("rating"));
        record.addProperty("feedback", request.field("feedback"));
        return BackendStub.ok(new JsonObject());
    }
}
