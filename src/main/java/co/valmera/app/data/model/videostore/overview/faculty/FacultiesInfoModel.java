package co.valmera.app.data.model.videostore.overview.faculty;

/** A faculty (co-owner) of a course. The id -11 stands for the "add faculty" entry. */
public class FacultiesInfoModel {
    public Long id;
    public String name;
    public String imageUrl;
    public String designation;
}
