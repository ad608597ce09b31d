package co.valmera.app.data.network.retrofit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A failed API call: the HTTP status and the message the server sent, or the network or unexpected
 * error that stopped the call before an answer came.
 */
public final class RetrofitException extends RuntimeException {

    private static final int HTTP_BAD_REQUEST = 400;
    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int HTTP_REQUEST_TIMEOUT = 408;
    private static final int HTTP_TOO_MANY_REQUESTS = 429;
    private static final int HTTP_SERVER_ERROR = 500;

    private enum Kind {
        /** The server answered with a non-2xx status. */
        HTTP,
        /** No answer: the connection failed or timed out. */
        NETWORK,
        /** Anything else, such as a body that could not be read. */
        UNEXPECTED
    }

    private final Kind kind;
    private final int code;
    @NonNull
    private final String errorMessage;
    @Nullable
    private final JSONObject errorBody;

    private RetrofitException(@NonNull Kind kind, int code, @Nullable String errorMessage,
                              @Nullable JSONObject errorBody, @Nullable Throwable cause) {
        super(errorMessage, cause);
        this.kind = kind;
        this.code = code;
        this.errorMessage = errorMessage == null ? "" : errorMessage;
        this.errorBody = errorBody;
    }

    /**
     * An HTTP error from the response Retrofit delivered; the message is read from its JSON body.
     */
    @NonNull
    public static RetrofitException httpError(@NonNull Response<?> response) {
        return fromResponse(response, null);
    }

    /**
     * An HTTP error as an RxJava call adapter raises it.
     */
    @NonNull
    public static RetrofitException httpError(@NonNull HttpException exception) {
        Response<?> response = exception.response();
        if (response == null) {
            return new RetrofitException(Kind.HTTP, exception.code(), exception.message(), null, exception);
        }
        return fromResponse(response, exception);
    }

    /**
     * The call never got an answer: no connection, a timeout or a dropped stream.
     */
    @NonNull
    public static RetrofitException networkError(@NonNull IOException exception) {
        return new RetrofitException(Kind.NETWORK, 0, exception.getMessage(), null, exception);
    }

    /**
     * Any other failure; an {@link HttpException} or {@link IOException} is sorted into its own kind.
     */
    @NonNull
    public static RetrofitException unexpectedError(@NonNull Throwable throwable) {
        if (throwable instanceof RetrofitException) {
            return (RetrofitException) throwable;
        }
        if (throwable instanceof HttpException) {
            return httpError((HttpException) throwable);
        }
        if (throwable instanceof IOException) {
            return networkError((IOException) throwable);
        }
        return new RetrofitException(Kind.UNEXPECTED, 0, throwable.getMessage(), null, throwable);
    }

    /**
     * The HTTP status, or 0 when no answer came.
     */
    public int getCode() {
        return code;
    }

    /**
     * The HTTP status under the name some callers use; the same as {@link #getCode()}.
     */
    public int getStatusCode() {
        return code;
    }

    /**
     * The server's message, or the cause's; empty when there is none.
     */
    @NonNull
    public String getErrorMessage() {
        return errorMessage;
    }

    @NonNull
    @Override
    public String getMessage() {
        return errorMessage;
    }

    /**
     * The whole JSON error body the server sent, or null when it sent none or no JSON.
     */
    @Nullable
    public JSONObject getErrorBody() {
        return errorBody;
    }

    /**
     * The "data" object of the error body, which some answers (a 409 on login) fill, or null.
     */
    @Nullable
    public JSONObject getData() {
        return errorBody == null ? null : errorBody.optJSONObject("data");
    }

    /**
     * True when the server answered with an error status.
     */
    public boolean isHttpError() {
        return kind == Kind.HTTP;
    }

    /**
     * True for a 401: the session is no longer accepted.
     */
    public boolean isAuthError() {
        return isHttpError() && code == HTTP_UNAUTHORIZED;
    }

    /**
     * True for a 400 answer to an OTP check, which is how the server rejects a wrong code.
     */
    public boolean isInvalidOtp() {
        return isHttpError() && code == HTTP_BAD_REQUEST;
    }

    /**
     * True when sending the same request again may succeed: no answer came, the server timed out,
     * throttled the call or failed on its side.
     */
    public boolean isRetryable() {
        if (kind == Kind.NETWORK) {
            return true;
        }
        return isHttpError()
                && (code == HTTP_REQUEST_TIMEOUT || code == HTTP_TOO_MANY_REQUESTS || code >= HTTP_SERVER_ERROR);
    }

    /**
     * True when a retry may succeed, counting a 401 that a refreshed session can clear.
     */
    public boolean isRecoverable() {
        return isRetryable() || isAuthError();
    }

    @NonNull
    private static RetrofitException fromResponse(@NonNull Response<?> response, @Nullable Throwable cause) {
        JSONObject body = parseBody(response.errorBody());
        String message = messageOf(body);
        if (message == null) {
            message = response.message();
        }
        return new RetrofitException(Kind.HTTP, response.code(), message, body, cause);
    }

    @Nullable
    private static JSONObject parseBody(@Nullable ResponseBody body) {
        if (body == null) {
            return null;
        }
        try {
            String text = body.string();
            return text.trim().startsWith("{") ? new JSONObject(text) : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * The message of an error body: a top-level "message", else the one under data.error or data.
     */
    @Nullable
    private static String messageOf(@Nullable JSONObject body) {
        if (body == null) {
            return null;
        }
        String message = body.optString("message", "");
        if (!message.isEmpty()) {
            return message;
        }
        JSONObject data = body.optJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONObject error = data.optJSONObject("error");
        if (error != null) {
            message = error.optString("message", "");
            if (message.isEmpty()) {
                message = error.optString("description", "");
            }
            if (!message.isEmpty()) {
                return message;
            }
        }
        message = data.optString("message", "");
        return message.isEmpty() ? null : message;
    }
}
