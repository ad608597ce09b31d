package co.valmera.app.data.model.videostore.course;

/** A course card shown under an overview (bundles, more courses): name, image, price. */
public class CourseFooterModel extends CourseBaseModel {
    public String price;
    public String url;
}
