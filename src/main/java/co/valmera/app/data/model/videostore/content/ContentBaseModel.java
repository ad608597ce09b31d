/*
 * Holds one course content item's fields as public members that can be saved through
 * java.io.Serializable. Only the emblem is transient, so serialisation leaves it out and it comes
 * back null.
 */
package co.valmera.app.data.model.videostore.content;

import java.io.Serializable;

/**
 * One item of a course's content: a video, a document or a test, with the limits on watching it
 * and its offline-download state.
 */
public class ContentBaseModel implements Serializable {
    /**
     * id and courseId are primitives, so they default to 0 rather than null when no value is set,
     * unlike the boxed fields.
     */
    public int id;
    public String name;
    public String description;
    public String url;
    public Integer type;
    public String host;
    public int courseId;
    public String courseName;
    public Integer originalCourseId;
    public Integer status;
    public Integer securedDownloads;
    public String videoType;
    public String vidKey;
    public String duration;
    public Long durationInMiliSecond;
    public Long lastSeek;
    public String expiryDate;
    public Integer videoMaxCount;
    public Long videoMaxDuration;
    public Integer videoCountAvailable;
    public Long videoDurationAvailable;
    public Boolean isAllowOutSideAppPdfDownload;
    public String watermarkUrl;
    public String sourceType;
    public String testId;
    public String cmsAccessToken;
    public Integer typeOfTest;
    public int totalAttempts;
    public int numberOfAttemptsRemaining;
    public Float scoredMarks;
    public String testUrl;
    public String solutionUrl;
    public int isTestNative;
    public Integer isLocked;
    public transient Object emblem;

    /**
     * Exposes the isTestNative int through a method of the same name; Java lets a field and a
     * method share a name.
     */
    public int isTestNative() {
        return isTestNative;
    }
}
