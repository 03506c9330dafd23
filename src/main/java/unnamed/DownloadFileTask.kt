/*
 * Downloads a portfolio file to a local path on a background thread and passes progress and the
 * result to the activity that started it. doInBackground either returns a file written in the last
 * ten minutes or streams the link into that path, sending the access token from AppPreferences as
 * a bearer token. onProgressUpdate and onPostExecute pass their values on to the activity, which
 * is held through a WeakReference, so callbacks are skipped once it has been collected.
 */
package unnamed

import android.os.AsyncTask
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit
import java.net.HttpURLConnection

class DownloadFileTask(context: ActivityPortfolioFileBaseMenu, private val coreData: PortfolioFileCoreData)
    : AsyncTask<Void, Int, File>() {

    private val contextRef = WeakReference(context)
    
    override fun doInBackground(vararg par: Void?): File? {
        // When the size is unknown, the file is still copied but no progress is published.
        val lenghtOfFile = coreData.fileSize
        val filePath: String = UiUtils.buildFilePath("${coreData.filename}.${coreData.ext}")
        val file = File(filePath)

        Logger.log("filePath: $filePath")

        if(file.exists()) {
            Logger.log("fileExists: $filePath")
            val lastModified = file.lastModified()
            val lastModifiedDate = Date(lastModified).time
            val currentDate = System.currentTimeMillis()
            val diff = currentDate - lastModifiedDate
            val diffInMin = TimeUnit.MILLISECONDS.toSeconds(diff)
            // diffInMin holds seconds, so 600 is ten minutes; a file written 300 s ago is returned
            // without downloading.
            if (diffInMin < 600) {
                Logger.log("fileExists but newer than 10 minutes: $filePath")
                return file
            }
        }

        var output: OutputStream? = null
        var input:InputStream? = null
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(coreData.fileLink)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.doInput = true

            urlConnection.setRequestProperty("Authorization", "Bearer " + AppPreferences.getPreference(AppPreferences.ACCESS_TOKEN))

            urlConnection.connect()

            input = urlConnection.inputStream
            // With false, the download overwrites any older copy instead of appending to it.
            output = FileOutputStream(filePath, false)
            val data = ByteArray(4096)
            var total = 0L
            var count: Int = input.read(data)

            run {
                // Copies 4096-byte chunks until end of stream (-1) or cancellation; the first
                // chunk is read before the loop, so each pass writes one chunk and then reads the
                // next.
                while ((count != -1) && !isCancelled) {

                    output.write(data, 0, count)
                    total += count

                    count = input.read(data)

                    // Percent of the known size, e.g. 2048 of 8192 bytes gives 25.
                    if (lenghtOfFile != null) publishProgress(((total.toFloat() / lenghtOfFile.toFloat()) * 100).toInt())
                }
            }

            // The partial file is deleted on cancel, but a File for the path is still returned.
            if (isCancelled){
                val file = File(filePath)
                if (file.exists()){
                    file.delete()
                }
            }

            return File(filePath)
        } catch (t: Exception) {
            // On any failure the partial file is removed, the activity is told, and null is
            // returned below.
            File(filePath).delete()
            contextRef.get()?.showDownloadError()
        } finally {
            // Errors while closing are ignored; the connection is disconnected after both streams.
            try {
                output?.close()
                input?.close()
            } catch (se: IOException){
                // Do nothing
            }
            urlConnection?.disconnect()
        }
        return null
    }

    override fun onPostExecute(result: File?) {
        super.onPostExecute(result)
        // result is null after a failed download and is passed on as is.
        contextRef.get()?.openFile(result)
    }

    override fun onProgressUpdate(vararg progress: Int?) {
        super.onProgressUpdate(*progress)
        // Only the first value is forwarded, since publishProgress sends one percent at a time.
        if (progress.isNotEmpty()) progress[0]?.let { contextRef.get()?.updateProgress(it) }
    }
}
