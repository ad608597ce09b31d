package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live classes: a tutor's class (looked up, started and ended), a student's lookup and join, the
 * room and stream a joined student gets, a demo's remaining time, the course a class promotes (and
 * whether the student bought it), the head count of a hybrid class and the tutor's settings. The
 * drawer offers a live class, a demo class and a class not started yet.
 */
public final class Live {

    /** One live class; a demo (trial) of a course lets an unpaid student watch for demoSeconds. */
    static final class Session {
        final int id;
        final String title;
        final String streamKey;
        final int courseId;
        final boolean trial;
        final int demoSeconds;
        volatile String status;
        volatile JsonObject metadata = new JsonObject();
        /** The students who joined, by user id. */
        final Set<Integer> joined = ConcurrentHashMap.newKeySet();
        /** A demo's seconds left, by student, as the app last reported them. */
        final Map<Integer, Integer> demoLeft = new ConcurrentHashMap<>();

        Session(int id, String title, String streamKey, int courseId, boolean trial, int demoSeconds, String status) {
            this.id = id;
            this.title = title;
            this.streamKey = streamKey;
            this.courseId = courseId;
            this.trial = trial;
            this.demoSeconds = demoSeconds;
            this.status = status;
        }
    }

    final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    /** The answers each submitted survey got, by survey id. */
    private final Map<String, java.util.List<JsonObject>> surveyAnswers = new ConcurrentHashMap<>();
    /** "userId:courseId" of each course a student bought; nothing but a test's own call adds one. */
    private final Set<String> purchases = ConcurrentHashMap.newKeySet();
    private final BackendStub stub;

    private Live(BackendStub stub) {
        this.stub = stub;
        add(new Session(501, "Physics: motion in a line", "phy-501", 301, false, 0, "LIVE"));
        add(new Session(502, "Chemistry demo class", "chem-502", 102, true, 120, "LIVE"));
        add(new Session(503, "Biology revision", "bio-503", 303, false, 0, "SCHEDULED"));
    }

    static Live register(BackendStub stub) {
        Live live = new Live(stub);
        stub.route("POST v2/live/create/student", live::studentLookup);
        stub.route("GET v2/live/get/existing/*", live::tutorLookup);
        stub.route("GET v2/live/student/existing/*", live::trialLookup);
        stub.route("PUT v2/live/start/*", live::start);
        stub.route("PUT v2/live/end/*", live::end);
        stub.route("POST v1/100ms/joinSession", live::join);
        stub.route("POST v1/100ms/getStreamUrl", live::streamUrl);
        stub.route("POST v1/100ms/updateMetadata", live::updateMetadata);
        stub.route("PUT v2/live/demo/sync", live::demoSync);
        stub.route("GET v2/course/student/courseDetail/*", live::courseDetails);
        stub.route("GET v3/live/attendance", live::attendance);
        stub.route("GET survey/liveClassSurvey/active", live::activeSurvey);
        stub.route("POST survey/*/submit", live::submitSurvey);
        stub.drawerOption("Live class", "AGORA_LIVE", "501", BackendStub.STUDENT, BackendStub.TUTOR);
        stub.drawerOption("Demo class", "AGORA_NEW", "502", BackendStub.STUDENT);
        stub.drawerOption("Scheduled class", "AGORA_SCHEDULED", "503", BackendStub.STUDENT, BackendStub.TUTOR);
        return live;
    }

    private void add(Session session) {
        sessions.put(session.id, session);
    }

    /** For tests only: the user signed in with [token] has bought [courseId]. */
    public void purchase(String token, int courseId) {
        purchases.add(userIdOf(token) + ":" + courseId);
    }

    /** The demo seconds the user signed in with [token] has left in [sessionId], as last reported; null before any. */
    public Integer demoLeft(String token, int sessionId) {
        return sessions.get(sessionId).demoLeft.get(userIdOf(token));
    }

    /** The settings a class's tutor last saved. */
    public JsonObject metadata(int sessionId) {
        return sessions.get(sessionId).metadata;
    }

    private int userIdOf(String token) {
        return stub.userOf(new BackendStub.Request("GET", "", new java.util.HashMap<>(), new JsonObject(), token)).get("id").getAsInt();
    }

    private boolean purchased(int userId, Session session) {
        return purchases.contains(userId + ":" + session.courseId);
    }

