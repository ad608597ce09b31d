package co.valmera.app.data.model.login_signup_otp;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.utils.AppConstants;

/**
 * The answer to a sign-in: the user and the access token. The subclass follows the user's type.
 */
public class UserLoginDetails {

    private UserBaseModel user;
    private String token;
    private int notificationCount;

    public UserBaseModel getUser() {
        return user;
    }

    public void setUser(UserBaseModel user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    /**
     * Reads a sign-in answer, {"data": {"user": {...}, "token": "..."}} or the inner object alone,
     * into the subclass of the user's type. Null when there is no user in it; the result is left
     * without a nullability annotation, as callers that have checked the answer read it directly.
     */
    public static UserLoginDetails parseUserDetailsV2(@Nullable JsonObject json) {
        JsonObject data = dataOf(json);
        if (data == null || !data.has("user") || !data.get("user").isJsonObject()) {
            return null;
        }
        JsonObject userJson = data.getAsJsonObject("user");
        UserBaseModel user = new Gson().fromJson(userJson, UserBaseModel.class);
        UserLoginDetails details = forType(user.getType(), userJson);
        details.setUser(user);
        details.setToken(stringOf(data, "token"));
        details.setNotificationCount(intOf(data, "notificationCount", 0));
        return details;
    }

    /** The user of a sign-in answer (with its exists and signedUp flags), or null without one. */
    @Nullable
    public static UserBaseModel parseUser(@Nullable JsonObject json) {
        JsonObject data = dataOf(json);
        if (data == null || !data.has("user") || !data.get("user").isJsonObject()) {
            return null;
        }
        return new Gson().fromJson(data.getAsJsonObject("user"), UserBaseModel.class);
    }

    /** The countries a sign-in answer offers for sign-up, or null when it lists none. */
    @Nullable
    public static java.util.ArrayList<co.valmera.app.data.model.signups.CountryResponse> parseCountryList(@Nullable JsonObject json) {
        JsonObject data = dataOf(json);
        if (data == null || !data.has("countries") || !data.get("countries").isJsonArray()) {
            return null;
        }
        java.util.ArrayList<co.valmera.app.data.model.signups.CountryResponse> countries = new java.util.ArrayList<>();
        for (JsonElement country : data.getAsJsonArray("countries")) {
            countries.add(new Gson().fromJson(country, co.valmera.app.data.model.signups.CountryResponse.class));
        }
        return countries;
    }

    /** The unread notification count that came with the sign-in answer. */
    public static int parseNotificationCount(@Nullable UserLoginDetails details) {
        return details == null ? 0 : details.getNotificationCount();
    }

    /** Whether the organisation lets its users send voice notes. */
    public static boolean parseIsVoiceNotesEnabled(@Nullable OrganizationDetails details) {
        return details != null && details.isVoiceNotesEnabled() != null && details.isVoiceNotesEnabled() == 1;
    }

    /** Whether the organisation sends its users notifications. */
    public static boolean parseIsNotificationEnabled(@Nullable OrganizationDetails details) {
        return details != null && details.isNotificationEnabled() != null && details.isNotificationEnabled() == 1;
    }

    private static UserLoginDetails forType(int type, JsonObject userJson) {
        if (type == AppConstants.UserType.TUTOR.getValue()) {
            TutorLoginDetails tutor = new TutorLoginDetails();
            tutor.setTutorId(intOf(userJson, "tutorId", intOf(userJson, "id", -1)));
            tutor.setPremiumType(stringOf(userJson, "premiumType"));
            tutor.setPremiumStatus(intOf(userJson, "premiumStatus", 0));
            tutor.setPremiumExpiry(userJson.has("premiumExpiry") && !userJson.get("premiumExpiry").isJsonNull()
                    ? userJson.get("premiumExpiry").getAsLong() : 0L);
            return tutor;
        }
        if (type == AppConstants.UserType.STUDENT.getValue()) {
            StudentLoginDetails student = new StudentLoginDetails();
            student.setStudentId(intOf(userJson, "studentId", intOf(userJson, "id", -1)));
            return student;
        }
        if (type == AppConstants.UserType.PARENT.getValue()) {
            ParentLoginDetails parent = new ParentLoginDetails();
            parent.setParentId(intOf(userJson, "parentId", intOf(userJson, "id", -1)));
            return parent;
        }
        if (type == AppConstants.UserType.GUEST.getValue()) {
            return new GuestLoginDetails(stringOf(userJson, "guestId"));
        }
        return new UserLoginDetails();
    }

    private static JsonObject dataOf(@Nullable JsonObject json) {
        if (json == null) {
            return null;
        }
        JsonElement data = json.get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : json;
    }

    private static String stringOf(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int intOf(JsonObject json, String key, int fallback) {
        JsonElement value = json.get(key);
        if (value == null || value.isJsonNull()) {
            return fallback;
        }
        try {
            return value.getAsInt();
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
