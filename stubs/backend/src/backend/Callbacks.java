package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The help area of the backend stand-in: the org's premium tutors, whose numbers a callback can go
 * to (wl/v1/premiumTutors; none on record is a 404), and the callback requests taken
 * (v3/receiveCallBack), in the order they came.
 */
public final class Callbacks {


    /** The premium tutors' names and numbers. */
    public final List<String[]> premiumTutors = new CopyOnWriteArrayList<>(List.of(
            new String[] {"Meera Iyer", "+91 9811111111"}, new String[] {"Kabir Rao", "+91 9822222222"}));
    /** The numbers a callback was asked for. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final BackendStub stub;

    private Callbacks(BackendStub stub) {
        this.stub = stub;
    }

    static void register(BackendStub stub) {
        Callbacks area = new Callbacks(stub);
        stub.addArea(area);
        stub.route("GET wl/v1/premiumTutors", area::premiumTutors);
        stub.route("POST v3/receiveCallBack", area::requestCallback);
        stub.drawerOption("Help", "SCREEN_HELP", null, BackendStub.TUTOR);
    }

    /** The help area of [stub]. */
    public static Callbacks of(BackendStub stub) {
        return stub.area(Callbacks.class);
    }

    private BackendStub.Reply premiumTutors(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        if (premiumTutors.isEmpty()) return BackendStub.error(404, "No premium tutors");
        JsonArray list = new JsonArray();
        for (String[] tutor : premiumTutors) {
            JsonObject item = new JsonObject();
            item.addProperty("name", tutor[0]);
            item.addProperty("mobile", tutor[1]);
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("tutorsList", list);
        return new BackendStub.Reply(200, json);
    }

    private BackendStub.Reply requestCallback(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        String phone = request.field("phoneNo");
        if (phone == null || phone.isBlank()) return BackendStub.error(400, "A phone number is required");
        requests.add(phone);
        JsonObject data = new JsonObject();
        data.addProperty("headingText", "We have your request");
        data.addProperty("subHeadingText", "Our team will call you on " + phone + " within 30 minutes.");
        return BackendStub.ok(data);
    }
}
