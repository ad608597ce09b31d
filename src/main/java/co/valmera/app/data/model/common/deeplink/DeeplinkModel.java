package co.valmera.app.data.model.common.deeplink;

import com.google.gson.JsonObject;

/**
 * Where a tap leads inside the app: a screen name and its parameters (and, for a server action,
 * the variables of its query). Plain getters and setters, as callers use both forms.
 */
public class DeeplinkModel {

    private String screen;
    private String paramOne;
    private String paramTwo;
    private String paramThree;
    /** Where the tap that opened the deeplink came from (AppConstants.ClickSource). */
    private String clickSource;
    private JsonObject variables;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getParamOne() {
        return paramOne;
    }

    public void setParamOne(String paramOne) {
        this.paramOne = paramOne;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public void setParamTwo(String paramTwo) {
        this.paramTwo = paramTwo;
    }

    public String getParamThree() {
        return paramThree;
    }

    public void setParamThree(String paramThree) {
        this.paramThree = paramThree;
    }

    public String getClickSource() {
        return clickSource;
    }

    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }

    public JsonObject getVariables() {
        return variables;
    }

    public void setVariables(JsonObject variables) {
        this.variables = variables;
    }
}
