/*
 * Holds one download record as mutable fields. The constructor sets fourteen of them; the rest
 * start at Java defaults or at NOT_SET until their setters are called. Every getter returns its
 * field as stored, and every setter overwrites it without checks, so ranges and meanings come only
 * from the code that fills them. Boxed Integer, Long and Boolean fields read null when never set.
 * Primitive fields read 0 unless they are initialised to NOT_SET.
 */
package downloads;

/**
 * The download record of one piece of course content, keyed by the content id.
 *
 * <p>Written in Java with plain getters and setters: the presenter that builds a record fills
 * most fields through {@code setX(..)} calls after construction, which Kotlin code can call only
 * on Java setters, while Kotlin readers still see every field as a property
 * ({@code item.id}, {@code item.downloadStatus}).
 */
public class DownloadItem {

    /** Value of a download field that has not been filled yet. */
    public static final int NOT_SET = -1;

    /**
     * The content id the record is keyed by. The constructor takes it as is, with no null check,
     * and setId can replace it later.
     */
    private String id;
    private String name;
    private String description;
    /**
     * Kept apart from downloadStatus. This one is set through the constructor, while
     * downloadStatus starts at NOT_SET.
     */
    private int status;
    private String contentType;
    private String url;
    /**
     * A primitive int, so an absent batch cannot be stored as null; a caller must pass some
     * number.
     */
    private int batchId;
    private String vidKey;
    private long startAt;
    private String courseName;
    private String expiryDate;
    private int progress;
    private long fileSize;
    /**
     * Boxed, so it may be null, unlike the primitive batchId above.
     */
    private Integer originalCourseId;

    private String host;
    private Long lastSeek;
    /**
     * Starts at NOT_SET (-1) rather than 0, so a count never filled differs from a count of zero.
     */
    private int videoCountAvailable = NOT_SET;
    private Long videoDurationAvailable;
    private Long videoMaxDuration;
    private Integer videoMaxCount;
    private int videoCountLimited;
    private int videoDurationLimited;
    private Integer securedDownloads;
    /**
     * Also starts at NOT_SET, so a record built by the constructor alone reads -1 here.
     */
    private int downloadStatus = NOT_SET;
    /**
     * The int NOT_SET widens to the long -1L.
     */
    private long downloadId = NOT_SET;
    /**
     * This path and the URL and path fields after it start null and are filled only through their
     * setters.
     */
    private String filePath;
    private String thumbnailPath;
    private String downloadUrl;
    private String lastUpdated;
    private String documentPath;
    private String documentType;
    private Boolean allowOutsideAppPdfDownload;

    /**
     * Assigns the fourteen arguments as passed, with no validation. Every field not listed here
     * keeps its initializer or Java default.
     */
    public DownloadItem(String id, String name, String description, int status, String contentType,
            String url, int batchId, String vidKey, long startAt, String courseName,
            String expiryDate, int progress, long fileSize, Integer originalCourseId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.status = status;
        this.contentType = contentType;
        this.url = url;
        this.batchId = batchId;
        this.vidKey = vidKey;
        this.startAt = startAt;
        this.courseName = courseName;
        this.expiryDate = expiryDate;
        this.progress = progress;
        this.fileSize = fileSize;
        this.originalCourseId = originalCourseId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public String getVidKey() {
        return vidKey;
    }

    public void setVidKey(String vidKey) {
        this.vidKey = vidKey;
    }

    /** Where playback starts, in milliseconds. */
    public long getStartAt() {
        return startAt;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /** Download progress in percent. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Stores the value as given, with no bounds check against the percent range.
        this.progress = progress;
    }

    /** Size of the downloaded file in bytes. */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Integer getOriginalCourseId() {
        return originalCourseId;
    }

    public void setOriginalCourseId(Integer originalCourseId) {
        this.originalCourseId = originalCourseId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Null until setLastSeek is called. Reading it into a primitive long while it is null throws a
     * NullPointerException.
     */
    public Long getLastSeek() {
        return lastSeek;
    }

    public void setLastSeek(Long lastSeek) {
        this.lastSeek = lastSeek;
    }

    /**
     * Returns -1 until setVideoCountAvailable stores a count.
     */
    public int getVideoCountAvailable() {
        return videoCountAvailable;
    }

    public void setVideoCountAvailable(int videoCountAvailable) {
        this.videoCountAvailable = videoCountAvailable;
    }

    /**
     * Null until set, as are the other boxed video limits below.
     */
    public Long getVideoDurationAvailable() {
        return videoDurationAvailable;
    }

    public void setVideoDurationAvailable(Long videoDurationAvailable) {
        this.videoDurationAvailable = videoDurationAvailable;
    }

    public Long getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(Long videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    public Integer getVideoMaxCount() {
        return videoMaxCount;
    }

    public void setVideoMaxCount(Integer videoMaxCount) {
        this.videoMaxCount = videoMaxCount;
    }

    /** 1 when the number of plays is limited, else 0. */
    public int getVideoCountLimited() {
        return videoCountLimited;
    }

    /**
     * Takes any int; nothing here keeps it to the 0 or 1 that its getter describes.
     */
    public void setVideoCountLimited(int videoCountLimited) {
        this.videoCountLimited = videoCountLimited;
    }

    /** 1 when the watch time is limited, else 0. */
    public int getVideoDurationLimited() {
        return videoDurationLimited;
    }

    public void setVideoDurationLimited(int videoDurationLimited) {
        this.videoDurationLimited = videoDurationLimited;
    }

    public Integer getSecuredDownloads() {
        return securedDownloads;
    }

    public void setSecuredDownloads(Integer securedDownloads) {
        this.securedDownloads = securedDownloads;
    }

    /**
     * Reads -1 until setDownloadStatus stores a status.
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Reads -1L until an id is stored.
     */
    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Stored as a plain string; no date format is checked here.
     */
    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getDocumentPath() {
        return documentPath;
    }

    /**
     * Stored as given; this class never derives the path from filePath or documentType.
     */
    public void setDocumentPath(String documentPath) {
        this.documentPath = documentPath;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    /**
     * A boxed Boolean, so it has three states: true, false, or null when never set.
     */
    public Boolean getAllowOutsideAppPdfDownload() {
        return allowOutsideAppPdfDownload;
    }

    public void setAllowOutsideAppPdfDownload(Boolean allowOutsideAppPdfDownload) {
        this.allowOutsideAppPdfDownload = allowOutsideAppPdfDownload;
    }
}
