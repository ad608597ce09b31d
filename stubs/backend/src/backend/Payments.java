/*
 * Keeps in-memory fee records for students, built on first request by recordOf with three
 * 5000-amount instalments taxed at 18 percent (the first paid, the second overdue, the third
 * upcoming and EMI-enabled). A single nextId counter numbers records, instalments and orders.
 * Tutor routes look an instalment up by record and instalment id, and may send a reminder or
 * record a payment only while it is unpaid. A student's order sums each chosen instalment as
 * amount times (100 + tax), so 5000 becomes 590000, and opens a gateway order. payFee marks those
 * instalments paid only after CourseStore.unpaid returns no error reply. The shared maps are
 * touched only from synchronized methods.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The payments area of the backend stand-in: each student's fee record of three instalments (one
 * paid, one due, one upcoming that may be paid by EMI), seeded when first asked for; a tutor
 * records a payment or reminds the student, a student asks for an EMI plan; receipts.
 */
final class Payments {

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final BackendStub stub;
    /** Fee records by student id: id, studentId, name, instalments. */
    private final Map<Integer, JsonObject> records = new HashMap<>();
    /** A student's fee orders by id: "userId", "instalmentIds" and "gatewayOrderId". */
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(700);

    private Payments(BackendStub stub) {
        this.stub = stub;
    }

    static Payments register(BackendStub stub) {
        Payments area = new Payments(stub);
        stub.route("GET fees/record/*/instalment/*/reminder", area::remind);
        stub.route("POST fees/record/payment", area::recordPayment);
        stub.route("POST v2/fees/ezCred/lead/create", area::emiLead);
        stub.route("GET fees/receipts/*", area::receipt);
        stub.route("POST students/fees/transactions/order", area::feeOrder);
        stub.route("POST students/fees/transactions/pay", area::payFee);
        stub.drawerOption("Student profile", "SCREEN_PROFILE", "501", Attendance.nameOf(501), BackendStub.TUTOR);
        return area;
    }

    private static String day(long daysFromNow) {
        return ISO.format(Instant.now().plus(daysFromNow, ChronoUnit.DAYS));
    }

    private JsonObject instalment(JsonObject record, int number, String name, long dueInDays) {
        JsonObject instalment = new JsonObject();
        instalment.addProperty("id", nextId.incrementAndGet());
        instalment.addProperty("userFeeId", record.get("id").getAsInt());
        instalment.addProperty("transactionName", name);
        instalment.addProperty("instalmentNumber", number);
        instalment.addProperty("discountedAmount", 5000);
        instalment.addProperty("taxType", 1);
        instalment.addProperty("taxValue", 18);
        instalment.addProperty("dueDate", day(dueInDays));
        instalment.addProperty("isActive", 1);
        instalment.addProperty("isPaid", 0);
        return instalment;
    }

    private void markPaid(JsonObject instalment, String mode, String remarks) {
        instalment.addProperty("isPaid", 1);
        instalment.addProperty("paymentMode", mode);
        instalment.addProperty("receiptDate", day(0));
        instalment.addProperty("receiptUrl", stub.baseUrl() + "fees/receipts/" + instalment.get("id").getAsInt());
        if (remarks != null && !remarks.isEmpty()) instalment.addProperty("remarks", remarks);
    }

    /** A student's fee record, made on first asking; [name] names a student not seen before. */
    private JsonObject recordOf(int studentId, String name) {
        return records.computeIfAbsent(studentId, id -> {
            JsonObject record = new JsonObject();
            record.addProperty("id", nextId.incrementAndGet());
            JsonObject student = new JsonObject();
            student.addProperty("studentId", studentId);
            student.addProperty("name", name);
            JsonArray instalments = new JsonArray();
            JsonObject first = instalment(record, 1, "Term 1", -40);
            markPaid(first, "UPI", null);
            instalments.add(first);
            instalments.add(instalment(record, 2, "Term 2", -5));
            JsonObject third = instalment(record, 3, "Term 3", 25);
            third.addProperty("ezEMIActive", 1);
            instalments.add(third);
            record.add("student", student);
            record.add("instalments", instalments);
            return record;
        });
    }

