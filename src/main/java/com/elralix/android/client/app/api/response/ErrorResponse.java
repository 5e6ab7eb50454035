/*
 * Holds an error reply. The status field maps to an ApiError, and Jackson routes every other JSON
 * property to setParameter.
 */
package com.elralix.android.client.app.api.response;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.elralix.android.client.app.api.ApiError;

import java.util.HashMap;
import java.util.Map;

public class ErrorResponse {

    public ApiError status;

    private Map<String, Object> parameters;


    /**
     * The map is created on the first unknown property, and a repeated key overwrites the earlier
     * value.
     */
    @JsonAnySetter
    public void setParameter(String key, Object value) {
        if (parameters == null)
            parameters = new HashMap<>();

        parameters.put(key, value);
    }

    /**
     * Returns null rather than an empty map when the reply had no extra properties.
     */
    public Map<String, Object> getParameters() {
        return parameters;
    }
}
