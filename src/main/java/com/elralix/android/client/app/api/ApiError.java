package com.elralix.android.client.app.api;

/**
 * The status object of a server error reply: its code and description.
 */
public class ApiError {

    public Integer code;
    public String description;

    @Override
    public String toString() {
        return "ApiError{" +
                "code=" + code +
                ", description='" + description + '\'' +
                '}';
    }
}
