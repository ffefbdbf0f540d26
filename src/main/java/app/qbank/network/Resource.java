/*
 * Carries an immutable status, code, data and message as built by ResponseCallback; no field
 * changes after construction.
 */
package app.qbank.network;

/**
 * One answer as the view models read it. status: 2 the call is under way, 1 the server answered
 * with success, 0 the server refused (code holds its state) or the call failed (code -1).
 */
public class Resource<T> {
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;
    public static final int LOADING = 2;

    private final int status;
    private final int code;
    private final T data;
    private final String message;

    public Resource(int status, int code, T data, String message) {
        this.status = status;
        // The code is 0 both on success and while loading.
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /**
     * status() and data() return the same fields as getStatus() and getData(), so either naming
     * works.
     */
    public int status() {
        return status;
    }

    public T data() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
