package co.valmera.app.data.model.base;

/**
 * Server response model: the message of an action. Java, because Kotlin callers read it both as
 * {@code message} and as {@code getMessage()}.
 */
public class BaseResponseModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
