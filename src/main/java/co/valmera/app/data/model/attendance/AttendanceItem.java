package co.valmera.app.data.model.attendance;

import com.google.gson.annotations.SerializedName;

/**
 * One student's row of a class's attendance: present (1) or absent (0), the tutor's remark, and
 * the student's rating and feedback of the class. The attendance id is -1 until it is marked.
 */
public class AttendanceItem {

    private int studentId;
    private String name;
    private String imageUrl;
    private int isPresent;
    @SerializedName("attendanceId")
    private int attendaceId = -1;
    @SerializedName("remarks")
    private String remark;
    private Integer rating;
    private String feedback;

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsPresent() {
        return isPresent;
    }

    public void setIsPresent(int isPresent) {
        this.isPresent = isPresent;
    }

    public int getAttendaceId() {
        return attendaceId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getRating() {
        return rating;
    }

    public String getFeedback() {
        return feedback;
    }
}
