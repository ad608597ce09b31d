package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the study area of the organisation's server (stubs/backend): the courses' global
 * folders that the folder picker browses, in memory and seeded with a little data. Lists page,
 * search and sort as a request asks.
 */
final class Study {

    /** Global folders: folderId, courseId, parentId (0 at the top) and folderName. */
    private final List<JsonObject> globalFolders = new CopyOnWriteArrayList<>();

    private Study() {
        globalFolder(11, 1, 0, "Algebra");
        globalFolder(12, 1, 0, "Geometry");
        globalFolder(13, 1, 11, "Linear equations");
        globalFolder(14, 2, 0, "Mechanics");
    }

    static void register(BackendStub stub) {
        Study study = new Study();
        stub.route("GET v3/course/globalFolder/live/folder/list", study::globalFolders);
        stub.drawerOption("Course folders", "GLOBAL_FOLDER", "1,2", BackendStub.TUTOR);
    }

    private void globalFolder(int id, int courseId, int parentId, String name) {
        JsonObject folder = new JsonObject();
        folder.addProperty("folderId", id);
        folder.addProperty("courseId", courseId);
        folder.addProperty("parentId", parentId);
        folder.addProperty("folderName", name);
        globalFolders.add(folder);
    }

    /** The folders of the courses named in courseIds ("[1,2]") under parentFolderId, a page at a time. */
    private BackendStub.Reply globalFolders(BackendStub.Request request) {
        List<Integer> courses = ids(request.query.get("courseIds"));
        int parent = number(request.query.get("parentFolderId"), 0);
        List<JsonObject> found = matching(globalFolders, folder -> courses.contains(folder.get("courseId").getAsInt())
                && folder.get("parentId").getAsInt() == parent, "folderName", request.query.get("search"));
        JsonArray page = new JsonArray();
        for (JsonObject folder : page(found, request.query.get("limit"), request.query.get("offset"))) {
            JsonObject item = folder.deepCopy();
            int id = folder.get("folderId").getAsInt();
            item.addProperty("hasSubFolders", globalFolders.stream().anyMatch(f -> f.get("parentId").getAsInt() == id) ? 1 : 0);
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("folderDetailsResult", page);
        data.addProperty("folderCount", found.size());
        return BackendStub.ok(data);
    }

    // ---------------------------------------------------------------------------------------
    // Lists: filter, search, page
    // ---------------------------------------------------------------------------------------

    /** The items that pass [filter] and whose [field] holds [search] (any case; a blank search keeps all). */
    static List<JsonObject> matching(List<JsonObject> items, Predicate<JsonObject> filter, String field, String search) {
        String query = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        return items.stream().filter(filter)
                .filter(item -> query.isEmpty() || item.get(field).getAsString().toLowerCase(Locale.ROOT).contains(query))
                .collect(Collectors.toList());
    }

    /** The page of [items] that limit and offset ask for (all of them when no limit is given). */
    static List<JsonObject> page(List<JsonObject> items, String limit, String offset) {
        int from = Math.min(number(offset, 0), items.size());
        int to = limit == null || limit.isEmpty() ? items.size() : Math.min(items.size(), from + number(limit, 0));
        return new ArrayList<>(items.subList(from, to));
    }

    static int number(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The numbers in a list such as "[1,2]" or "1,2". */
    static List<Integer> ids(String list) {
        List<Integer> ids = new ArrayList<>();
        if (list == null) return ids;
        for (String part : list.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!part.isEmpty()) ids.add(number(part, -1));
        }
        return ids;
    }
}
