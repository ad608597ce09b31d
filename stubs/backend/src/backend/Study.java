/*
 * Keeps the study area's data in memory: batches, study-material folders and files, tags, batch
 * links, video folders and videos, free tests and their folders, batch tests, uploaded bytes and
 * the courses' global folders, all seeded in the constructor. Most new items take both their id
 * and their createdAt from the one counter nextId, so a later item always sorts as newer. register
 * builds the single instance, binds each route to a handler and adds the drawer options. Most
 * handlers answer 401 without a signed-in user, then read path segments, query or body and change
 * the shared lists. Listings run through matching, then sorted, then page, and reply with deep
 * copies. Deleting a folder also removes its files or videos and its subfolders, recursively.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the study area of the organisation's server (stubs/backend), in memory and seeded
 * with a little data: batches; study-material folders and their files (free, or a batch's), the
 * tags folders are filed under and a batch's external link; uploaded files; the courses' global
 * folders that the folder picker browses. Lists page, search, filter and sort as a request asks.
 */
final class Study {

    /** The code of the seeded batch, owned by user 1 (the organisation's first tutor). */
    static final String BATCH_CODE = "MATH7";

    private final BackendStub stub;
    private final AtomicInteger nextId = new AtomicInteger(100);
    /** Batches: batchId, batchCode, name, ownerId. */
    private final List<JsonObject> batches = new CopyOnWriteArrayList<>();
    /** Study-material folders: id, name, parentFolderId, batchId (0 for free material), tags (ids), createdAt. */
    private final List<JsonObject> folders = new CopyOnWriteArrayList<>();
    /** Files of those folders: id, fileName, format, public_id, url, folderId, batchId, createdAt. */
    private final List<JsonObject> files = new CopyOnWriteArrayList<>();
    /** The tags folders are filed under: id, name. */
    private final List<JsonObject> tags = new CopyOnWriteArrayList<>();
    /** The batches' external study-material links, by batch code. */
    private final Map<String, JsonObject> links = new ConcurrentHashMap<>();
    /** Video folders: id, name, parentFolderId, batchCode ("" for the free videos), tags, createdAt. */
    private final List<JsonObject> videoFolders = new CopyOnWriteArrayList<>();
    /** Videos: id, title, type, key or url and host, duration, isHidden (1 hides it from students), folderId, batchCode, createdAt. */
    private final List<JsonObject> videos = new CopyOnWriteArrayList<>();
    /**
     * Free tests and their folders (type "folder"): id, name, type, parentId ("0" at the top),
     * testURL, noOfAttempts, the window they are open in (epochStartTime, epochEndTime; none for any
     * time), isShared (0 while only the tutors have it), createdAt.
     */
    private final List<JsonObject> sharedTests = new CopyOnWriteArrayList<>();
    /** Batches' tests: batchTestId, testName, testType (2 online), testDateType (2 once over), isAttempted, batchCode, createdAt. */
    private final List<JsonObject> batchTests = new CopyOnWriteArrayList<>();
    /** Uploaded files' contents, by the key they are stored under. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Global folders: folderId, courseId, parentId (0 at the top) and folderName. */
    private final List<JsonObject> globalFolders = new CopyOnWriteArrayList<>();

