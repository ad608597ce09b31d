package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The credits area of the backend stand-in: what each credit-earning action of the org is worth
 * (credits/info).
 */
final class Credits {

    /** The org's credit values: an action and the credits it earns. */
    private final Object[][] values = {
            {"A friend signs up with your referral", 50},
            {"A student buys one of your courses", 20},
            {"A student attends your live class", 5}};

    static void register(BackendStub stub) {
        Credits area = new Credits();
        stub.route("GET credits/info", area::creditValues);
        stub.drawerOption("Credit values", "CREDIT_VALUES", null, BackendStub.TUTOR);
    }

    private BackendStub.Reply creditValues(BackendStub.Request request) {
        JsonArray items = new JsonArray();
        for (Object[] value : values) {
            JsonObject item = new JsonObject();
            item.addProperty("text", (String) value[0]);
            item.addProperty("amount", (Integer) value[1]);
            items.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("creditInfoItems", items);
        JsonObject json = new JsonObject();
        json.add("creditInfo", info);
        return new BackendStub.Reply(200, json);
    }
}