    private static BackendStub.Reply raw(JsonObject json) {
        return new BackendStub.Reply(200, json);
    }

    private JsonObject existing(Session session) {
        JsonObject data = new JsonObject();
        data.addProperty("liveSessionId", session.id);
        data.addProperty("title", session.title);
        data.addProperty("streamKey", session.streamKey);
        data.addProperty("isTextAnimationEnabled", 0);
        data.addProperty("isLocalLogEnabled", 0);
        data.addProperty("isTrial", session.trial ? 1 : 0);
        data.addProperty("baseCourseId", session.courseId);
        data.addProperty("promotedCourseId", session.courseId);
        JsonObject json = new JsonObject();
        json.add("existingData", data);
        json.addProperty("status", session.status);
        return json;
    }

    private Session sessionOf(String id) {
        return id == null ? null : sessions.get(Integer.parseInt(id));
    }

    private BackendStub.Reply studentLookup(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        Session session = sessionOf(request.field("liveSessionId"));
        if (session == null) return BackendStub.error(404, "This live class does not exist");
        if ("ENDED".equals(session.status)) return BackendStub.error(400, "This live class has ended");
        return raw(existing(session));
    }

    private BackendStub.Reply tutorLookup(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        if (user.get("type").getAsInt() != BackendStub.TUTOR) return BackendStub.error(403, "Only a tutor can start a class");
        Session session = sessionOf(request.segment(4));
        if (session == null) return BackendStub.error(404, "This live class does not exist");
        return raw(existing(session));
    }

    /** The trial class a sign-in was made to join: its course, for a class that exists. */
    private BackendStub.Reply trialLookup(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        Session session = sessionOf(request.segment(4));
        if (session == null) return BackendStub.error(404, "This live class does not exist");
        JsonObject data = new JsonObject();
        data.addProperty("courseId", session.courseId);
        return BackendStub.ok(data);
    }

