package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings area of the backend stand-in: each user's SMS, e-mail and group-study flags
 * (users/settings) and the devices that get their notifications (users/devices). Turning SMS on is
 * refused while the organisation's SMS credits are exhausted (its "creditsExhausted" setting).
 */
public final class Settings {

    private static final String[] KEYS = {"sms", "email", "isGroupStudyEnabled"};

    private final BackendStub stub;
    private final Map<Integer, JsonObject> settings = new ConcurrentHashMap<>();
    private final Map<Integer, Set<String>> devices = new ConcurrentHashMap<>();

    private Settings(BackendStub stub) {
        this.stub = stub;
    }

    static void register(BackendStub stub) {
        Settings area = new Settings(stub);
        stub.addArea(area);
        stub.route("PATCH users/settings", area::update);
        stub.route("POST users/devices", area::addDevice);
        stub.route("DELETE users/devices", area::removeDevice);
        stub.drawerOption("Settings", "SCREEN_SETTINGS", null, BackendStub.TUTOR, BackendStub.STUDENT, BackendStub.PARENT);
    }

    /** The settings area of [stub]. */
    public static Settings of(BackendStub stub) {
        return stub.area(Settings.class);
    }

    /** The flag [key] of the user signed in with [token] as last stored (1 on, 0 off), or null when never set. */
    public Integer settingOf(String token, String key) {
        JsonObject stored = settings.get(BackendStub.idOf(stub.userOf(token)));
        return stored == null || !stored.has(key) ? null : stored.get(key).getAsInt();
    }

    /** The devices that get the notifications of the user signed in with [token]. */
    public Set<String> devicesOf(String token) {
        return devicesOf(BackendStub.idOf(stub.userOf(token)));
    }

    private Set<String> devicesOf(int userId) {
        return devices.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet());
    }

    private BackendStub.Reply update(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject changes = new JsonObject();
        for (String key : KEYS) {
            if (!request.body.has(key)) continue;
            int value = request.body.get(key).getAsInt();
            if (value != 0 && value != 1) return BackendStub.error(400, key + " must be 0 or 1");
            changes.addProperty(key, value);
        }
        if (changes.size() == 0) return BackendStub.error(400, "No setting to change");
        if (changes.has("sms") && changes.get("sms").getAsInt() == 1
                && stub.orgSettings.get("creditsExhausted").getAsInt() == 1) {
            return BackendStub.error(400, "The organisation has no SMS credits left");
        }
        JsonObject stored = settings.computeIfAbsent(BackendStub.idOf(user), id -> new JsonObject());
        for (String key : changes.keySet()) stored.add(key, changes.get(key));
        return BackendStub.ok(stored.deepCopy());
    }

    private BackendStub.Reply addDevice(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        String deviceId = request.field("deviceId");
        if (deviceId == null || deviceId.isEmpty()) return BackendStub.error(400, "A device id is required");
        devicesOf(BackendStub.idOf(user)).add(deviceId);
        return BackendStub.ok(new JsonObject());
    }

    private BackendStub.Reply removeDevice(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        if (!devicesOf(BackendStub.idOf(user)).remove(request.field("deviceId"))) {
            return BackendStub.error(404, "No such device");
        }
        return BackendStub.ok(new JsonObject());
    }
}
