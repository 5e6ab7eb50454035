/*
 * Downloads text from a URL on a worker thread and passes it to the application's service config
 * on the main thread. AsyncTask runs doInBackground off the main thread and then calls
 * onPostExecute with its result. Any error during the download produces an empty string rather
 * than an exception.
 */
package com.elralix.android.client.app.api

import android.os.AsyncTask
import app.core.Logger
import com.elralix.android.client.app.ClientApplication
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class ConfigFetchTask(private val application: ClientApplication) : AsyncTask<String, Void, String>() {

    public override fun doInBackground(vararg params: String): String {
        return downloadText(*params)
    }

    public override fun onPostExecute(result: String?) {
        applyConfig(result)
    }

    /**
     * Only params[0] is read. With no params the index fails inside the try, and the result is "".
     */
    protected fun downloadText(vararg params: String): String {
        var text = ""

        try {
            val url = URL(params[0])
            val connection = url.openConnection() as HttpURLConnection

            connection.connect()

            // For an HTTP error status this getter throws, which lands in the catch and leaves
            // text empty.
            val inputStream = connection.inputStream

            val bufferSize = 1024
            val buffer = CharArray(bufferSize)

            val out = StringBuilder()
            val inputStreamReader = InputStreamReader(inputStream, "UTF-8")

            while (true) {
                // Reads chunks of at most 1024 chars. read returns -1 at end of stream, which ends
                // the loop.
                val len = inputStreamReader.read(buffer, 0, buffer.size)

                if (len < 0) {
                    break
                }

                out.append(buffer, 0, len)
            }

            text = out.toString()
        } catch (e: Exception) {
            // Any failure yields an empty config.
        }

        return text
    }

    /**
     * The parameter is nullable, but downloadText never returns null, so a failed fetch arrives
     * here as "".
     */
    protected fun applyConfig(config: String?) {
        Logger.debug("Config = $config")
        application.updateServiceConfig(config)
    }
}
