package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The wallet area of the backend stand-in: each user's wallet, its balance the sum of its
 * transactions (wallet/v1/credits); the transactions, newest first, of a period and a page at a
 * time (wallet/v1/transactions), with a receipt per recharge (wallet/v1/receipts/{id}); recharge
 * orders (wallet/v1/recharge/create/order), each an order at the payment gateway (stubs/gateway),
 * PENDING until the gateway holds a payment for it (which adds its money), and their status
 * (wallet/v1/status/order, each request counted);
 * and SMS bought with the wallet's money (messageRecharge/order), refused beyond the balance.
 * A wallet starts with SEEDED transactions, one every three days back from today: recharges of
 * 500 and SMS packs of 200 by turns.
 */
public final class Wallet {

    static final int SEEDED = 30;

    private final BackendStub stub;
    /** Each user's transactions, newest first; "date" is the day it was made. */
    private final Map<Integer, List<JsonObject>> transactions = new ConcurrentHashMap<>();
    private final AtomicInteger nextTransactionId = new AtomicInteger(1000);
    /** Recharge orders by id: "userId", "amount" (rupees), "gatewayOrderId" and "status". */
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> statusRequests = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrderId = new AtomicInteger(1);

    private Wallet(BackendStub stub) {
        this.stub = stub;
    }

    static void register(BackendStub stub) {
        Wallet area = new Wallet(stub);
        stub.addArea(area);
        stub.route("GET wallet/v1/credits", area::balance);
        stub.route("GET wallet/v1/transactions", area::transactions);
        stub.route("GET wallet/v1/receipts/*", area::receipt);
        stub.route("POST wallet/v1/recharge/create/order", area::createOrder);
        stub.route("GET wallet/v1/status/order", area::orderStatus);
        stub.route("POST messageRecharge/order", area::payFromWallet);
        stub.drawerOption("Wallet", "SCREEN_WALLET", null, BackendStub.TUTOR);
        stub.drawerOption("Wallet history", "SCREEN_WALLET_HISTORY", null, BackendStub.TUTOR);
    }

    /** The wallet area of [stub]. */
    public static Wallet of(BackendStub stub) {
        return stub.area(Wallet.class);
    }

    /** A pending recharge order is paid once the gateway holds a payment for it: its money goes to the wallet. */
    private void settle(JsonObject order) {
        synchronized (order) {
            if (!order.get("status").getAsString().equals("PENDING")
                    || gateway.PaymentGateway.paymentOf(order.get("gatewayOrderId").getAsString()) == null) return;
            order.addProperty("status", "SUCCESS");
            transactionsOf(order.get("userId").getAsInt())
                    .add(0, transaction(order.get("amount").getAsDouble(), true, LocalDate.now()));
        }
    }

    /** How many times the status of [orderId] was asked for. */
    public int statusRequests(String orderId) {
        return statusRequests.computeIfAbsent(orderId, id -> new AtomicInteger()).get();
    }

    private List<JsonObject> transactionsOf(int userId) {
        return transactions.computeIfAbsent(userId, id -> {
            List<JsonObject> seeded = new ArrayList<>();
            for (int i = 0; i < SEEDED; i++) {
                boolean recharge = i % 2 == 0;
                seeded.add(transaction(recharge ? 500 : 200, recharge, LocalDate.now().minusDays(3L * i)));
            }
            return Collections.synchronizedList(seeded);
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

    private double balanceOf(int userId) {
        List<JsonObject> list = transactionsOf(userId);
        synchronized (list) {
            return list.stream().mapToDouble(t -> (t.get("type").getAsString().equals("credit") ? 1 : -1)
                    * t.get("amount").getAsDouble()).sum();
        }
    }

    private BackendStub.Reply balance(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject balance = new JsonObject();
        balance.addProperty("availableCredits", balanceOf(BackendStub.idOf(user)));
        JsonObject json = new JsonObject();
        json.add("walletBalanceModel", balance);
        return new BackendStub.Reply(200, json);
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
        List<JsonObject> list = transactionsOf(BackendStub.idOf(user));
        synchronized (list) {
            list.stream()
                    .filter(t -> {
                        LocalDate date = LocalDate.parse(t.get("date").getAsString());
                        return !date.isBefore(start) && !date.isAfter(end);
                    })
                    .skip(offset).limit(limit)
                    .forEach(t -> page.add(t.deepCopy()));
        }
        JsonObject data = new JsonObject();
        data.add("transactionHistory", page);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply receipt(BackendStub.Request request) {
        String id = request.segment(3);
        for (List<JsonObject> list : transactions.values()) {
            synchronized (list) {
                for (JsonObject transaction : list) {
                    if (transaction.get("transactionId").getAsString().equals(id)) return BackendStub.ok(transaction.deepCopy());
                }
            }
        }
        return BackendStub.error(404, "No such receipt");
    }

    /** A recharge of unitsRecharged rupees; "amount" is the same in paise. */
    private BackendStub.Reply createOrder(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        double rupees = request.body.get("unitsRecharged").getAsDouble();
        long paise = request.body.get("amount").getAsLong();
        if (rupees <= 0 || paise != Math.round(rupees * 100)) return BackendStub.error(400, "Invalid amount");
        String orderId = "WO" + nextOrderId.getAndIncrement();
        gateway.PaymentGateway.Order gatewayOrder = gateway.PaymentGateway.createOrder(paise, orderId);
        JsonObject order = new JsonObject();
        order.addProperty("userId", BackendStub.idOf(user));
        order.addProperty("amount", rupees);
        order.addProperty("gatewayOrderId", gatewayOrder.getId());
        order.addProperty("status", "PENDING");
        orders.put(orderId, order);
        return BackendStub.ok(CourseStore.checkoutOf(orderId, gatewayOrder));
    }

    private BackendStub.Reply orderStatus(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        String orderId = request.query.get("orderId");
        JsonObject order = orderId == null ? null : orders.get(orderId);
        if (order == null || order.get("userId").getAsInt() != BackendStub.idOf(user)) {
            return BackendStub.error(404, "No such order");
        }
        statusRequests.computeIfAbsent(orderId, id -> new AtomicInteger()).incrementAndGet();
        settle(order);
        JsonObject status = new JsonObject();
        status.addProperty("orderId", orderId);
        status.addProperty("status", order.get("status").getAsString());
        return BackendStub.ok(status);
    }

    /** SMS bought with "amount" paise of the wallet's money. */
    private BackendStub.Reply payFromWallet(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        if (!"WALLET".equals(request.field("gatewayCode"))) return BackendStub.error(400, "Not a wallet payment");
        double rupees = request.body.get("amount").getAsLong() / 100.0;
        List<JsonObject> list = transactionsOf(BackendStub.idOf(user));
        synchronized (list) {
            if (rupees <= 0 || rupees > balanceOf(BackendStub.idOf(user))) {
                return BackendStub.error(400, "Not enough money in the wallet");
            }
            list.add(0, transaction(rupees, false, LocalDate.now()));
        }
        return BackendStub.ok(new JsonObject());
    }
}
