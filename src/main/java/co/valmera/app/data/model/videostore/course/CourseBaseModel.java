package co.valmera.app.data.model.videostore.course;

/** A course as a list names it. */
public class CourseBaseModel {
    public int id;
    public String name;
    public String imageUrl;
}
