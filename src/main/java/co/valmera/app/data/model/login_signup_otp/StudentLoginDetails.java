/*
 * Holds a student's sign-in answer. UserLoginDetails.forType builds it for the student user type,
 * and parents stays null until setParents fills it.
 */
package co.valmera.app.data.model.login_signup_otp;

import java.util.ArrayList;

import co.valmera.app.data.model.base.UserBaseModel;

/** The sign-in of a student, with the student's parents. */
public class StudentLoginDetails extends UserLoginDetails {

    /**
     * Stays -1 when the user JSON has no numeric studentId or id.
     */
    private int studentId = -1;
    private ArrayList<UserBaseModel> parents;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public ArrayList<UserBaseModel> getParents() {
        return parents;
    }

    public void setParents(ArrayList<UserBaseModel> parents) {
        this.parents = parents;
    }
}
