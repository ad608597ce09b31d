package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat groups of the backend stand-in: each group's name and members (whether each may reply),
 * in memory. Members are listed a page at a time and searched by name (v2/chats/participants/get);
 * a group is created (v2/chats/conversations/add), renamed or loses a member
 * (v2/chats/conversations/update), and a member's replies are turned on or off
 * (v2/chats/participants/update). Tutors reach the seeded group from the drawer.
 */
public final class ChatGroups {

    /** A member of a group. */
    public static final class Member {
        public final int id;
        public final String name;
        public volatile int canReply = 1;

        Member(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A group: its name and members. */
    public static final class Group {
        public volatile String name;
        public final List<Member> members = new CopyOnWriteArrayList<>();

        Group(String name) {
            this.name = name;
        }
    }

    /** The groups by conversation id. */
    public final Map<String, Group> groups = new ConcurrentHashMap<>();

    private final BackendStub stub;

    private ChatGroups(BackendStub stub) {
        this.stub = stub;
        Group group = new Group("Class 10 doubts");
        String[] names = {"Riya Sen", "Arjun Mehta", "Kavya Nair", "Dev Malhotra"};
        for (int i = 0; i < names.length; i++) group.members.add(new Member(101 + i, names[i]));
        groups.put("g1", group);
    }

    static void register(BackendStub stub) {
        ChatGroups area = new ChatGroups(stub);
        stub.addArea(area);
        stub.route("GET v2/chats/participants/get", area::participants);
        stub.route("POST v2/chats/conversations/add", area::create);
        stub.route("POST v2/chats/conversations/update", area::update);
        stub.route("POST v2/chats/participants/update", area::updateParticipant);
        stub.drawerOption("Chat group", "CHAT_PARTICIPANTS", "g1", "Class 10 doubts", BackendStub.TUTOR);
    }

    /** The chat groups area of [stub]. */
    public static ChatGroups of(BackendStub stub) {
        return stub.area(ChatGroups.class);
    }

    private BackendStub.Reply participants(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        Group group = groups.get(request.query.get("_conversationId"));
        if (group == null) return BackendStub.error(404, "No such conversation");
        String search = request.query.getOrDefault("search", "").toLowerCase();
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
        JsonArray list = new JsonArray();
        group.members.stream().filter(member -> member.name.toLowerCase().contains(search))
                .skip(offset).limit(limit).forEach(member -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", member.id);
                    item.addProperty("name", member.name);
                    item.addProperty("canReply", member.canReply);
                    list.add(item);
                });
        JsonObject page = new JsonObject();
        page.add("participantList", list);
        JsonObject json = new JsonObject();
        json.add("participantsResponse", page);
        return new BackendStub.Reply(200, json);
    }

    private BackendStub.Reply create(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        String name = request.field("conversationName");
        if (name == null || name.isBlank()) return BackendStub.error(400, "A group name is required");
        Group group = new Group(name);
        for (JsonElement id : request.body.getAsJsonArray("participantList")) {
            groups.values().stream().flatMap(other -> other.members.stream())
                    .filter(member -> member.id == id.getAsInt()).findFirst()
                    .ifPresent(member -> group.members.add(new Member(member.id, member.name)));
        }
        String conversationId = "g" + (groups.size() + 1);
        groups.put(conversationId, group);
        JsonObject detail = new JsonObject();
        detail.addProperty("conversationId", conversationId);
        JsonObject json = new JsonObject();
        json.add("conversationDetail", detail);
        return new BackendStub.Reply(200, json);
    }

    /** A new name, or (action 0) the members of participantIdList leave the group. */
    private BackendStub.Reply update(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        Group group = groups.get(request.field("_conversationId"));
        if (group == null) return BackendStub.error(404, "No such conversation");
        String name = request.field("conversationName");
        if (name != null) {
            if (name.isBlank()) return BackendStub.error(400, "A group name is required");
            group.name = name;
        } else if ("0".equals(request.field("action")) && request.body.has("participantIdList")) {
            for (JsonElement id : request.body.getAsJsonArray("participantIdList")) {
                group.members.removeIf(member -> member.id == id.getAsInt());
            }
        }
        return message("Conversation updated");
    }

    private BackendStub.Reply updateParticipant(BackendStub.Request request) {
        if (stub.userOf(request) == null) return BackendStub.error(401, "Not logged in");
        Group group = groups.get(request.field("_conversationId"));
        if (group == null) return BackendStub.error(404, "No such conversation");
        String id = request.field("participantId"), canReply = request.field("canReply");
        Member member = group.members.stream().filter(it -> String.valueOf(it.id).equals(id)).findFirst().orElse(null);
        if (member == null) return BackendStub.error(404, "No such participant");
        if (canReply != null) member.canReply = Integer.parseInt(canReply);
        return message("Participant updated");
    }

    private static BackendStub.Reply message(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return new BackendStub.Reply(200, json);
    }
}
