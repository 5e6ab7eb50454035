/*
 * Thrown when the server answers with a non-success status. It carries the request URL, the
 * decoded ApiError and any error parameters, and toString prints all three.
 */
package com.elralix.android.client.app.api

class ApiErrorException(
        private val url: String,
        val error: ApiError,
        private val parameters: Map<String, Any>?
) : Exception() {

    override fun toString(): String {
        return ("ApiErrorException{" +
                "url='" + url + "'}, error=" + error +
                ", parameters=" + parameters +
                "} " + super.toString())
    }
}
