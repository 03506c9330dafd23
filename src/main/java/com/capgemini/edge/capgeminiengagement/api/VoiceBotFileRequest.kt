/*
 * Uploads a file as the raw body of a Volley POST and writes the server's reply back over that
 * same file. FileResponseRequest is a request type that returns the whole NetworkResponse and
 * builds its body from getByteData, which subclasses override. onPostRequest makes an anonymous
 * subclass that reads the file through fileToByte and labels it audio/wav, then hands it to the
 * application's request queue. Outcomes go to fileRequestListener, which is read when the callback
 * fires, so it must be assigned before the response arrives.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.capgemini.edge.capgeminiengagement.application.APIApplication
import unnamed.Logger
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.min

private const val MAX_BUFFER_SIZE = 1024 * 1024 // 1MB

class VoiceBotFileRequest {


    /**
     * Delivers the raw NetworkResponse unparsed, leaving the bytes for the listener to interpret.
     */
    open class FileResponseRequest(mUrl: String, mListener: Response.Listener<NetworkResponse>, errorListener: Response.ErrorListener) :
        Request<NetworkResponse>(
            Request.Method.POST,
            mUrl,
            errorListener
        ) {


        private lateinit var responseHeaders: Map<String, String>
        private val mListener: Response.Listener<NetworkResponse> = mListener

        override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> {
            // A null header map becomes empty, so the lateinit field is initialised once a
            // response has been parsed; reading it before then throws.
            responseHeaders = response.headers ?: emptyMap()
            return Response.success(
                response,
                HttpHeaderParser.parseCacheHeaders(response)
            )
        }

        override fun deliverResponse(response: NetworkResponse) {
            mListener.onResponse(response)
        }

        /**
         * The base request sends an empty content type; subclasses supply the real one, as
         * onPostRequest does.
         */
        override fun getBodyContentType(): String {
            return ""
        }

        /**
         * Returns an empty array when getByteData yields null, and null only if writing to the
         * in-memory stream throws.
         */
        override fun getBody(): ByteArray? {

            val bos = ByteArrayOutputStream()
            val dos = DataOutputStream(bos)

            try {
                // populate data byte payload
                val data: ByteArray? = getByteData()
                if (data != null) {
                    buildDataPart(dos, data)
                }

                return bos.toByteArray()
            } catch (e: IOException) {
                Logger.error("getBody(), failed: ", e)
            }
            return null
        }

        /**
         * Hook for subclasses; the base request has no payload.
         */
        open fun getByteData(): ByteArray? {
            return null
        }

        // copies the payload into the stream in chunks of at most MAX_BUFFER_SIZE bytes
        @Throws(IOException::class)
        private fun buildDataPart(dataFile: DataOutputStream, data: ByteArray?) {

            // Example: a 2.5 MB payload is copied as 1 MB, 1 MB, then 0.5 MB; after that
            // available() is 0, the next read returns no bytes and the loop ends. An empty payload
            // writes nothing.
            val bis = ByteArrayInputStream(data)
            var bytesAvailable = bis.available()
            var bufferSize = min(bytesAvailable, MAX_BUFFER_SIZE)
            val buffer = ByteArray(bufferSize)
            var bytesRead = bis.read(buffer, 0, bufferSize)
            while (bytesRead > 0) {

                dataFile.write(buffer, 0, bufferSize)

                bytesAvailable = bis.available()
                bufferSize = min(bytesAvailable, MAX_BUFFER_SIZE)
                bytesRead = bis.read(buffer, 0, bufferSize)
            }
        }

        init {
            // Caching is off, so every upload goes to the network and the cache entry parsed in
            // parseNetworkResponse is not stored.
            setShouldCache(false)
        }
    }

     /**
      * pathToFileToSend is both the upload source and the destination of the reply, so on success
      * its original contents are replaced by response.data.
      */
     fun onPostRequest(url: String, pathToFileToSend: String) {

        val multipartRequest =
            object : FileResponseRequest(url, com.android.volley.Response.Listener<NetworkResponse> { response ->

                // the response body is written back into the file that was sent
                val recipientFile = File(pathToFileToSend)
                // writeBytes overwrites the whole file, and this happens before the listener is
                // notified.
                recipientFile.writeBytes(response.data)
                fileRequestListener?.onRequestSuccess(recipientFile)
            }, com.android.volley.Response.ErrorListener {
                fileRequestListener?.onRequestError(it.message)
                Logger.error("onErrorResponse(): ", it)

            })
            {
                override fun getByteData(): ByteArray? {
                    return fileToByte(File(pathToFileToSend))
                }

                override fun getBodyContentType(): String {
                    return "audio/wav"
                }
            }


        // 30-second initial timeout and one retry; with a backoff multiplier of 1 the retry's
        // timeout grows to 60 seconds (30000 plus 30000 × 1).
        multipartRequest.setRetryPolicy(DefaultRetryPolicy(30000, 1, 1F))

        APIApplication.getInstance().addToRequestQueue(multipartRequest)
    }

    /**
     * Sizes the array from file.length() and reads into it. Failures are logged rather than
     * thrown, so callers always get an array back.
     */
    fun fileToByte(file: File): ByteArray { // returns a byte object
        val size: Int = file.length().toInt()
        // Use java.io
        val bytes = ByteArray(size)
        try {
            val buf = BufferedInputStream(FileInputStream(file))
            buf.read(bytes, 0, bytes.size)
            buf.close()
        } catch (e: FileNotFoundException) {
            Logger.error("fileToByte(), failed: ", e)
        } catch (e: IOException) {
            Logger.error("fileToByte(), failed: ", e)

        }
        return bytes
    }



    /**
     * The tagged onRequestSuccess defaults to the untagged one; only the untagged form is called
     * in this class.
     */
    interface APIRequestListener {
        fun onRequestSuccess(file: File)
        fun onRequestSuccess(response: File, tag: Int) { onRequestSuccess(response) }
        fun onRequestError(errorMessage: String?)
    }

    var fileRequestListener: APIRequestListener? = null
}
