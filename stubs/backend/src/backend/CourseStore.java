package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The course store of the backend stand-in: store courses with their validity plans, coupons, free
 * content and live classes; each user's likes, chosen plan, applied coupon and purchases. Prices
 * are in rupees, amounts the app totals in hundredths.
 */
final class CourseStore {

    /** A coupon of a course: a percent off (capped at maxOff rupees) or a flat amount off; an unlisted one only by its code. */
    static final class Coupon {
        final String code, name;
        final int percent, maxOff, flatOff;
        boolean active = true, listed = true;
        int totalLimit = 100, userLimit = 1;
        float minimumCartValue;

        Coupon(String code, String name, int percent, int maxOff, int flatOff) {
            this.code = code;
            this.name = name;
            this.percent = percent;
            this.maxOff = maxOff;
            this.flatOff = flatOff;
        }

        int discountOn(int price) {
            return flatOff > 0 ? Math.min(flatOff, price) : Math.min(price * percent / 100, maxOff);
        }
    }

    /** A store course: its owner, plans (label, price), coupons, free content and live classes. */
    static final class Course {
        final int id;
        final int ownerId;
        String name, description;
        int published = 1, featured = 0;
        final List<String[]> plans = new ArrayList<>();
        int promotedPlan;
        final Map<String, Coupon> coupons = new java.util.LinkedHashMap<>();
        final JsonArray freeContent = new JsonArray();
        final JsonArray liveClasses = new JsonArray();
        /** Folders (id, name) and content (each with its folderId) of the course. */
        final List<String[]> folders = new ArrayList<>();
        final JsonArray content = new JsonArray();
        JsonArray categoryIds = new JsonArray();
        Integer gstId;

