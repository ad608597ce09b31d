package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The profile area of the backend stand-in: the tabs of a student's profile, its data by category
 * (the org's batch, its courses), and a user's own name, mobile number and e-mail address.
 */
final class Profile {

    /** The data categories of a profile, as the app asks for them. */
    static final int BATCHES = 2, COURSES = 3, PERFORMANCE = 4, ASSIGNMENTS = 5, PAYMENTS = 6;

    private final BackendStub stub;
    private final Homework homework;
    private final Payments payments;

    private Profile(BackendStub stub, Homework homework, Payments payments) {
        this.stub = stub;
        this.homework = homework;
        this.payments = payments;
    }

    /** The profile area, whose assignments and payments tabs show those areas' data. */
    static void register(BackendStub stub, Homework homework, Payments payments) {
        Profile area = new Profile(stub, homework, payments);
        stub.route("GET v2/profiles/users/tabs", area::tabs);
        stub.route("GET v2/profiles/users/data", area::data);
        stub.route("PATCH profiles", area::update);
        stub.drawerOption("My profile", "SCREEN_PROFILE", null, BackendStub.STUDENT);
    }

    private static JsonObject row(String idKey, int id, String name) {
        JsonObject row = new JsonObject();
        row.addProperty(idKey, id);
        row.addProperty("name", name);
        return row;
    }

    private static JsonObject tab(int category, String name, String... filters) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tabCategory", category);
        tab.addProperty("name", name);
        JsonArray keys = new JsonArray();
        for (String filter : filters) {
            JsonObject key = new JsonObject();
            key.addProperty("key", filter);
            keys.add(key);
        }
        tab.add("filters", keys);
        return tab;
    }

    /** A student's profile tabs: assignments, performance (in batch tests) and payments. */
    private BackendStub.Reply tabs(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        JsonArray tabs = new JsonArray();
        tabs.add(tab(ASSIGNMENTS, "Assignments", "batchIdColl", "courses", "dateRange"));
        JsonObject performance = tab(PERFORMANCE, "Performance");
        JsonObject batchTests = tab(0, "Batch test", "batchIdColl", "courses", "dateRange", "testType");
        batchTests.remove("tabCategory");
        batchTests.addProperty("id", 2);
        JsonArray subTabs = new JsonArray();
        subTabs.add(batchTests);
        performance.add("subTabs", subTabs);
        tabs.add(performance);
        tabs.add(tab(PAYMENTS, "Payments"));
        return list(tabs);
    }

    /** The batch's tests: id, name, type (1 offline, 2 online, 3 practice, 4 subjective), days ago, total marks, course. */
    private static final int[][] TESTS = {{101, 2, 2, 20, 11}, {102, 1, 5, 50, 12}, {103, 3, 40, 10, 11}};
    private static final String[] TEST_NAMES = {"Kinematics quiz", "Optics lab test", "Motion practice set"};
    /** The test types of the filter's codes: 1 online, 2 offline, 3 practice, 4 subjective. */
    private static final int[] TYPE_OF_FILTER_CODE = {0, 2, 1, 3, 4};

    /** A student's results in the batch's tests that the request's filters keep, newest first. */
    private JsonArray results(int studentId, BackendStub.Request request) {
        java.util.Set<Integer> batches = ids(request.query.get("batchIdColl"));
        java.util.Set<Integer> courses = ids(request.query.get("courses"));
        java.util.Set<Integer> types = new java.util.HashSet<>();
        for (int code : ids(request.query.get("testType"))) types.add(TYPE_OF_FILTER_CODE[code]);
        Long from = day(request.query.get("startDate"), 0), to = day(request.query.get("endDate"), 1);
        JsonArray rows = new JsonArray();
        for (int i = 0; i < TESTS.length; i++) {
            int[] test = TESTS[i];
            long date = System.currentTimeMillis() - test[2] * 24 * 60 * 60 * 1000L;
            if (!batches.isEmpty() && !batches.contains(Attendance.BATCH_ID) || !courses.isEmpty() && !courses.contains(test[4])
                    || !types.isEmpty() && !types.contains(test[1]) || from != null && date < from || to != null && date > to) continue;
            JsonObject row = new JsonObject();
            row.addProperty("name", TEST_NAMES[i]);
            row.addProperty("testType", test[1]);
            row.addProperty("date", date);
            row.addProperty("totalMarks", test[3]);
            row.addProperty("marks", (studentId * 7 + test[0]) % (test[3] + 1));
            if (test[1] != 1) row.addProperty("solutionUrl", stub.baseUrl() + "tests/" + test[0] + "/solution");
            rows.add(row);
        }
        return rows;
    }

    /** The ids of a comma-separated filter; none when it is absent. */
    private static java.util.Set<Integer> ids(String filter) {
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        if (filter != null && !filter.isEmpty()) {
            for (String id : filter.split(",")) ids.add(Integer.parseInt(id.trim()));
        }
        return ids;
    }

    /** The start of a filter's day ("dd MMM yyyy", the app's date format) plus [days], in milliseconds; null when absent. */
    private static Long day(String date, int days) {
        if (date == null || date.isEmpty()) return null;
        java.time.LocalDate day = java.time.LocalDate.parse(date,
                java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.ENGLISH));
        return day.plusDays(days).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static BackendStub.Reply list(JsonArray rows) {
        JsonObject json = new JsonObject();
        json.add("data", rows);
        return new BackendStub.Reply(200, json);
    }

    /** The rows of a profile's data category for the user asked for. */
    private BackendStub.Reply data(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        JsonArray rows = new JsonArray();
        switch (Integer.parseInt(request.query.get("tabCategoryId"))) {
            case BATCHES:
                rows.add(row("batchId", Attendance.BATCH_ID, "Physics XI"));
                break;
            case COURSES:
                rows.add(row("id", 11, "Mechanics"));
                rows.add(row("id", 12, "Optics"));
                break;
            case PERFORMANCE:
                JsonObject data = new JsonObject();
                data.add("performanceData", results(Integer.parseInt(request.query.get("userId")), request));
                return BackendStub.ok(data);
            case PAYMENTS:
                return BackendStub.ok(payments.paymentsOf(Integer.parseInt(request.query.get("userId")), stub.userOf(request)));
            case ASSIGNMENTS:
                rows = homework.assignmentsOf(Integer.parseInt(request.query.get("userId")),
                        ids(request.query.get("batchIdColl")), day(request.query.get("startDate"), 0),
                        day(request.query.get("endDate"), 1));
                break;
            default:
                return BackendStub.error(404, "No such profile tab");
        }
        return list(rows);
    }

    /** The signed-in user's own name, mobile number and e-mail address. */
    private BackendStub.Reply update(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        String name = request.field("name");
        if (name == null || name.isBlank()) return BackendStub.error(400, "A name is required");
        user.addProperty("name", name);
        for (String contact : new String[] {"mobile", "email"}) {
            String value = request.field(contact);
            if (value == null || value.isEmpty()) user.remove(contact);
            else user.addProperty(contact, value);
        }
        return BackendStub.ok(new JsonObject());
    }
}
