/*
 * Generic JSON wrapper with read-only getters; T is the payload type that each CourseApi call
 * names.
 */
package model;

/**
 * 课程中心接口的返回：code 0 为成功，数据在 data。
 */
public class ApiResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