        Course(int id, int ownerId, String name, String description) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
            this.description = description;
        }
    }

    private final BackendStub stub;
    final Map<Integer, Course> courses = new ConcurrentHashMap<>();
    private final Set<String> likes = ConcurrentHashMap.newKeySet();
    private final Set<String> purchases = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> chosenPlans = new ConcurrentHashMap<>();
    private final Map<String, String> appliedCoupons = new ConcurrentHashMap<>();
    private final AtomicInteger nextRedemption = new AtomicInteger(7001);
    private final Map<String, String> redemptions = new ConcurrentHashMap<>();
    private final List<JsonObject> contentEvents = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The orders of carts, by id: user, course, amount in hundredths, gateway order, coupon. */
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    private CourseStore(BackendStub stub) {
        this.stub = stub;
        Course physics = new Course(101, 0, "Physics Crash Course",
                "Mechanics, waves and optics in twelve recorded lessons, with notes and three practice tests.");
        physics.plans.add(new String[] {"3 months", "999"});
        physics.plans.add(new String[] {"6 months", "1499"});
        physics.promotedPlan = 0;
        physics.coupons.put("NEW20", new Coupon("NEW20", "20% off up to ₹300", 20, 300, 0));
        physics.coupons.put("FLAT100", new Coupon("FLAT100", "Flat ₹100 off", 0, 0, 100));
        physics.coupons.put("FRIEND150", new Coupon("FRIEND150", "Flat ₹150 off for a friend's code", 0, 0, 150));
        physics.coupons.get("FRIEND150").listed = false;
        physics.freeContent.add(content(9001, "Introduction to motion", 1, "videos/intro.m3u8"));
        physics.freeContent.add(content(9002, "Formula sheet", 2, "files/formulas.pdf"));
        physics.liveClasses.add(liveClass(501, "Doubt clearing: kinematics", 1_900_000_000_000L));
        physics.folders.add(new String[] {"201", "Mechanics"});
        physics.folders.add(new String[] {"202", "Waves"});
        physics.content.add(content(9101, "Newton's laws", 1, "videos/newton.m3u8"));
        physics.content.get(0).getAsJsonObject().addProperty("folderId", 201);
        physics.content.add(content(9102, "Mechanics notes", 2, "files/mechanics.pdf"));
        physics.content.get(1).getAsJsonObject().addProperty("folderId", 201);
        courses.put(physics.id, physics);
        String[] more = {"Chemistry Foundations", "Algebra Drills", "Biology Basics"};
        for (int i = 0; i < more.length; i++) {
            Course course = new Course(102 + i, 0, more[i], "A self-paced course.");
            course.plans.add(new String[] {"12 months", String.valueOf(499 + 100 * i)});
            courses.put(course.id, course);
        }
    }

    static CourseStore register(BackendStub stub) {
        CourseStore store = new CourseStore(stub);
        stub.route("GET v2/course/*", store::overview);
        stub.route("POST v2/course/like/update", store::like);
        stub.route("POST v2/course/import", store::importCourse);
        stub.route("GET v2/course/live/upcoming", store::upcomingLiveClasses);
        stub.route("DELETE v2/live/delete/*", store::deleteLiveClass);
        stub.route("POST v2/event/*", store::contentEvent);
        stub.route("POST v2/course/content/access", store::contentEvent);
        stub.route("GET v2/course/content/get", store::content);
        stub.route("GET v2/courses/list", store::courseList);
        stub.route("GET v2/course/recommend/users", store::recommendUsers);
        stub.route("GET v3/customerFeedback/question/*", store::feedbackQuestion);
        stub.route("POST v3/customerFeedback/answer", store::feedbackAnswer);
        stub.route("POST v2/course/recommend/notify", store::recommend);
        stub.route("PUT v2/course/edit", store::editCourse);
        stub.route("GET v2/course/config/get", store::courseConfig);
        stub.route("GET v2/course/categoryList/get", store::categories);
        stub.route("GET videos/*", store::file);
        stub.route("GET files/*", store::file);
        stub.route("GET v2/course/payment/gateways", store::gateways);
        stub.route("POST v2/course/cart/addNew", store::cart);
        stub.route("POST v2/course/cart/subscribe", store::subscribe);
        stub.route("PUT v2/course/status", store::publish);
        stub.route("POST v2/course/feature/status/update", store::feature);
        stub.graph("couponUsed", store::couponDetails);
        stub.graph("update(isActive:", store::updateCoupon);
        stub.graph("update(totalLimit:", store::updateCoupon);
        stub.graph("update(userLimit:", store::updateCoupon);
        stub.graph("update(minimumCartValueAllowed:", store::updateCoupon);
        stub.graph("deleteCoupon", store::deleteCoupon);
        stub.graph("courseCoupons", store::courseCoupons);
        stub.graph("coursePriceDetails", store::priceDetails);
        stub.graph("maxDiscountCoupon", store::maxDiscountCoupon);
        stub.graph("applyCourseCoupon", store::applyCoupon);
        stub.graph("removeCourseCoupon", store::removeCoupon);
        stub.drawerOption("Physics Crash Course", "COURSE", "101", BackendStub.TUTOR, BackendStub.STUDENT,
                BackendStub.PARENT, BackendStub.GUEST);
        stub.drawerOption("All courses", "COURSE_LIST", null, BackendStub.TUTOR, BackendStub.STUDENT,
                BackendStub.PARENT, BackendStub.GUEST);
        stub.drawerOption("Coupon NEW20", "COUPON_DETAILS", "NEW20", BackendStub.TUTOR);
        stub.drawerOption("Course feedback", "CUSTOMER_FEEDBACK", "course", BackendStub.STUDENT, BackendStub.PARENT);
        return store;
    }

    // ---------------------------------------------------------------------------------------
    // State a test may read
    // ---------------------------------------------------------------------------------------

    boolean hasPurchased(int userId, int courseId) {
        return purchases.contains(userId + ":" + courseId);
    }

    void purchase(int userId, int courseId) {
        purchases.add(userId + ":" + courseId);
        appliedCoupons.remove(userId + ":" + courseId);
    }

    // ---------------------------------------------------------------------------------------
    // Prices
    // ---------------------------------------------------------------------------------------

    int planOf(int userId, Course course) {
        return chosenPlans.getOrDefault(userId + ":" + course.id, course.promotedPlan);
    }

    int priceOf(int userId, Course course) {
        return Integer.parseInt(course.plans.get(planOf(userId, course))[1]);
    }

    Coupon couponOf(int userId, Course course) {
        String code = appliedCoupons.get(userId + ":" + course.id);
        return code == null ? null : course.coupons.get(code);
    }

    /** What the user pays now, in rupees: the chosen plan's price less the applied coupon. */
    int payableOf(int userId, Course course) {
        int price = priceOf(userId, course);
        Coupon coupon = couponOf(userId, course);
        return price - (coupon == null ? 0 : coupon.discountOn(price));
    }

    private static JsonArray priceRows(int price, Coupon coupon) {
        JsonArray rows = new JsonArray();
        rows.add(row("Course price", "₹" + price));
        int discount = coupon == null ? 0 : coupon.discountOn(price);
        if (coupon != null) rows.add(row("Coupon " + coupon.code, "-₹" + discount));
        rows.add(row("You pay", "₹" + (price - discount)));
        return rows;
    }

    private static JsonObject row(String label, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("label", label);
        row.addProperty("value", value);
        return row;
    }

    // ---------------------------------------------------------------------------------------
    // Overview
    // ---------------------------------------------------------------------------------------

    private Course courseOf(String id) {
        try {
            return courses.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private BackendStub.Reply overview(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        Course course = courseOf(request.segment(2));
        if (course == null) return BackendStub.error(404, "This course is not available");
        int userId = user.get("id").getAsInt();
        int type = user.get("type").getAsInt();
        boolean purchased = hasPurchased(userId, course.id);
        boolean owner = type == BackendStub.TUTOR;

        JsonObject metadata = new JsonObject();
        metadata.addProperty("id", course.id);
        metadata.addProperty("isLiked", likes.contains(userId + ":" + course.id) ? 1 : 0);
        metadata.addProperty("isPurchased", purchased ? 1 : 0);
        metadata.addProperty("showSignUp", type == BackendStub.GUEST ? 1 : 0);
        metadata.addProperty("isPublished", course.published);
        metadata.addProperty("isFeatured", course.featured);
        metadata.addProperty("canPublishCourse", owner ? 1 : 0);
        metadata.addProperty("isOwn", owner ? 1 : 0);
        metadata.addProperty("isResellerUpdated", 1);
        metadata.addProperty("hasCoupon", course.coupons.isEmpty() ? 0 : 1);
        metadata.addProperty("price", priceOf(userId, course));
        metadata.addProperty("gstId", course.gstId);
        // 2 is what shows the page's "Course content" section, for a course that holds content.
        metadata.addProperty("isPhysicalDeliveryEnabled", course.content.size() == 0 ? 0 : 2);

        JsonObject details = new JsonObject();
        details.addProperty("name", course.name);
        details.addProperty("description", course.description);
        details.addProperty("duration", course.plans.get(planOf(userId, course))[0]);
        details.addProperty("shareUrl", "https://valmera.example/courses/" + course.id);

        JsonObject priceDetails = new JsonObject();
        int price = priceOf(userId, course);
        Coupon coupon = couponOf(userId, course);
        priceDetails.addProperty("isPreview", 0);
        priceDetails.addProperty("coursePrice", price);
        priceDetails.addProperty("discount", coupon == null ? 0 : coupon.discountOn(price));
        priceDetails.addProperty("handlingCharges", 0);
        long payable = purchased ? 0 : payableOf(userId, course) * 100L;
        priceDetails.addProperty("totalPayableAmount", payable);
        priceDetails.addProperty("totalAmount", payable);

        // A bought course offers no purchase: neither a one-time nor an installment payment.
        JsonObject installments = new JsonObject();
        if (!purchased) installments.addProperty("purchasedViaInstallment", 0);

        JsonObject resources = new JsonObject();
        resources.addProperty("videos", 12);
        resources.addProperty("files", 4);
        resources.addProperty("tests", 3);

        JsonArray plans = new JsonArray();
        for (int i = 0; i < course.plans.size(); i++) {
            JsonObject plan = new JsonObject();
            plan.addProperty("id", i);
            plan.addProperty("title", course.plans.get(i)[0] + " • ₹" + course.plans.get(i)[1]);
            plan.addProperty("price", Float.parseFloat(course.plans.get(i)[1]));
            plan.addProperty("validity", Integer.parseInt(course.plans.get(i)[0].split(" ")[0]));
            plan.addProperty("isPromoted", i == planOf(userId, course) ? 1 : 0);
            plans.add(plan);
        }

        JsonObject upcoming = new JsonObject();
        upcoming.addProperty("text", "Upcoming live classes");
        upcoming.addProperty("subText", course.liveClasses.size() + " scheduled");
        upcoming.addProperty("isViewAllEnabled", 1);
        upcoming.add("upcomingRenleRel", course.liveClasses.deepCopy());

        JsonObject model = new JsonObject();
        model.add("metadata", metadata);
        model.add("details", details);
        model.add("priceDetails", priceDetails);
        model.add("installments", installments);
        model.add("resources", resources);
        model.add("multipleValidity", plans);
        model.addProperty("multipleValiditySelected", 1);
        model.add("categories", categoriesOf(course));
        JsonArray freeContent = course.freeContent.deepCopy();
        for (JsonElement item : freeContent) {
            JsonObject content = item.getAsJsonObject();
            content.addProperty("url", stub.baseUrl() + content.get("url").getAsString());
            content.addProperty("courseId", course.id);
        }
        model.add("freeContent", freeContent);
        model.add("upcomingRenleRel", upcoming);
        if (purchased) {
            JsonObject summary = new JsonObject();
            summary.addProperty("amount", String.valueOf(price));
            summary.addProperty("receiptUrl", stub.baseUrl() + "receipts/" + course.id + ".pdf");
            model.add("paymentSummary", summary);
        }
        JsonObject overview = new JsonObject();
        overview.add("overViewCourseModel", model);
        return BackendStub.ok(overview);
    }

    private BackendStub.Reply like(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        Course course = courseOf(request.field("courseId"));
        if (course == null) return BackendStub.error(404, "This course is not available");
        String key = user.get("id").getAsInt() + ":" + course.id;
        if ("1".equals(request.field("status"))) likes.add(key); else likes.remove(key);
        JsonObject data = new JsonObject();
        data.addProperty("isLiked", likes.contains(key) ? 1 : 0);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply importCourse(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null || user.get("type").getAsInt() != BackendStub.TUTOR) return BackendStub.error(403, "Only tutors import courses");
        if (courseOf(request.field("courseId")) == null) return BackendStub.error(404, "This course is not available");
        BackendStub.Reply reply = BackendStub.ok(new JsonObject());
        reply.json.addProperty("message", "Course added to your courses");
        return reply;
    }

    // ---------------------------------------------------------------------------------------
    // Live classes and content events
    // ---------------------------------------------------------------------------------------

    private BackendStub.Reply upcomingLiveClasses(BackendStub.Request request) {
        Course course = courseOf(request.query.get("courseId"));
        if (course == null) return BackendStub.error(404, "This course is not available");
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "10"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(course.liveClasses.size(), offset + limit); i++) page.add(course.liveClasses.get(i));
        JsonObject data = new JsonObject();
        data.add("upcomingRenleRel", page);
        data.addProperty("hasMore", offset + limit < course.liveClasses.size() ? 1 : 0);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply deleteLiveClass(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null || user.get("type").getAsInt() != BackendStub.TUTOR) return BackendStub.error(403, "Only tutors delete live classes");
        String id = request.segment(3);
        for (Course course : courses.values()) {
            for (int i = 0; i < course.liveClasses.size(); i++) {
                if (course.liveClasses.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                    course.liveClasses.remove(i);
                    BackendStub.Reply reply = BackendStub.ok(new JsonObject());
                    reply.json.addProperty("message", "Live class deleted");
                    return reply;
                }
            }
        }
        return BackendStub.error(404, "No such live class");
    }

    /**
     * A page of a course's content: its free content, or a folder's (the top level lists the
     * folders); items are locked until the user buys the course, free ones never.
     */
    private BackendStub.Reply content(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        Course course = courseOf(request.query.get("courseId"));
        if (course == null) return BackendStub.error(404, "This course is not available");
        boolean purchased = hasPurchased(user.get("id").getAsInt(), course.id);
        boolean free = "1".equals(request.query.get("freeContent"));
        String folder = request.query.get("folderId");
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
        JsonArray all = new JsonArray();
        for (JsonElement item : free ? course.freeContent : course.content) {
            JsonObject content = item.getAsJsonObject().deepCopy();
            String in = content.has("folderId") ? content.get("folderId").getAsString() : null;
            if (!free && !java.util.Objects.equals(in, folder)) continue;
            content.addProperty("url", stub.baseUrl() + content.get("url").getAsString());
            content.addProperty("courseId", course.id);
            content.addProperty("isLocked", free || purchased ? 0 : 1);
            all.add(content);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) page.add(all.get(i));
        JsonObject model = new JsonObject();
        if (!free && folder == null && offset == 0) {
            JsonArray folders = new JsonArray();
            for (String[] f : course.folders) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Integer.parseInt(f[0]));
                item.addProperty("name", f[1]);
                folders.add(item);
            }
            model.add("folderList", folders);
        }
        model.add("contentList", page);
        model.addProperty("isPurchased", purchased ? 1 : 0);
        JsonObject json = new JsonObject();
        json.add("batchContentModel", model);
        return new BackendStub.Reply(200, json);
    }

    /** The organisation's students a tutor may recommend a course to. */
    static final String[][] STUDENTS = {{"901", "Ravi Kumar"}, {"902", "Meera Shah"}, {"903", "Arjun Das"}};

    private BackendStub.Reply recommendUsers(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null || user.get("type").getAsInt() != BackendStub.TUTOR) return BackendStub.error(403, "Only tutors recommend courses");
        JsonArray users = new JsonArray();
        for (String[] student : STUDENTS) {
            JsonObject item = new JsonObject();
            item.addProperty("id", student[0]);
            item.addProperty("name", student[1]);
            users.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("users", users);
        return BackendStub.ok(data);
    }

    /** Sends a course's recommendation to the students chosen; at least one is needed. */
    private BackendStub.Reply recommend(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null || user.get("type").getAsInt() != BackendStub.TUTOR) return BackendStub.error(403, "Only tutors recommend courses");
        if (courseOf(request.field("courseId")) == null) return BackendStub.error(404, "This course is not available");
        JsonArray students = request.body.has("studentIds") ? request.body.getAsJsonArray("studentIds") : new JsonArray();
        if (students.size() == 0) return BackendStub.error(406, "Choose at least one student to recommend the course to");
        JsonObject json = new JsonObject();
        json.addProperty("message", "Recommendation sent to " + students.size() + (students.size() == 1 ? " student" : " students"));
        return new BackendStub.Reply(200, json);
    }

    /** The feedback question of a tag, its options, and the answers users sent. */
    static final String[] FEEDBACK_OPTIONS = {"Very useful", "Useful", "Not useful"};
    private final List<JsonObject> feedbackAnswers = new java.util.concurrent.CopyOnWriteArrayList<>();

    private BackendStub.Reply feedbackQuestion(BackendStub.Request request) {
        if (!"course".equals(request.segment(3))) return BackendStub.error(404, "No such question");
        JsonArray options = new JsonArray();
        for (int i = 0; i < FEEDBACK_OPTIONS.length; i++) {
            JsonObject option = new JsonObject();
            option.addProperty("id", i + 1);
            option.addProperty("text", FEEDBACK_OPTIONS[i]);
            options.add(option);
        }
        JsonObject question = new JsonObject();
        question.addProperty("questionId", 41);
        question.addProperty("question", "How useful was the course?");
        question.addProperty("isMultiSelect", 0);
        question.add("options", options);
        JsonObject json = new JsonObject();
        json.add("customerFeedbackModel", question);
        return new BackendStub.Reply(200, json);
    }

    /** An answer takes exactly one option of the (single-choice) question. */
    private BackendStub.Reply feedbackAnswer(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        JsonArray answers = request.body.has("answers") ? request.body.getAsJsonArray("answers") : new JsonArray();
        if (answers.size() != 1 || answers.get(0).getAsJsonObject().getAsJsonArray("optionIds").size() != 1) {
            return BackendStub.error(406, "Choose one option");
        }
        feedbackAnswers.add(request.body.deepCopy());
        JsonObject json = new JsonObject();
        json.addProperty("message", "Thanks for your feedback");
        return new BackendStub.Reply(200, json);
    }

    /** A page of the store's courses, by id, filtered by a search of their names. */
    private BackendStub.Reply courseList(BackendStub.Request request) {
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
        String search = request.query.get("search");
        List<Course> all = new ArrayList<>();
        for (Course course : new java.util.TreeMap<>(courses).values()) {
            if (search == null || course.name.toLowerCase().contains(search.toLowerCase())) all.add(course);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", all.get(i).id);
            item.addProperty("name", all.get(i).name);
            page.add(item);
        }
        JsonObject model = new JsonObject();
        model.add("liveCourseListModel", page);
        model.addProperty("totalCount", all.size());
        JsonObject json = new JsonObject();
        json.add("courseListModel", model);
        return new BackendStub.Reply(200, json);
    }

    /** A content's file, as a download fetches it. */
    private BackendStub.Reply file(BackendStub.Request request) {
        JsonObject file = new JsonObject();
        file.addProperty("file", request.path);
        return new BackendStub.Reply(200, file);
    }

    private BackendStub.Reply contentEvent(BackendStub.Request request) {
        contentEvents.add(request.body.deepCopy());
        return BackendStub.ok(new JsonObject());
    }

    // ---------------------------------------------------------------------------------------
    // Coupons (GraphQL)
    // ---------------------------------------------------------------------------------------

    private static JsonObject variables(BackendStub.Request request) {
        JsonElement variables = request.body.get("variables");
        return variables != null && variables.isJsonObject() ? variables.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The coupon line: the applied coupon (with its remove link) or an invitation to apply one. */
    private JsonObject couponLabel(int userId, Course course) {
        Coupon applied = couponOf(userId, course);
        JsonObject label = new JsonObject();
        if (applied != null) {
            String key = userId + ":" + course.id;
            label.addProperty("text", applied.code + " applied");
            label.addProperty("code", applied.code);
            label.addProperty("redeemId", redemptions.get(key));
            label.addProperty("linkText", "REMOVE");
        } else {
            label.addProperty("text", listed(course).size() + " coupons available");
            label.addProperty("linkText", "APPLY");
        }
        JsonObject button = new JsonObject();
        button.addProperty("text", "Pay ₹" + payableOf(userId, course));
        button.addProperty("value", payableOf(userId, course));
        label.add("submitButton", button);
        return label;
    }

    /** The coupons a course lists; the others apply only by their typed code. */
    private static List<Coupon> listed(Course course) {
        List<Coupon> listed = new ArrayList<>();
        for (Coupon coupon : course.coupons.values()) if (coupon.listed) listed.add(coupon);
        return listed;
    }

    private BackendStub.Reply courseCoupons(BackendStub.Request request) {
        JsonObject user = stub.graphUserOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject variables = variables(request);
        Course course = courseOf(string(variables, "courseId"));
        if (course == null) return BackendStub.error(404, "This course is not available");
        int userId = user.get("id").getAsInt();
        if (variables.has("validityPosition")) {
            int plan = variables.get("validityPosition").getAsInt();
            if (plan < 0 || plan >= course.plans.size()) return BackendStub.error(400, "No such plan");
            chosenPlans.put(userId + ":" + course.id, plan);
        }
        int offset = variables.has("offset") ? variables.get("offset").getAsInt() : 0;
        int limit = variables.has("limit") ? variables.get("limit").getAsInt() : 10;
        List<Coupon> all = listed(course);
        JsonArray list = new JsonArray();
        int price = priceOf(userId, course);
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            Coupon coupon = all.get(i);
            JsonObject item = new JsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("code", coupon.code);
            info.addProperty("name", coupon.name);
            info.addProperty("description", coupon.name);
            item.add("coupon", info);
            item.add("priceDetails", priceRows(price, coupon));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("label", couponLabel(userId, course));
        data.add("couponsList", list);
        data.addProperty("inVisibleCouponCount", course.coupons.size() - all.size());
        return BackendStub.ok(data);
    }

    private BackendStub.Reply priceDetails(BackendStub.Request request) {
        JsonObject user = stub.graphUserOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        Course course = courseOf(string(variables(request), "courseId"));
        if (course == null) return BackendStub.error(404, "This course is not available");
        int userId = user.get("id").getAsInt();
        JsonObject item = new JsonObject();
        item.add("priceDetails", priceRows(priceOf(userId, course), couponOf(userId, course)));
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject data = new JsonObject();
        data.add("label", couponLabel(userId, course));
        data.add("couponsList", list);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply maxDiscountCoupon(BackendStub.Request request) {
        JsonObject user = stub.graphUserOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        Course course = courseOf(string(variables(request), "courseId"));
        if (course == null) return BackendStub.error(404, "This course is not available");
        int price = priceOf(user.get("id").getAsInt(), course);
        Coupon best = null;
        for (Coupon coupon : listed(course)) {
            if (best == null || coupon.discountOn(price) > best.discountOn(price)) best = coupon;
        }
        JsonObject optimum = new JsonObject();
        optimum.addProperty("hasCoupon", best == null ? 0 : 1);
        optimum.addProperty("maxDiscount", best == null ? 0 : best.discountOn(price));
        if (best != null) {
            JsonObject code = new JsonObject();
            code.addProperty("code", best.code);
            optimum.add("coupon", code);
        }
        JsonObject data = new JsonObject();
        data.add("optimumCouponModel", optimum);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply applyCoupon(BackendStub.Request request) {
        JsonObject user = stub.graphUserOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject variables = variables(request);
        int userId = user.get("id").getAsInt();
        Course course = courseOf(string(variables, "courseId"));
        String redeemId = string(variables, "redeemId");
        if (course == null && redeemId != null) {
            for (Map.Entry<String, String> redemption : redemptions.entrySet()) {
                if (redemption.getValue().equals(redeemId)) course = courses.get(Integer.parseInt(redemption.getKey().split(":")[1]));
            }
        }
        if (course == null) return BackendStub.error(404, "This course is not available");
        String code = string(variables, "code");
        Coupon coupon = code == null ? null : course.coupons.get(code.trim().toUpperCase());
        if (coupon == null) return BackendStub.error(406, "The coupon " + code + " is not valid for this course");
        if (!coupon.active) return BackendStub.error(406, "The coupon " + coupon.code + " is no longer active");
        if (hasPurchased(userId, course.id)) return BackendStub.error(406, "You have already bought this course");
        String key = userId + ":" + course.id;
        appliedCoupons.put(key, coupon.code);
        redemptions.put(key, String.valueOf(nextRedemption.getAndIncrement()));
        JsonObject data = new JsonObject();
        data.addProperty("code", coupon.code);
        data.addProperty("redeemId", redemptions.get(key));
        BackendStub.Reply reply = BackendStub.ok(data);
        reply.json.addProperty("message", "Coupon " + coupon.code + " applied");
        return reply;
    }

    private BackendStub.Reply removeCoupon(BackendStub.Request request) {
        JsonObject user = stub.graphUserOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject variables = variables(request);
        String redeemId = string(variables, "redeemId");
        String prefix = user.get("id").getAsInt() + ":";
        for (Map.Entry<String, String> redemption : redemptions.entrySet()) {
            if (redemption.getKey().startsWith(prefix) && redemption.getValue().equals(redeemId)) {
                appliedCoupons.remove(redemption.getKey());
                redemptions.remove(redemption.getKey());
                BackendStub.Reply reply = BackendStub.ok(new JsonObject());
                reply.json.addProperty("message", "Coupon removed");
                return reply;
            }
        }
        return BackendStub.error(406, "No such coupon is applied");
    }

    // ---------------------------------------------------------------------------------------
    // Checkout: the cart's order at the payment gateway, and the purchase once the gateway has the payment
    // ---------------------------------------------------------------------------------------

    private BackendStub.Reply gateways(BackendStub.Request request) {
        JsonObject method = new JsonObject();
        method.addProperty("code", "RAZORPAY");
        method.addProperty("name", "Cards, UPI and net banking");
        JsonArray methods = new JsonArray();
        methods.add(method);
        JsonObject data = new JsonObject();
        data.add("gateways", methods);
        return BackendStub.ok(data);
    }

    /** A cart of one course at the price the user pays now, with its order at the gateway. */
    private BackendStub.Reply cart(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        if (user.get("type").getAsInt() == BackendStub.GUEST) return BackendStub.error(403, "Sign up to buy this course");
        JsonArray list = request.body.getAsJsonArray("courseList");
        Course course = list == null || list.size() != 1 ? null : courses.get(list.get(0).getAsInt());
        if (course == null) return BackendStub.error(404, "This course is not available");
        int userId = user.get("id").getAsInt();
        if (hasPurchased(userId, course.id)) return BackendStub.error(406, "You have already bought this course");
        long amount = payableOf(userId, course) * 100L;
        String orderId = "ORD-" + nextOrder.getAndIncrement();
        gateway.PaymentGateway.Order gatewayOrder = gateway.PaymentGateway.createOrder(amount, orderId);
        JsonObject order = new JsonObject();
        order.addProperty("userId", userId);
        order.addProperty("courseId", course.id);
        order.addProperty("amount", amount);
        order.addProperty("gatewayOrderId", gatewayOrder.getId());
        orders.put(orderId, order);
        return BackendStub.ok(checkoutOf(orderId, gatewayOrder));
    }

    /** The cart the app hands to the gateway's checkout: the server's order and its order at the gateway. */
    static JsonObject checkoutOf(String orderId, gateway.PaymentGateway.Order gatewayOrder) {
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("gatewayOrderId", gatewayOrder.getId());
        data.addProperty("gatewayKey", "key_valmera");
        data.addProperty("gatewayTimeout", 600);
        data.addProperty("amount", gatewayOrder.getAmount());
        return data;
    }

    /** Why the user's [order] is not paid (unknown, or no payment the gateway holds for it is the one named), or null. */
    static BackendStub.Reply unpaid(JsonObject user, JsonObject order, BackendStub.Request request) {
        if (order == null || order.get("userId").getAsInt() != user.get("id").getAsInt()) return BackendStub.error(404, "No such order");
        String paid = gateway.PaymentGateway.paymentOf(order.get("gatewayOrderId").getAsString());
        return paid != null && paid.equals(request.field("paymentTransactionId"))
                ? null : BackendStub.error(406, "The payment for this order was not received");
    }

    /** The purchase of a cart's order: only a payment the gateway holds for that order unlocks the course. */
    private BackendStub.Reply subscribe(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject order = orders.get(String.valueOf(request.field("orderId")));
        BackendStub.Reply unpaid = unpaid(user, order, request);
        if (unpaid != null) return unpaid;
        purchase(order.get("userId").getAsInt(), order.get("courseId").getAsInt());
        JsonObject result = new JsonObject();
        result.addProperty("messageText", "You have bought " + courses.get(order.get("courseId").getAsInt()).name);
        JsonObject json = new JsonObject();
        json.add("subscribeCartDataModel", result);
        return new BackendStub.Reply(200, json);
    }

    private Course ownCourse(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        return user == null || user.get("type").getAsInt() != BackendStub.TUTOR ? null : courseOf(request.field("courseId"));
    }

    /** The owner's save of a course's plans (at most four, one promoted) and categories. */
    private BackendStub.Reply editCourse(BackendStub.Request request) {
        Course course = ownCourse(request);
        if (course == null) return BackendStub.error(403, "Only the owner can edit this course");
        JsonArray plans = request.body.getAsJsonArray("multipleValidity");
        if (plans != null) {
            if (plans.size() == 0 || plans.size() > 4) return BackendStub.error(406, "A course has one to four plans");
            List<String[]> edited = new ArrayList<>();
            int promoted = 0;
            for (int i = 0; i < plans.size(); i++) {
                JsonObject plan = plans.get(i).getAsJsonObject();
                edited.add(new String[] {plan.get("validity").getAsInt() + " months", String.valueOf(plan.get("price").getAsInt())});
                if (plan.get("isPromoted").getAsInt() == 1) promoted = i;
            }
            course.plans.clear();
            course.plans.addAll(edited);
            course.promotedPlan = promoted;
        }
        if (request.body.has("categoryIds")) course.categoryIds = request.body.getAsJsonArray("categoryIds").deepCopy();
        if (request.body.has("gstId")) course.gstId = request.body.get("gstId").getAsInt();
        JsonObject json = new JsonObject();
        json.addProperty("message", "Course updated");
        return new BackendStub.Reply(200, json);
    }

    private BackendStub.Reply courseConfig(BackendStub.Request request) {
        JsonArray options = new JsonArray();
        for (int rate : new int[] {0, 18}) {
            JsonObject option = new JsonObject();
            option.addProperty("id", rate == 0 ? 1 : 2);
            option.addProperty("label", rate + "% GST");
            option.addProperty("value", rate);
            options.add(option);
        }
        JsonObject data = new JsonObject();
        data.add("gstOptionValue", options);
        return BackendStub.ok(data);
    }

    /** The store's categories (id, name, parent id; "" at the top level). */
    static final String[][] CATEGORIES = {{"1", "Science", ""}, {"2", "Mathematics", ""},
            {"11", "Physics", "1"}, {"12", "Chemistry", "1"}, {"21", "Algebra", "2"}};

    /** The store's categories: top level, or a parent's children ("[id]"). */
    private BackendStub.Reply categories(BackendStub.Request request) {
        String parent = request.query.getOrDefault("categoryId", "").replaceAll("[\\[\\]]", "");
        JsonArray categories = new JsonArray();
        for (String[] category : CATEGORIES) {
            if (!category[2].equals(parent)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(category[0]));
            item.addProperty("name", category[1]);
            categories.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("categories", categories);
        return BackendStub.ok(data);
    }

    /** The course's chosen categories under their parents, as the overview shows them. */
    private static JsonArray categoriesOf(Course course) {
        JsonArray parents = new JsonArray();
        for (String[] parent : CATEGORIES) {
            JsonArray subCat = new JsonArray();
            for (String[] sub : CATEGORIES) {
                if (!sub[2].equals(parent[0]) || !course.categoryIds.contains(new com.google.gson.JsonPrimitive(Integer.parseInt(sub[0])))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", Integer.parseInt(sub[0]));
                item.addProperty("name", sub[1]);
                subCat.add(item);
            }
            if (subCat.size() == 0) continue;
            JsonObject item = new JsonObject();
            item.addProperty("name", parent[1]);
            item.add("subCat", subCat);
            parents.add(item);
        }
        return parents;
    }

    private BackendStub.Reply publish(BackendStub.Request request) {
        Course course = ownCourse(request);
        if (course == null) return BackendStub.error(403, "Only the owner can publish this course");
        course.published = "1".equals(request.field("status")) ? 1 : 0;
        JsonObject json = new JsonObject();
        json.addProperty("message", course.published == 1 ? "Course published" : "Course unpublished");
        return new BackendStub.Reply(200, json);
    }

    private BackendStub.Reply feature(BackendStub.Request request) {
        Course course = ownCourse(request);
        if (course == null) return BackendStub.error(403, "Only the owner can feature this course");
        course.featured = "1".equals(request.field("status")) ? 1 : 0;
        JsonObject json = new JsonObject();
        json.addProperty("message", course.featured == 1 ? "Course featured" : "Course no longer featured");
        return new BackendStub.Reply(200, json);
    }

    // ---------------------------------------------------------------------------------------
    // Coupon admin (GraphQL): a tutor's view and changes of a coupon, by its code
    // ---------------------------------------------------------------------------------------

    /** The coupon of [code] and the course that has it, or null. */
    private Object[] couponNamed(String code) {
        for (Course course : courses.values()) {
            Coupon coupon = code == null ? null : course.coupons.get(code);
            if (coupon != null) return new Object[] {course, coupon};
        }
        return null;
    }

    private static BackendStub.Reply graphError(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject json = new JsonObject();
        json.add("errors", errors);
        return new BackendStub.Reply(200, json);
    }

    private BackendStub.Reply couponDetails(BackendStub.Request request) {
        JsonObject user = stub.graphUserOf(request);
        if (user == null || user.get("type").getAsInt() != BackendStub.TUTOR) return graphError("Only tutors manage coupons");
        Object[] found = couponNamed(string(variables(request), "code"));
        if (found == null) return graphError("No such coupon");
        Coupon coupon = (Coupon) found[1];
        JsonObject data = new JsonObject();
        data.addProperty("code", coupon.code);
        data.addProperty("name", coupon.name);
        data.addProperty("amount", coupon.flatOff > 0 ? coupon.flatOff : coupon.percent);
        data.addProperty("type", coupon.flatOff > 0 ? "FLAT" : "PERCENT");
        data.addProperty("isActive", coupon.active);
        data.addProperty("totalLimit", coupon.totalLimit);
        data.addProperty("userLimit", coupon.userLimit);
        data.addProperty("minimumCartValueAllowed", coupon.minimumCartValue);
        data.addProperty("createdBy", "Created by " + user.get("name").getAsString() + " (Self)");
        return BackendStub.ok(data);
    }

    /** Changes the coupon's status, a limit or the minimum cart value, whichever the mutation names. */
    private BackendStub.Reply updateCoupon(BackendStub.Request request) {
        JsonObject user = stub.graphUserOf(request);
        if (user == null || user.get("type").getAsInt() != BackendStub.TUTOR) return graphError("Only tutors manage coupons");
        JsonObject variables = variables(request);
        Object[] found = couponNamed(string(variables, "code"));
        if (found == null) return graphError("No such coupon");
        Coupon coupon = (Coupon) found[1];
        if (variables.has("isActive")) coupon.active = variables.get("isActive").getAsBoolean();
        if (variables.has("totalLimit")) {
            if (variables.get("totalLimit").getAsInt() < 1) return graphError("The total limit must be at least 1");
            coupon.totalLimit = variables.get("totalLimit").getAsInt();
        }
        if (variables.has("userLimit")) {
            if (variables.get("userLimit").getAsInt() < 1) return graphError("The limit per student must be at least 1");
            coupon.userLimit = variables.get("userLimit").getAsInt();
        }
        if (variables.has("minimumCartValueAllowed")) coupon.minimumCartValue = variables.get("minimumCartValueAllowed").getAsFloat();
        JsonObject data = new JsonObject();
        data.addProperty("id", coupon.code.hashCode());
        return BackendStub.ok(data);
    }

    private BackendStub.Reply deleteCoupon(BackendStub.Request request) {
        JsonObject user = stub.graphUserOf(request);
        if (user == null || user.get("type").getAsInt() != BackendStub.TUTOR) return graphError("Only tutors manage coupons");
        Object[] found = couponNamed(string(variables(request), "code"));
        if (found == null) return graphError("No such coupon");
        ((Course) found[0]).coupons.remove(((Coupon) found[1]).code);
        return BackendStub.ok(new JsonObject());
    }

    // ---------------------------------------------------------------------------------------
    // Seed data
    // ---------------------------------------------------------------------------------------

    private static JsonObject content(int id, String name, int type, String path) {
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        content.addProperty("name", name);
        content.addProperty("type", type);
        content.addProperty("url", path);
        content.addProperty("videoType", "EXO_HOSTED");
        return content;
    }

    private static JsonObject liveClass(int id, String title, long startsAt) {
        JsonObject cta = new JsonObject();
        cta.addProperty("text", "Join");
        JsonObject deeplink = new JsonObject();
        deeplink.addProperty("screen", "AGORA_SCHEDULED");
        deeplink.addProperty("paramOne", String.valueOf(startsAt));
        cta.add("deeplink", deeplink);
        JsonObject card = new JsonObject();
        card.addProperty("text1", title);
        card.addProperty("scheduledTime", startsAt);
        card.add("cta", cta);
        JsonObject menu = new JsonObject();
        menu.addProperty("canEdit", 1);
        menu.addProperty("canDuplicate", 1);
        menu.addProperty("canDelete", 1);
        menu.addProperty("canShare", 1);
        JsonObject live = new JsonObject();
        live.addProperty("id", id);
        live.addProperty("shareLink", "https://valmera.example/live/" + id);
        live.add("liveCard", card);
        live.add("upcomingDotMenu", menu);
        return live;
    }
}