    /** The fee summary and instalments of a student, as their profile's payments tab shows them. */
    synchronized JsonObject paymentsOf(int studentId, JsonObject caller) {
        String name = caller.get("id").getAsInt() == studentId ? caller.get("name").getAsString() : Attendance.nameOf(studentId);
        JsonObject record = recordOf(studentId, name);
        double total = 0, paid = 0;
        JsonArray due = new JsonArray(), upcoming = new JsonArray(), done = new JsonArray();
        for (JsonElement element : record.getAsJsonArray("instalments")) {
            JsonObject instalment = element.getAsJsonObject().deepCopy();
            instalment.add("student", record.get("student"));
            double amount = instalment.get("discountedAmount").getAsDouble() * 1.18;
            total += amount;
            if (instalment.get("isPaid").getAsInt() == 1) {
                paid += amount;
                done.add(instalment);
            } else if (Instant.from(ISO.parse(instalment.get("dueDate").getAsString())).isBefore(Instant.now())) {
                due.add(instalment);
            } else {
                upcoming.add(instalment);
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("totalAmount", total);
        summary.addProperty("paidAmount", paid);
        summary.addProperty("taxValue", 18);
        JsonObject instalments = new JsonObject();
        instalments.add("dueInstalments", due);
        instalments.add("upcomingInstalments", upcoming);
        instalments.add("paidInstalments", done);
        JsonObject responseData = new JsonObject();
        responseData.add("summary", summary);
        responseData.add("instalmentData", instalments);
        JsonObject data = new JsonObject();
        data.add("responseData", responseData);
        return data;
    }

    /** The instalment [instalmentId] of the fee record [recordId], or null. */
    private JsonObject find(String recordId, String instalmentId) {
        for (JsonObject record : records.values()) {
            if (!record.get("id").getAsString().equals(recordId)) continue;
            for (JsonElement instalment : record.getAsJsonArray("instalments")) {
                if (instalment.getAsJsonObject().get("id").getAsString().equals(instalmentId)) return instalment.getAsJsonObject();
            }
        }
        return null;
    }

    /** An instalment a tutor acts on: unpaid and active, else the error reply's message. */
    private Object unpaidForTutor(BackendStub.Request request, String recordId, String instalmentId) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        if (user.get("type").getAsInt() != BackendStub.TUTOR) return BackendStub.error(403, "Only a tutor can do this");
        JsonObject instalment = find(recordId, instalmentId);
        if (instalment == null) return BackendStub.error(404, "No such instalment");
        if (instalment.get("isPaid").getAsInt() == 1) return BackendStub.error(409, "The instalment is paid");
        return instalment;
    }

    private synchronized BackendStub.Reply remind(BackendStub.Request request) {
        Object found = unpaidForTutor(request, request.segment(2), request.segment(4));
        if (found instanceof BackendStub.Reply) return (BackendStub.Reply) found;
        JsonObject instalment = (JsonObject) found;
        instalment.addProperty("reminders", instalment.has("reminders") ? instalment.get("reminders").getAsInt() + 1 : 1);
        JsonObject data = new JsonObject();
        data.addProperty("message", "Reminder sent");
        return BackendStub.ok(data);
    }

    private synchronized BackendStub.Reply recordPayment(BackendStub.Request request) {
        Object found = unpaidForTutor(request, request.field("userFeeId"), request.field("instalmentId"));
        if (found instanceof BackendStub.Reply) return (BackendStub.Reply) found;
        String mode = request.field("paymentMode");
        if (mode == null || mode.isBlank()) return BackendStub.error(400, "A payment mode is required");
        markPaid((JsonObject) found, mode, request.field("remarks"));
        return BackendStub.ok(new JsonObject());
    }

    /** A student asks for an EMI plan of an unpaid instalment that offers one. */
    private synchronized BackendStub.Reply emiLead(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject record = records.get(user.get("id").getAsInt());
        JsonObject instalment = record == null ? null : find(record.get("id").getAsString(), request.field("instalmentId"));
        if (instalment == null || !instalment.has("ezEMIActive")) return BackendStub.error(404, "No EMI plan for this instalment");
        instalment.addProperty("emiRequested", 1);
        return BackendStub.ok(new JsonObject());
    }

    /** A student's order of their unpaid instalments, for their amount with tax, with its order at the payment gateway. */
    private synchronized BackendStub.Reply feeOrder(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject record = records.get(user.get("id").getAsInt());
        JsonArray ids = request.body.getAsJsonArray("transactionIds");
        if (record == null || ids == null || ids.size() == 0) return BackendStub.error(404, "No such instalment");
        long amount = 0;
        for (JsonElement id : ids) {
            JsonObject instalment = find(record.get("id").getAsString(), id.getAsString());
            if (instalment == null || instalment.get("isPaid").getAsInt() == 1) return BackendStub.error(409, "The instalment is paid or unknown");
            double tax = instalment.get("taxType").getAsInt() == 1 ? instalment.get("taxValue").getAsDouble() : 0;
            amount += Math.round(instalment.get("discountedAmount").getAsDouble() * (100 + tax));
        }
        String orderId = "FEE-" + nextId.incrementAndGet();
        gateway.PaymentGateway.Order gatewayOrder = gateway.PaymentGateway.createOrder(amount, orderId);
        JsonObject order = new JsonObject();
        order.addProperty("userId", user.get("id").getAsInt());
        order.add("instalmentIds", ids);
        order.addProperty("gatewayOrderId", gatewayOrder.getId());
        orders.put(orderId, order);
        return BackendStub.ok(CourseStore.checkoutOf(orderId, gatewayOrder));
    }

    /** The payment of a fee order: only a payment the gateway holds for that order pays its instalments. */
    private synchronized BackendStub.Reply payFee(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return BackendStub.error(401, "Not logged in");
        JsonObject order = orders.get(String.valueOf(request.field("orderId")));
        BackendStub.Reply unpaid = CourseStore.unpaid(user, order, request);
        if (unpaid != null) return unpaid;
        JsonObject record = records.get(user.get("id").getAsInt());
        for (JsonElement id : order.getAsJsonArray("instalmentIds")) {
            JsonObject instalment = find(record.get("id").getAsString(), id.getAsString());
            if (instalment.get("isPaid").getAsInt() == 0) markPaid(instalment, "Online", null);
        }
        return BackendStub.ok(new JsonObject());
    }

    /** A paid instalment's receipt. */
    private synchronized BackendStub.Reply receipt(BackendStub.Request request) {
        for (JsonObject record : records.values()) {
            JsonObject instalment = find(record.get("id").getAsString(), request.segment(2));
            if (instalment != null && instalment.get("isPaid").getAsInt() == 1) {
                JsonObject receipt = instalment.deepCopy();
                receipt.add("student", record.get("student"));
                return BackendStub.ok(receipt);
            }
        }
        return BackendStub.error(404, "No such receipt");
    }
}