    private Study(BackendStub stub) {
        this.stub = stub;
        JsonObject batch = new JsonObject();
        batch.addProperty("batchId", 7);
        batch.addProperty("batchCode", BATCH_CODE);
        batch.addProperty("name", "Maths 7");
        batch.addProperty("ownerId", 1);
        batches.add(batch);
        tag("Algebra");
        tag("Revision");
        JsonObject notes = folder("Chapter notes", 0, 0);
        file("Syllabus.pdf", notes.get("id").getAsInt(), 0);
        for (int sheet = 1; sheet <= 21; sheet++) {
            file(String.format(Locale.ROOT, "Worksheet %02d.pdf", sheet), 0, 0);
        }
        folder("Batch notes", 0, 7);
        JsonObject lectures = videoFolder("Lectures", 0, "");
        video("Fractions explained", "YOUTUBE", "fr4ct10ns01", lectures.get("id").getAsInt(), "");
        video("Welcome", "YOUTUBE", "w3lc0m3v1d0", 0, "");
        video("Lab safety", "EXO_HOSTED", stub.baseUrl() + "files/lab-safety.mp4", 0, "");
        long day = 24 * 60 * 60 * 1000L, now = System.currentTimeMillis();
        sharedTest("Mock exams", "folder", "0", null, null, 1);
        sharedTest("Weekly quiz 1", "test", "0", now - day, now + 7 * day, 1);
        sharedTest("Final mock", "test", "0", now + 2 * day, now + 3 * day, 1);
        sharedTest("Mock 1", "test", sharedTests.get(0).get("id").getAsString(), null, null, 1);
        sharedTest("Chapter test 4", "test", "0", null, null, 0);
        batchTest("Unit test 1", 2, 1);
        batchTest("Algebra test", 1, 0);
        videoFolder("Unit 1", 0, BATCH_CODE);
        video("Algebra basics", "YOUTUBE", "alg3bra0001", 0, BATCH_CODE);
        video("Quiz answers", "YOUTUBE", "qu1zansw3rs", 0, BATCH_CODE).addProperty("isHidden", 1);
        globalFolder(11, 1, 0, "Algebra");
        globalFolder(12, 1, 0, "Geometry");
        globalFolder(13, 1, 11, "Linear equations");
        globalFolder(14, 2, 0, "Mechanics");
    }

    static void register(BackendStub stub) {
        Study study = new Study(stub);
        stub.route("GET v2/batches/*/overview", study::batchDetails);
        stub.route("POST v2/folder/*", study::folderContents);
        stub.route("GET v2/tags", study::tags);
        stub.route("POST v2/folders", request -> study.createFolder(request, 0));
        stub.route("POST v2/folders/*", request -> study.createFolder(request, Integer.parseInt(request.segment(2))));
        stub.route("PATCH v2/folders/*", request -> study.rename(request, study.folders, 2, "name", "name"));
        stub.route("DELETE v2/folders", study::deleteFolders);
        stub.route("POST v2/attachments", study::addFiles);
        stub.route("POST v2/documents", study::addFiles);
        stub.route("POST v2/folder/file/*", request -> study.rename(request, study.files, 3, "name", "fileName"));
        stub.route("DELETE v2/attachments", request -> study.deleteFiles(request, "attachmentsIdColl"));
        stub.route("DELETE v2/documents", request -> study.deleteFiles(request, "documentsIdColl"));
        stub.route("POST v2/batches/*/study-material", study::setLink);
        stub.route("POST v2/users/getS3SignedUrl", study::uploadAddress);
        stub.route("PUT uploads/*", study::upload);
        stub.route("POST v2/videos/folder/*", request -> study.videoFolder(request, "", 3, false));
        stub.route("POST v2/resourcesV2/*/*", request -> study.videoFolder(request, request.segment(2), 3, false));
        stub.route("POST v2/students/resources/*/*", request -> study.videoFolder(request, request.segment(3), 4, true));
        stub.route("POST v2/videos/folders", request -> study.createVideoFolder(request, ""));
        stub.route("POST v2/resources/*", request -> study.createVideoFolder(request, request.segment(2)));
        stub.route("PATCH v2/videos/folders/*", request -> study.rename(request, study.videoFolders, 3, "name", "name"));
        stub.route("PATCH v2/resources/*/*", request -> study.rename(request, study.videoFolders, 3, "name", "name"));
        stub.route("DELETE v2/videos/folders", study::deleteVideoFolders);
        stub.route("DELETE v2/resources/*", study::deleteVideoFolders);
        stub.route("POST v2/videos", request -> study.addVideo(request, ""));
        stub.route("POST batches/*/resources", request -> study.addVideo(request, request.segment(1)));
        stub.route("PATCH v2/videos/*", request -> study.rename(request, study.videos, 2, "title", "title"));
        stub.route("POST v2/resource/*", request -> study.rename(request, study.videos, 2, "name", "title"));
        stub.route("PATCH batches/*/resources/*", study::setVideoHidden);
        stub.route("DELETE v2/videos", study::deleteVideos);
        stub.route("DELETE batches/*/resources/*", study::deleteVideos);
        stub.route("GET tutor/api/v2/diy/shared-test/list/*", request -> study.sharedTests(request, 1));
        stub.route("GET student/api/v2/diy/sharedTest/listwithfolder/*", request -> study.sharedTests(request, 1));
        stub.route("GET tutor/api/v2/diy/shared-test/shareable-list/*", request -> study.sharedTests(request, 0));
        stub.route("GET student/api/v2/diy/shared-test/appear/*", study::attemptLink);
        stub.route("PATCH tutor/api/v2/diy/shared-test/update/*", study::updateSharedTest);
        stub.route("POST tutor/api/v2/diy/shared-test/multi/move", study::shareTests);
        stub.route("PATCH tutor/api/v2/diy/folder", study::renameTestFolder);
        stub.route("GET v3/batch/tests/*", study::batchTests);
        stub.route("GET students/tests/*/appear", study::batchTestLink);
        stub.route("POST v2/batches/tests", study::createBatchTest);
        stub.route("GET v3/course/globalFolder/live/folder/list", study::globalFolders);
        int tutor = BackendStub.TUTOR, student = BackendStub.STUDENT, parent = BackendStub.PARENT, guest = BackendStub.GUEST;
        stub.drawerOption("Study material", "SCREEN_MATERIAL", null, tutor, student, parent, guest);
        stub.drawerOption("Batch study material", "SCREEN_MATERIAL", BATCH_CODE, tutor, student);
        stub.drawerOption("Videos", "SCREEN_VIDEOS", null, tutor, student, parent, guest);
        stub.drawerOption("Batch videos", "SCREEN_VIDEOS", BATCH_CODE, tutor, student, parent);
        stub.drawerOption("Free tests", "SCREEN_FREE_TESTS", null, tutor, student, parent, guest);
        stub.drawerOption("Batch tests", "SCREEN_BATCH_TESTS", BATCH_CODE, tutor, student);
        stub.drawerOption("Course folders", "GLOBAL_FOLDER", "1,2", tutor);
    }

