package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The wallet area of the backend stand-in: each user's wallet transactions, newest first, of a
 * period and a page at a time (wallet/v1/transactions), and a receipt per recharge
 * (wallet/v1/receipts/{id}). A wallet starts with SEEDED transactions, one every three days back
 * from today: recharges of 500 and SMS packs of 200 by turns.
 */
final class Wallet {

    static final int SEEDED = 30;

    private final BackendStub stub;
    /** Each user's transactions, newest first; "date" is the day it was made. */
    private final Map<Integer, List<JsonObject>> transactions = new ConcurrentHashMap<>();
    private final AtomicInteger nextTransactionId = new AtomicInteger(1000);

    private Wallet(BackendStub stub) {
        this.stub = stub;
    }

    static void register(BackendStub stub) {
        Wallet area = new Wallet(stub);
        stub.route("GET wallet/v1/transactions", area::transactions);
        stub.route("GET wallet/v1/receipts/*", area::receipt);
        stub.drawerOption("Wallet history", "WALLET_HISTORY", null, BackendStub.TUTOR);
    }

    private List<JsonObject> transactionsOf(JsonObject user) {
        return transactions.computeIfAbsent(BackendStub.idOf(user), id -> {
            List<JsonObject> seeded = new ArrayList<>();
            for (int i = 0; i < SEEDED; i++) {
                boolean recharge = i % 2 == 0;
                seeded.add(transaction(recharge ? 500 : 200, recharge, LocalDate.now().minusDays(3L * i)));
            }
            return seeded;
        });
    }

    private JsonObject transaction(double amount, boolean credit, LocalDate date) {
        String id = "TXN" + nextTransactionId.getAndIncrement();
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionId", id);
        transaction.addProperty("sourceValue", credit ? "Wallet recharge" : "SMS pack");
        transaction.addProperty("description", credit ? "Money added to the wallet" : "Paid from the wallet");
        transaction.addProperty("amount", amount);
        transaction.addProperty("type", credit ? "credit" : "debit");
        if (credit) transaction.addProperty("receiptUrl", stub.baseUrl() + "wallet/v1/receipts/" + id);
        transaction.addProperty("date", date.toString());
        return transaction;
    }

    /** The transactions made from startDate to endDate (yyyy-MM-dd, both included), a page of them. */
    private BackendStub.Reply transactions(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        LocalDate start = LocalDate.parse(request.query.getOrDefault("startDate", LocalDate.MIN.toString()));
        LocalDate end = LocalDate.parse(request.query.getOrDefault("endDate", LocalDate.now().toString()));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        JsonArray page = new JsonArray();
        transactionsOf(user).stream()
                .filter(t -> {
                    LocalDate date = LocalDate.parse(t.get("date").getAsString());
                    return !date.isBefore(start) && !date.isAfter(end);
                })
                .skip(offset).limit(limit)
                .forEach(t -> page.add(t.deepCopy()));
        JsonObject data = new JsonObject();
        data.add("transactionHistory", page);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply receipt(BackendStub.Request request) {
        String id = request.segment(3);
        for (List<JsonObject> list : transactions.values()) {
            for (JsonObject transaction : list) {
                if (transaction.get("transactionId").getAsString().equals(id)) return BackendStub.ok(transaction.deepCopy());
            }
        }
        return BackendStub.error(404, "No such receipt");
    }
}
