/*
 * Holds a parent's sign-in answer. UserLoginDetails.forType builds it for the parent user type,
 * and children stays null until setChildren fills it.
 */
package co.valmera.app.data.model.login_signup_otp;

import java.util.ArrayList;

import co.valmera.app.data.model.base.StudentBaseModel;

/** The sign-in of a parent, with the parent's children. */
public class ParentLoginDetails extends UserLoginDetails {

    /**
     * Stays -1 when the user JSON has no numeric parentId or id.
     */
    private int parentId = -1;
    private ArrayList<StudentBaseModel> children;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public ArrayList<StudentBaseModel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<StudentBaseModel> children) {
        this.children = children;
    }
}