    private long now() {
        return nextId.incrementAndGet();
    }

    private void tag(String name) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", tags.size() + 1);
        tag.addProperty("name", name);
        tags.add(tag);
    }

    private JsonObject folder(String name, int parentId, int batchId) {
        JsonObject folder = new JsonObject();
        folder.addProperty("id", nextId.incrementAndGet());
        folder.addProperty("name", name);
        folder.addProperty("parentFolderId", parentId);
        folder.addProperty("batchId", batchId);
        folder.add("tags", new JsonArray());
        folder.addProperty("createdAt", now());
        folders.add(folder);
        return folder;
    }

    private JsonObject file(String name, int folderId, int batchId) {
        JsonObject file = new JsonObject();
        file.addProperty("id", nextId.incrementAndGet());
        file.addProperty("fileName", name);
        file.addProperty("format", name.substring(name.lastIndexOf('.') + 1));
        file.addProperty("url", "files/" + name);
        file.addProperty("folderId", folderId);
        file.addProperty("batchId", batchId);
        file.addProperty("createdAt", now());
        files.add(file);
        return file;
    }

    private static BackendStub.Reply message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return new BackendStub.Reply(200, json);
    }

    private static BackendStub.Reply notSignedIn() {
        return BackendStub.error(401, "Not logged in");
    }

    // ---------------------------------------------------------------------------------------
    // Batches
    // ---------------------------------------------------------------------------------------

    private JsonObject batch(String code) {
        return batches.stream().filter(b -> b.get("batchCode").getAsString().equals(code)).findFirst().orElse(null);
    }

    private BackendStub.Reply batchDetails(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        JsonObject batch = batch(request.segment(2));
        if (batch == null) return BackendStub.error(404, "No such batch");
        JsonObject json = new JsonObject();
        json.add("data", batch.deepCopy());
        return new BackendStub.Reply(200, json);
    }

    // ---------------------------------------------------------------------------------------
    // Study material
    // ---------------------------------------------------------------------------------------

    /** The batch a body names (batchFreeResource 1 with its batchId), or 0 for free material. */
    private static int batchOf(JsonObject body) {
        return body.has("batchFreeResource") && body.get("batchFreeResource").getAsInt() == 1 && body.has("batchId")
                ? body.get("batchId").getAsInt() : 0;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    /** A folder's page: its subfolders (with a tag filter, only those filed under a tag), then its files. */
    private BackendStub.Reply folderContents(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        int folderId = Integer.parseInt(request.segment(2));
        int batchId = batchOf(request.body);
        List<Integer> tagIds = ids(text(request.body, "tags"));
        String search = text(request.body, "search");
        String sortBy = text(request.body, "sortBy");
        List<JsonObject> subfolders = sorted(matching(folders, f -> f.get("parentFolderId").getAsInt() == folderId
                && f.get("batchId").getAsInt() == batchId && (tagIds.isEmpty() || hasTag(f, tagIds)), "name", search), sortBy, "name");
        List<JsonObject> folderFiles = tagIds.isEmpty() ? sorted(matching(files, f -> f.get("folderId").getAsInt() == folderId
                && f.get("batchId").getAsInt() == batchId, "fileName", search), sortBy, "fileName") : new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(subfolders);
        all.addAll(folderFiles);
        JsonArray pageFolders = new JsonArray();
        JsonArray pageFiles = new JsonArray();
        for (JsonObject item : page(all, text(request.body, "limit"), text(request.body, "offset"))) {
            if (item.has("fileName")) pageFiles.add(item.deepCopy());
            else pageFolders.add(withTagNames(item));
        }
        JsonObject folder = new JsonObject();
        folder.add("folders", pageFolders);
        folder.add("attachments", pageFiles);
        folder.addProperty("foldersCount", subfolders.size());
        folder.addProperty("attachmentsCount", folderFiles.size());
        batches.stream().filter(b -> b.get("batchId").getAsInt() == batchId && folderId == 0).findFirst()
                .map(b -> links.get(b.get("batchCode").getAsString())).ifPresent(link -> folder.add("studyMaterialUrl", link));
        JsonObject json = new JsonObject();
        json.add("multilevelFolder", folder);
        return new BackendStub.Reply(200, json);
    }

    private static boolean hasTag(JsonObject folder, List<Integer> tagIds) {
        for (var tag : folder.getAsJsonArray("tags")) {
            if (tagIds.contains(tag.getAsInt())) return true;
        }
        return false;
    }

    /** The folder with its tags as {id, name}. */
    private JsonObject withTagNames(JsonObject folder) {
        JsonObject copy = folder.deepCopy();
        JsonArray named = new JsonArray();
        for (var id : folder.getAsJsonArray("tags")) {
            tags.stream().filter(t -> t.get("id").getAsInt() == id.getAsInt()).findFirst().ifPresent(t -> named.add(t.deepCopy()));
        }
        copy.add("tags", named);
        return copy;
    }

    private BackendStub.Reply tags(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        JsonArray list = new JsonArray();
        tags.forEach(tag -> list.add(tag.deepCopy()));
        JsonObject tagsList = new JsonObject();
        tagsList.add("list", list);
        JsonObject json = new JsonObject();
        json.add("tagsList", tagsList);
        return new BackendStub.Reply(200, json);
    }

    private BackendStub.Reply createFolder(BackendStub.Request request, int batchId) {
        if (stub.userOf(request) == null) return notSignedIn();
        String name = text(request.body, "name");
        if (name == null || name.isBlank()) return BackendStub.error(400, "A folder needs a name");
        folder(name, request.body.has("parentFolderId") ? request.body.get("parentFolderId").getAsInt() : 0, batchId);
        return message("Folder created");
    }

    private JsonObject byId(List<JsonObject> items, int id) {
        return items.stream().filter(item -> item.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    /** Deletes the folders named in folderIdColl (or the test folders in folderIds), with everything in them. */
    private BackendStub.Reply deleteFolders(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        if (request.body.has("folderIds")) {
            request.body.getAsJsonArray("folderIds").forEach(id -> deleteTestFolder(id.getAsString()));
            return message("Deleted");
        }
        for (var id : request.body.getAsJsonArray("folderIdColl")) {
            deleteFolder(id.getAsInt());
        }
        return message("Deleted");
    }

    private void deleteFolder(int id) {
        folders.removeIf(folder -> folder.get("id").getAsInt() == id);
        files.removeIf(file -> file.get("folderId").getAsInt() == id);
        folders.stream().filter(folder -> folder.get("parentFolderId").getAsInt() == id)
                .map(folder -> folder.get("id").getAsInt()).collect(Collectors.toList()).forEach(this::deleteFolder);
    }

    /** Adds uploaded files (attachments, or a batch's documents) to folderId. */
    private BackendStub.Reply addFiles(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        int folderId = request.body.get("folderId").getAsInt();
        int batchId = batchOf(request.body);
        JsonArray added = request.body.has("documents") ? request.body.getAsJsonArray("documents") : request.body.getAsJsonArray("attachments");
        for (var item : added) {
            JsonObject file = file(item.getAsJsonObject().get("fileName").getAsString(), folderId, batchId);
            file.add("url", item.getAsJsonObject().get("url"));
            file.add("public_id", item.getAsJsonObject().get("public_id"));
        }
        return message("Files added");
    }

    private BackendStub.Reply deleteFiles(BackendStub.Request request, String idsField) {
        if (stub.userOf(request) == null) return notSignedIn();
        List<Integer> ids = new ArrayList<>();
        request.body.getAsJsonArray(idsField).forEach(id -> ids.add(id.getAsInt()));
        files.removeIf(file -> ids.contains(file.get("id").getAsInt()));
        return message("Deleted");
    }

    /** Sets a batch's external link; an empty one removes it. */
    private BackendStub.Reply setLink(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return notSignedIn();
        String code = request.segment(2);
        String url = text(request.body, "batchStudyMaterialUrl");
        if (url == null || url.isEmpty()) {
            links.remove(code);
        } else {
            JsonObject link = new JsonObject();
            link.addProperty("batchStudyMaterialUrl", url);
            link.addProperty("name", batch(code) == null ? code : batch(code).get("name").getAsString());
            link.addProperty("createdByName", user.get("name").getAsString());
            links.put(code, link);
        }
        return message("Study material link saved");
    }

    // ---------------------------------------------------------------------------------------
    // Videos
    // ---------------------------------------------------------------------------------------

    private JsonObject videoFolder(String name, int parentId, String batchCode) {
        JsonObject folder = new JsonObject();
        folder.addProperty("id", nextId.incrementAndGet());
        folder.addProperty("name", name);
        folder.addProperty("parentFolderId", parentId);
        folder.addProperty("batchCode", batchCode);
        folder.add("tags", new JsonArray());
        folder.addProperty("createdAt", now());
        videoFolders.add(folder);
        return folder;
    }

    /** A video: YouTube ones by their key, others by their url. */
    private JsonObject video(String title, String type, String keyOrUrl, int folderId, String batchCode) {
        JsonObject video = new JsonObject();
        video.addProperty("id", nextId.incrementAndGet());
        video.addProperty("title", title);
        video.addProperty("type", type);
        video.addProperty(type.startsWith("YOUTUBE") ? "key" : "url", keyOrUrl);
        video.addProperty("duration", "PT4M20S");
        video.addProperty("speedControl", 1);
        video.addProperty("isHidden", 0);
        video.addProperty("folderId", folderId);
        video.addProperty("batchCode", batchCode);
        video.addProperty("createdAt", now());
        videos.add(video);
        return video;
    }

    /** What sharing a video says, with {videoName} and {videoId} for the app to fill. */
    private static JsonObject sharing() {
        JsonObject data = new JsonObject();
        data.addProperty("shareText", "Watch {videoName}: https://videos.valmera.example/{videoId}");
        data.add("templateData", new JsonObject());
        return data;
    }

    /**
     * A video folder's page: its subfolders (with a tag filter, only those filed under a tag), then
     * its videos; students see no hidden video. The parent folder's id is the path's segment [parentAt].
     */
    private BackendStub.Reply videoFolder(BackendStub.Request request, String batchCode, int parentAt, boolean forStudent) {
        if (stub.userOf(request) == null) return notSignedIn();
        int parentId = Integer.parseInt(request.segment(parentAt));
        List<Integer> tagIds = ids(text(request.body, "tags"));
        String search = text(request.body, "search");
        String sortBy = text(request.body, "sortBy");
        List<JsonObject> subfolders = sorted(matching(videoFolders, f -> f.get("parentFolderId").getAsInt() == parentId
                && f.get("batchCode").getAsString().equals(batchCode) && (tagIds.isEmpty() || hasTag(f, tagIds)), "name", search), sortBy, "name");
        List<JsonObject> folderVideos = tagIds.isEmpty() ? sorted(matching(videos, v -> v.get("folderId").getAsInt() == parentId
                && v.get("batchCode").getAsString().equals(batchCode) && !(forStudent && v.get("isHidden").getAsInt() == 1),
                "title", search), sortBy, "title") : new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(subfolders);
        all.addAll(folderVideos);
        JsonArray pageFolders = new JsonArray();
        JsonArray pageVideos = new JsonArray();
        for (JsonObject item : page(all, text(request.body, "limit"), text(request.body, "offset"))) {
            if (item.has("title")) pageVideos.add(item.deepCopy());
            else pageFolders.add(withTagNames(item));
        }
        JsonObject data = new JsonObject();
        data.add("folders", pageFolders);
        data.add("videos", pageVideos);
        data.addProperty("foldersCount", subfolders.size());
        data.addProperty("videoCount", folderVideos.size());
        data.add("shareabilityDialogData", sharing());
        return BackendStub.ok(data);
    }

    private BackendStub.Reply createVideoFolder(BackendStub.Request request, String batchCode) {
        if (stub.userOf(request) == null) return notSignedIn();
        String name = text(request.body, "name");
        if (name == null || name.isBlank()) return BackendStub.error(400, "A folder needs a name");
        videoFolder(name, request.body.has("parentFolderId") ? request.body.get("parentFolderId").getAsInt() : 0, batchCode);
        return message("Folder created");
    }

    /** Renames the item whose id is the path's segment [idAt]: its [field] becomes the body's [bodyField]. */
    private BackendStub.Reply rename(BackendStub.Request request, List<JsonObject> items, int idAt, String bodyField, String field) {
        if (stub.userOf(request) == null) return notSignedIn();
        JsonObject item = byId(items, Integer.parseInt(request.segment(idAt)));
        if (item == null) return BackendStub.error(404, "Not found");
        item.addProperty(field, text(request.body, bodyField));
        return message("Renamed");
    }

    /** Deletes the video folders named in folderIdColl, with everything in them. */
    private BackendStub.Reply deleteVideoFolders(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        for (var id : request.body.getAsJsonArray("folderIdColl")) {
            deleteVideoFolder(id.getAsInt());
        }
        return message("Deleted");
    }

    private void deleteVideoFolder(int id) {
        videoFolders.removeIf(folder -> folder.get("id").getAsInt() == id);
        videos.removeIf(video -> video.get("folderId").getAsInt() == id);
        videoFolders.stream().filter(folder -> folder.get("parentFolderId").getAsInt() == id)
                .map(folder -> folder.get("id").getAsInt()).collect(Collectors.toList()).forEach(this::deleteVideoFolder);
    }

    private BackendStub.Reply addVideo(BackendStub.Request request, String batchCode) {
        if (stub.userOf(request) == null) return notSignedIn();
        String title = text(request.body, "title");
        String type = text(request.body, "type");
        if (title == null || type == null) return BackendStub.error(400, "A video needs a title and a link");
        JsonObject video = video(title, type, text(request.body, type.startsWith("YOUTUBE") ? "key" : "url"),
                request.body.get("folderId").getAsInt(), batchCode);
        if (request.body.has("host")) video.add("host", request.body.get("host"));
        JsonObject json = new JsonObject();
        json.addProperty("message", "Video added");
        json.add("shareabilityDialogData", sharing());
        return new BackendStub.Reply(200, json);
    }

    private BackendStub.Reply setVideoHidden(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        JsonObject video = byId(videos, Integer.parseInt(request.segment(3)));
        if (video == null) return BackendStub.error(404, "No such video");
        video.addProperty("isHidden", request.body.get("isHidden").getAsInt());
        return message("Saved");
    }

    /** Deletes the videos named in videosIdColl, or the one whose id ends the path. */
    private BackendStub.Reply deleteVideos(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        List<Integer> ids = new ArrayList<>();
        if (request.body.has("videosIdColl")) request.body.getAsJsonArray("videosIdColl").forEach(id -> ids.add(id.getAsInt()));
        else ids.add(Integer.parseInt(request.segment(3)));
        videos.removeIf(video -> ids.contains(video.get("id").getAsInt()));
        return message("Deleted");
    }

    // ---------------------------------------------------------------------------------------
    // Free tests
    // ---------------------------------------------------------------------------------------

    private JsonObject sharedTest(String name, String type, String parentId, Long start, Long end, int shared) {
        JsonObject test = new JsonObject();
        String id = String.valueOf(nextId.incrementAndGet());
        test.addProperty("id", id);
        test.addProperty("name", name);
        test.addProperty("type", type);
        test.addProperty("parentId", parentId);
        test.addProperty("testURL", "https://tests.valmera.example/t/" + id);
        test.addProperty("noOfAttempts", "-1");
        test.addProperty("epochStartTime", start);
        test.addProperty("epochEndTime", end);
        test.addProperty("isShared", shared);
        test.addProperty("createdAt", now());
        sharedTests.add(test);
        return test;
    }

    private static JsonObject link(String url) {
        JsonObject deeplink = new JsonObject();
        deeplink.addProperty("screen", "WEB");
        deeplink.addProperty("paramOne", url);
        JsonObject link = new JsonObject();
        link.add("deeplink", deeplink);
        return link;
    }

    /** Whether a test is upcoming, open or over now. */
    private static String category(JsonObject test) {
        long now = System.currentTimeMillis();
        if (!test.get("epochStartTime").isJsonNull() && test.get("epochStartTime").getAsLong() > now) return "UpComing";
        if (!test.get("epochEndTime").isJsonNull() && test.get("epochEndTime").getAsLong() < now) return "Past";
        return "Live";
    }

    /** A folder's tests and subfolders, shared ones (isShared 1) or those that can still be shared (0). */
    private BackendStub.Reply sharedTests(BackendStub.Request request, int shared) {
        if (stub.userOf(request) == null) return notSignedIn();
        String folder = request.segment(6);
        List<JsonObject> found = sorted(matching(sharedTests, test -> test.get("isShared").getAsInt() == shared
                && (shared == 0 || test.get("parentId").getAsString().equals(folder)), "name", request.query.get("search")),
                request.query.get("sortBy"), "name");
        JsonArray list = new JsonArray();
        for (JsonObject test : page(found, request.query.get("limit"), request.query.get("offset"))) {
            JsonObject item = test.deepCopy();
            String id = test.get("id").getAsString();
            if ("test".equals(test.get("type").getAsString())) {
                item.addProperty("testCategory", category(test));
                item.addProperty("sharedTestid", id);
                item.add("testPreview", link("https://tests.valmera.example/preview/" + id));
                item.add("testStats", link("https://tests.valmera.example/stats/" + id));
                item.add("whatsappShare", link("https://wa.me/?text=" + test.get("testURL").getAsString()));
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("testFolderList", list);
        data.addProperty("total", found.size());
        JsonObject json = new JsonObject();
        json.add("responseData", data);
        return new BackendStub.Reply(200, json);
    }

    private JsonObject sharedTest(String id) {
        return sharedTests.stream().filter(test -> test.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    /** Where a student attempts a test; not before it opens, nor after it closes. */
    private BackendStub.Reply attemptLink(BackendStub.Request request) {
        JsonObject user = stub.userOf(request);
        if (user == null) return notSignedIn();
        JsonObject test = sharedTest(request.segment(6));
        if (test == null) return BackendStub.error(404, "No such test");
        if (!"Live".equals(category(test))) return BackendStub.error(403, "This test is not open now");
        JsonObject testLink = new JsonObject();
        testLink.addProperty("url", test.get("testURL").getAsString() + "/attempt?user=" + user.get("id").getAsInt());
        JsonObject json = new JsonObject();
        json.add("testLink", testLink);
        return new BackendStub.Reply(200, json);
    }

    /** Removes a test (isRemoved) or sets the window it is open in. */
    private BackendStub.Reply updateSharedTest(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        JsonObject test = sharedTest(request.segment(6));
        if (test == null) return BackendStub.error(404, "No such test");
        if (request.body.has("isRemoved") && request.body.get("isRemoved").getAsBoolean()) {
            sharedTests.remove(test);
            return message("Test removed");
        }
        test.add("epochStartTime", request.body.has("epochStartTime") ? request.body.get("epochStartTime") : com.google.gson.JsonNull.INSTANCE);
        test.add("epochEndTime", request.body.has("epochEndTime") ? request.body.get("epochEndTime") : com.google.gson.JsonNull.INSTANCE);
        return message("Test updated");
    }

    /** Shares the tests named in sharedTestIds into folderId. */
    private BackendStub.Reply shareTests(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        String folder = text(request.body, "folderId");
        request.body.getAsJsonArray("sharedTestIds").forEach(id -> {
            JsonObject test = sharedTest(id.getAsString());
            if (test != null) {
                test.addProperty("isShared", 1);
                test.addProperty("parentId", folder == null ? "0" : folder);
            }
        });
        return message("Tests shared");
    }

    private BackendStub.Reply renameTestFolder(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        JsonObject folder = sharedTest(text(request.body, "folderId"));
        if (folder == null) return BackendStub.error(404, "No such folder");
        folder.addProperty("name", text(request.body, "name"));
        return message("Folder renamed");
    }

    private void deleteTestFolder(String id) {
        sharedTests.removeIf(test -> test.get("id").getAsString().equals(id));
        sharedTests.stream().filter(test -> test.get("parentId").getAsString().equals(id))
                .map(test -> test.get("id").getAsString()).collect(Collectors.toList()).forEach(this::deleteTestFolder);
    }

    // ---------------------------------------------------------------------------------------
    // Batch tests
    // ---------------------------------------------------------------------------------------

    private JsonObject batchTest(String name, int dateType, int attempted) {
        JsonObject test = new JsonObject();
        test.addProperty("batchTestId", nextId.incrementAndGet());
        test.addProperty("testName", name);
        test.addProperty("testType", 2);
        test.addProperty("testDateType", dateType);
        test.addProperty("isAttempted", attempted);
        test.addProperty("batchCode", BATCH_CODE);
        test.addProperty("createdAt", now());
        batchTests.add(test);
        return test;
    }

    /** A page of a batch's tests, newest first, matching search; with the batch's students' count. */
    private BackendStub.Reply batchTests(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        String code = request.segment(3);
        List<JsonObject> found = sorted(matching(batchTests, test -> test.get("batchCode").getAsString().equals(code),
                "testName", request.query.get("search")), "createdAt", "testName");
        JsonArray tests = new JsonArray();
        page(found, request.query.get("limit"), request.query.get("offset")).forEach(test -> tests.add(test.deepCopy()));
        JsonObject data = new JsonObject();
        data.add("tests", tests);
        data.addProperty("studentsCount", 2);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply batchTestLink(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        int id = Integer.parseInt(request.segment(2));
        JsonObject test = batchTests.stream().filter(t -> t.get("batchTestId").getAsInt() == id).findFirst().orElse(null);
        if (test == null) return BackendStub.error(404, "No such test");
        JsonObject testLink = new JsonObject();
        testLink.addProperty("url", "https://tests.valmera.example/batch/" + id + "/attempt");
        JsonObject json = new JsonObject();
        json.add("testLink", testLink);
        return new BackendStub.Reply(200, json);
    }

    private BackendStub.Reply createBatchTest(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        String name = text(request.body, "testName");
        if (name == null || name.isBlank()) return BackendStub.error(400, "A test needs a name");
        JsonObject test = batchTest(name, 1, 0);
        test.addProperty("batchCode", text(request.body, "batchCode"));
        JsonObject json = new JsonObject();
        json.addProperty("message", "Test created");
        json.add("test", test.deepCopy());
        json.add("shareabilityDialogData", sharing());
        return new BackendStub.Reply(200, json);
    }

    // ---------------------------------------------------------------------------------------
    // Uploads
    // ---------------------------------------------------------------------------------------

    /** Where to PUT a file, and the url and public_id it is then stored under. */
    private BackendStub.Reply uploadAddress(BackendStub.Request request) {
        if (stub.userOf(request) == null) return notSignedIn();
        String key = java.util.UUID.randomUUID() + "-" + text(request.body, "fileName");
        JsonObject data = new JsonObject();
        data.addProperty("signedUrl", stub.baseUrl() + "uploads/" + key);
        data.addProperty("url", stub.baseUrl() + "files/" + key);
        data.addProperty("publicId", key);
        return BackendStub.ok(data);
    }

    private BackendStub.Reply upload(BackendStub.Request request) {
        uploads.put(request.segment(1), request.raw);
        return message("Stored");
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
    // Lists: filter, search, sort, page
    // ---------------------------------------------------------------------------------------

    /** [items] by sortBy: "createdAt" newest first, else by [nameField] in alphabetical order. */
    static List<JsonObject> sorted(List<JsonObject> items, String sortBy, String nameField) {
        List<JsonObject> copy = new ArrayList<>(items);
        if ("createdAt".equals(sortBy)) {
            copy.sort((a, b) -> Long.compare(b.get("createdAt").getAsLong(), a.get("createdAt").getAsLong()));
        } else if (sortBy != null && !sortBy.isEmpty()) {
            copy.sort((a, b) -> a.get(nameField).getAsString().compareToIgnoreCase(b.get(nameField).getAsString()));
        }
        return copy;
    }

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
