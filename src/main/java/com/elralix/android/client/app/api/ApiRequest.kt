package com.elralix.android.client.app.api

import app.core.anx
import app.core.vv
import app.core.wk
import app.core.wq
import app.core.ws
import app.core.wu
import app.core.JacksonUtil
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.elralix.android.client.app.api.response.ErrorResponse
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest
import java.io.IOException
import java.net.MalformedURLException
import java.util.HashMap

/**
 * Subclass fields are serialized into form parameters and sent to apiUrl plus "/" plus path.
 */
abstract class ApiRequest<T>(private val path: String, clazz: Class<T>) : OkHttpSpiceRequest<T>(clazz) {

    @JsonIgnore
    override fun getRetryPolicy(): vv = super.getRetryPolicy()

    @JsonIgnore
    override fun getPriority(): Int = super.getPriority()

    @JsonIgnore
    override fun getResultType(): Class<T> = super.getResultType()

    @JsonIgnore
    override fun isCancelled(): Boolean = super.isCancelled()

    @JsonIgnore
    override fun isAggregatable(): Boolean = super.isAggregatable()

    @JsonIgnore
    override fun getOkHttpClient(): wq = super.getOkHttpClient()

    /**
     * Set by ApiSpiceService just before the request runs.
     */
    @JsonIgnore
    private var apiUrl: String? = null

    init {
        setRetryPolicy(ApiRetryPolicy())
    }

    fun setApiUrl(apiUrl: String) {
        this.apiUrl = apiUrl
    }

    /**
     * Errors are logged, then rethrown so the caller still sees them.
     */
    override fun loadDataFromNetwork(): T {
        try {
            val response = getOkHttpClient().a(createRequest(this)).a()
            return parseResponse(response)
        } catch (e: MalformedURLException) {
            anx.b(e, "Unable to create URL")
            throw e
        } catch (e: IOException) {
            anx.b(e, "Unable to download content")
            throw e
        }

    }

    private fun createRequest(o: Any): ws {
        val url = apiUrl + "/" + path
        val mapper = JacksonUtil.MAPPER
        val params = toParams(o, mapper)

        // Request fields are sent form-encoded
        val builder = wk()
        for ((key, value) in params) {
            builder.a(key, value)
        }

        // Only parameter names are logged, not their values.
        anx.b("Call web service " + url + " with params " + params.keys)

        return ws.a_2()
                .a(url)
                .a(builder.a())
                .a()
    }

    private fun parseResponse(httpResponse: wu): T {
        // When this check passes the body is read as the result type; otherwise it is read as
        // ErrorResponse and thrown as ApiErrorException.
        if (httpResponse.d()) {
            return JacksonUtil.MAPPER.readValue(httpResponse.h().charStream(), getResultType())
        } else {
            val errorResponse = JacksonUtil.MAPPER.readValue(httpResponse.h().charStream(), ErrorResponse::class.java)
            throw ApiErrorException(httpResponse.a().c(), errorResponse.status, errorResponse.getParameters())
        }
    }

    override fun toString(): String {
        return "ApiRequest{" +
                "path='" + path + '\''.toString() +
                '}'.toString()
    }

    @Throws(JsonProcessingException::class)
    private fun toParams(o: Any, mapper: ObjectMapper): Map<String, String> {
        val iter = mapper.valueToTree<JsonNode>(o).fields()
        val params = HashMap<String, String>()
        while (iter.hasNext()) {
            val entry = iter.next()
            val node = entry.value

            // Null fields are left out rather than sent as the text null.
            if (node.isNull()) {
                continue
            }

            // Text is sent as is; other nodes go as JSON text, e.g. 5 as "5" and [1,2] as "[1,2]".
            val value = when {
                node.isTextual -> node.textValue()
                else -> mapper.writeValueAsString(node)
            }

            params[entry.key] = value
        }
        return params
    }
}
