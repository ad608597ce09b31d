package co.valmera.app.data.model.videostore.course;

import java.util.ArrayList;

/** Server response: a page of store courses. */
public class CourseListModel {
    public ArrayList<CourseList> data;

    /** A store course in a list, with its price and whether the user likes it. */
    public static class CourseList extends CourseBaseModel {
        public String price;
        public Integer isLiked;
    }
}
