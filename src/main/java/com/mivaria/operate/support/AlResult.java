package com.mivaria.operate.support;

/**
 * Outcome of an operation: code, success flag, message and optional data.
 */
public class AlResult<T> {

    public static final AlResult OK = new AlResult<>(0, true, "");

    private final int code;
    private final boolean success;
    private final String message;
    private final T data;

    public AlResult(int code, boolean success, String message, T data) {
        this.code = code;
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public AlResult(int code, boolean success, String message) {
        this(code, success, message, null);
    }

    public AlResult(int code, boolean success, int messageResId) {
        this(code, success, Res.getString(messageResId));
    }

    /**
     * Copies code, flag and message of a result of another type; the data stays behind.
     */
    public AlResult(AlResult<?> other) {
        this(other.code, other.success, other.message);
    }

    public boolean success() {
        return success;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public T data() {
        return data;
    }

    @Override
    public String toString() {
        return "{\"code\":" + code + ",\"success\":" + success + ",\"message\":"
                + org.json.JSONObject.quote(message) + "}";
    }
}