    /**
     * A tutor's start makes the class live. A student's start (joining a class already live) tells
     * them its title and, for a demo of a course they have not bought, the seconds left and the
     * course to buy.
     */
    private BackendStub.Reply start(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        Session session = sessionOf(request.segment(3));
        if (session == null) return BackendStub.error(404, "This live class does not exist");
        boolean tutor = user.get("type").getAsInt() == BackendStub.TUTOR;
        if (tutor) {
            session.status = "LIVE";
        } else if (!"LIVE".equals(session.status)) {
            return BackendStub.error(400, "The tutor has not started this class yet");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", session.title);
        data.addProperty("isTextAnimationEnabled", 0);
        data.addProperty("isTrial", session.trial ? 1 : 0);
        data.addProperty("baseCourseId", session.courseId);
        data.addProperty("promotedCourseId", session.courseId);
        int userId = user.get("id").getAsInt();
        if (!tutor && session.trial && !purchased(userId, session)) {
            data.addProperty("remainingTime", session.demoLeft.getOrDefault(userId, session.demoSeconds));
            JsonObject details = new JsonObject();
            details.addProperty("name", "Course " + session.courseId);
            JsonObject popUp = new JsonObject();
            popUp.add("details", details);
            // Buy now and Open course both open the course's page.
            JsonObject buy = new JsonObject();
            buy.addProperty("screen", "COURSE");
            buy.addProperty("paramOne", String.valueOf(session.courseId));
            popUp.add("buyNowDeeplink", buy);
            popUp.add("redirectDeeplink", buy);
            data.add("popUpData", popUp);
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", session.status);
        json.add("createData", data);
        return raw(json);
    }

    private BackendStub.Reply end(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        if (user.get("type").getAsInt() != BackendStub.TUTOR) return BackendStub.error(403, "Only a tutor can end a class");
        Session session = sessionOf(request.segment(3));
        if (session == null) return BackendStub.error(404, "This live class does not exist");
        session.status = "ENDED";
        JsonObject json = new JsonObject();
        json.addProperty("message", "The class has ended");
        return raw(json);
    }

    /** The room of a live class, its stream for a student, and whether the student bought the course. */
    private BackendStub.Reply join(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        Session session = sessionOf(request.field("sessionId"));
        if (session == null) return BackendStub.error(404, "This live class does not exist");
        if (!"LIVE".equals(session.status)) return BackendStub.error(400, "The tutor has not started this class yet");
        int userId = user.get("id").getAsInt();
        boolean tutor = user.get("type").getAsInt() == BackendStub.TUTOR;
        if (!tutor) session.joined.add(userId);
        JsonObject data = new JsonObject();
        data.addProperty("roomId", "room-" + session.id);
        data.addProperty("streamUrl", "live/" + session.streamKey + "/index.m3u8");
        data.addProperty("isStudentSubscribed", tutor || !session.trial || purchased(userId, session));
        return BackendStub.ok(data);
    }

    /** The address a student plays a class's stream from, on this server. */
    private BackendStub.Reply streamUrl(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        Session session = sessionOf(request.field("sessionId"));
        if (session == null) return BackendStub.error(404, "This live class does not exist");
        JsonObject data = new JsonObject();
        data.addProperty("url", stub.baseUrl() + request.field("url"));
        data.addProperty("streamType", "HLS");
        return BackendStub.ok(data);
    }

    private BackendStub.Reply updateMetadata(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        Session session = sessionOf(request.field("sessionId"));
        if (session == null) return BackendStub.error(404, "This live class does not exist");
        session.metadata = request.body.getAsJsonObject("metadata");
        JsonObject json = new JsonObject();
        json.addProperty("message", "Saved");
        return raw(json);
    }

    /** Keeps the demo time a student has left, so that a rejoin goes on from there. */
    private BackendStub.Reply demoSync(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        Session session = sessionOf(request.field("liveSessionId"));
        if (session == null) return BackendStub.error(404, "This live class does not exist");
        session.demoLeft.put(user.get("id").getAsInt(), Math.max(0, Integer.parseInt(request.field("remainingTime"))));
        JsonObject json = new JsonObject();
        json.addProperty("message", "Synced");
        return raw(json);
    }

    private BackendStub.Reply courseDetails(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        Session session = sessionOf(request.segment(4));
        if (session == null) return BackendStub.error(404, "This live class does not exist");
        JsonObject details = new JsonObject();
        details.addProperty("name", "Course " + session.courseId);
        details.addProperty("description", "The course " + session.title + " belongs to");
        JsonObject duration = new JsonObject();
        duration.addProperty("heading", "12 weeks");
        duration.addProperty("subHeading", "of live classes");
        JsonObject meta = new JsonObject();
        meta.addProperty("isPurchased", purchased(user.get("id").getAsInt(), session) ? 1 : 0);
        JsonObject course = new JsonObject();
        course.add("details", details);
        course.add("durationText", duration);
        course.add("metaData", meta);
        JsonObject data = new JsonObject();
        data.add("course", course);
        return BackendStub.ok(data);
    }

    /** The answers submitted to [surveyId], in order. */
    public java.util.List<JsonObject> surveyAnswers(String surveyId) {
        return surveyAnswers.getOrDefault(surveyId, java.util.List.of());
    }

    private static JsonObject question(int id, String type, String name, String... ratingTexts) {
        JsonObject question = new JsonObject();
        question.addProperty("id", id);
        question.addProperty("type", type);
        question.addProperty("isRequired", 1);
        question.addProperty("name", name);
        com.google.gson.JsonArray texts = new com.google.gson.JsonArray();
        for (String text : ratingTexts) texts.add(text);
        question.add("ratingTexts", texts);
        return question;
    }

    /** The survey a student fills in after a live class: a rating and a text. */
    private BackendStub.Reply activeSurvey(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        com.google.gson.JsonArray questions = new com.google.gson.JsonArray();
        questions.add(question(1, "rating", "How was today's class?"));
        questions.add(question(2, "input", "Anything to add?", "What went wrong?", "What could be better?", "What did you like?"));
        JsonObject data = new JsonObject();
        data.addProperty("surveyId", "41");
        data.add("questions", questions);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply submitSurvey(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        surveyAnswers.computeIfAbsent(request.segment(1), id -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(request.body);
        JsonObject json = new JsonObject();
        json.addProperty("message", "Thank you");
        return raw(json);
    }

    /** How many students joined a class. */
    private BackendStub.Reply attendance(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        Session session = sessionOf(request.query.get("liveSessionId"));
        if (session == null) return BackendStub.error(404, "This live class does not exist");
        JsonObject data = new JsonObject();
        data.addProperty("activeStudents", session.joined.size());
        return BackendStub.ok(data);
    }
}
