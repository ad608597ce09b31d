package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The credits area of the backend stand-in: what each credit-earning action of the org is worth
 * (credits/info), and each user's coins: their history, newest first, a page at a time (credits),
 * and a redeem for SMS (v3/redeemCoins/smsRecharge) in whole steps of COINS_PER_STEP, refused
 * beyond the balance. A user starts with SEEDED_BONUSES referral bonuses of 10 coins.
 */
final class Credits {

    static final int COINS_PER_STEP = 100;
    /** Coins to SMS ("coins/sms" as the app reads it): 1 SMS for 2 coins. */
    static final String SMS_COINS_RATIO = "1/2";
    static final int SEEDED_BONUSES = 25;

    /** The org's credit values: an action and the credits it earns. */
    private final Object[][] values = {
            {"A friend signs up with your referral", 50},
            {"A student buys one of your courses", 20},
            {"A student attends your live class", 5}};

    private final BackendStub stub;
    /** Each user's coin history, newest first. */
    private final Map<Integer, List<JsonObject>> histories = new ConcurrentHashMap<>();

    private Credits(BackendStub stub) {
        this.stub = stub;
    }

    static void register(BackendStub stub) {
        Credits area = new Credits(stub);
        stub.route("GET credits/info", area::creditValues);
        stub.route("GET credits", area::history);
        stub.route("POST v3/redeemCoins/smsRecharge", area::redeem);
        stub.drawerOption("Credits", "SCREEN_CREDITS", null, BackendStub.TUTOR);
        stub.drawerOption("Credit values", "SCREEN_CREDIT_VALUES", null, BackendStub.TUTOR);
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

    private List<JsonObject> historyOf(JsonObject user) {
        return histories.computeIfAbsent(BackendStub.idOf(user), id -> {
            List<JsonObject> seeded = new ArrayList<>();
            Instant at = Instant.now();
            for (int i = 0; i < SEEDED_BONUSES; i++) {
                seeded.add(entry(10, "credit", "Referral bonus", at.minus(i, ChronoUnit.DAYS)));
            }
            return seeded;
        });
    }

    private static JsonObject entry(int amount, String type, String action, Instant at) {
        JsonObject entry = new JsonObject();
        entry.addProperty("amount", amount);
        entry.addProperty("type", type);
        entry.addProperty("action", action);
        entry.addProperty("createdAt", BackendStub.TIMESTAMP.format(at));
        return entry;
    }

    private static int balanceOf(List<JsonObject> history) {
        return history.stream().mapToInt(entry -> entry.get("amount").getAsInt()).sum();
    }

    private BackendStub.Reply history(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        List<JsonObject> history = historyOf(user);
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        JsonArray page = new JsonArray();
        synchronized (history) {
            for (int i = offset; i < Math.min(history.size(), offset + limit); i++) page.add(history.get(i).deepCopy());
        }
        JsonObject credit = new JsonObject();
        credit.addProperty("totalCredits", String.valueOf(balanceOf(history)));
        credit.add("creditsHistory", page);
        credit.addProperty("coinsPerStep", COINS_PER_STEP);
        credit.addProperty("smsCoinsRatio", SMS_COINS_RATIO);
        JsonObject json = new JsonObject();
        json.add("credit", credit);
        return new BackendStub.Reply(200, json);
    }

    private BackendStub.Reply redeem(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        int coins = request.body.get("coins").getAsInt();
        if (coins <= 0 || coins % COINS_PER_STEP != 0) {
            return BackendStub.error(400, "Coins are redeemed in steps of " + COINS_PER_STEP);
        }
        List<JsonObject> history = historyOf(user);
        synchronized (history) {
            if (coins > balanceOf(history)) return BackendStub.error(400, "Not enough coins");
            String[] ratio = SMS_COINS_RATIO.split("/");
            int sms = coins * Integer.parseInt(ratio[0]) / Integer.parseInt(ratio[1]);
            history.add(0, entry(-coins, "debit", "Redeemed for " + sms + " SMS", Instant.now()));
        }
        return BackendStub.ok(new JsonObject());
    }
}
