/*
 * Base robospice request that posts its own non-null properties as a form to apiUrl/path and
 * decodes the reply with JsonHelper.mapper. A success body becomes the result type. Any other
 * status is decoded as ErrorResponse and thrown as ApiErrorException. The service must call
 * setApiUrl before the request runs, and it does so when the request is enqueued.
 */
package com.elralix.android.client.app.api

import app.core.JsonHelper
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.elralix.android.client.app.api.response.ErrorResponse
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest
import com.octo.android.robospice.retry.RetryPolicy as SpiceRetryPolicy
import com.squareup.okhttp.FormEncodingBuilder
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import roboguice.util.temp.Ln
import java.io.IOException
import java.net.MalformedURLException
import java.util.HashMap

abstract class ApiRequest<T>(private val path: String, clazz: Class<T>) : OkHttpSpiceRequest<T>(clazz) {

    @JsonIgnore
    override fun getRetryPolicy(): SpiceRetryPolicy = super.getRetryPolicy()

    @JsonIgnore
    override fun getPriority(): Int = super.getPriority()

    @JsonIgnore
    override fun getResultType(): Class<T> = super.getResultType()

    @JsonIgnore
    override fun isCancelled(): Boolean = super.isCancelled()

    @JsonIgnore
    override fun isAggregatable(): Boolean = super.isAggregatable()

    @JsonIgnore
    override fun getOkHttpClient(): OkHttpClient = super.getOkHttpClient()

    /**
     * Ignored for the same reason; if it is never set, the URL begins with "null/".
     */
    @JsonIgnore
    private var apiUrl: String? = null

    init {
        // Every subclass starts with this package's RetryPolicy unless it replaces it later.
        setRetryPolicy(RetryPolicy())
    }

    fun setApiUrl(apiUrl: String) {
        this.apiUrl = apiUrl
    }

    /**
     * Runs synchronously on the calling thread. Network and URL errors are logged and rethrown
     * unchanged, so robospice still sees the failure.
     */
    override fun loadDataFromNetwork(): T {
        try {
            val response = getOkHttpClient().newCall(createRequest(this)).execute()
            return parseResponse(response)
        } catch (e: MalformedURLException) {
            Ln.e(e, "Unable to create URL")
            throw e
        } catch (e: IOException) {
            Ln.e(e, "Unable to download content")
            throw e
        }

    }

    private fun createRequest(request: Any): Request {
        val url = apiUrl + "/" + path
        val mapper = JsonHelper.mapper
        val params = toParams(request, mapper)

        // Request fields are sent form-encoded
        val builder = FormEncodingBuilder()
        for ((key, value) in params) {
            builder.add(key, value)
        }

        // Only parameter names are logged, never their values.
        Ln.d("Call web service " + url + " with params " + params.keys)

        return Request.Builder()
                .url(url)
                .post(builder.build())
                .build()
    }

    /**
     * A success status is any 2xx code. The error body must decode as ErrorResponse, or the
     * mapper's exception propagates instead of ApiErrorException.
     */
    private fun parseResponse(httpResponse: Response): T {
        if (httpResponse.isSuccessful()) {
            return JsonHelper.mapper.readValue(httpResponse.body().charStream(), getResultType())
        } else {
            val errorResponse = JsonHelper.mapper.readValue(httpResponse.body().charStream(), ErrorResponse::class.java)
            throw ApiErrorException(httpResponse.request().urlString(), errorResponse.status, errorResponse.getParameters())
        }
    }

    override fun toString(): String {
        return "ApiRequest{" +
                "path='" + path + '\'' +
                '}'
    }

    /**
     * Walks the top-level JSON fields of the request and skips null ones. Text values are sent
     * raw, so "abc" stays abc. Other values are sent as JSON: 5 becomes "5", true becomes "true",
     * and [1,2] becomes "[1,2]". Because a HashMap is used, field order is not kept.
     */
    @Throws(JsonProcessingException::class)
    private fun toParams(request: Any, mapper: ObjectMapper): Map<String, String> {
        val iter = mapper.valueToTree<JsonNode>(request).fields()
        val params = HashMap<String, String>()
        while (iter.hasNext()) {
            val entry = iter.next()
            val node = entry.value

            if (node.isNull()) {
                continue
            }

            val value = when {
                node.isTextual -> node.textValue()
                else -> mapper.writeValueAsString(node)
            }

            params[entry.key] = value
        }
        return params
    }
}
