package com.capgemini.edge.capgeminiengagement.activities.base

import android.content.ActivityNotFoundException
import android.content.Intent

import androidx.core.content.FileProvider

import com.capgemini.edge.capgeminiengage.R

import java.io.File

import unnamed.UiUtils
import unnamed.DownloadFileTask
import unnamed.PortfolioFileCoreData

/**
 * Base for menu screens that download a portfolio file, show its progress and open it in another
 * app.
 */
abstract class ActivityPortfolioFileBaseMenu : ActivityBaseMenu() {

    private var downloadTask: DownloadFileTask? = null

    private var portfolioFile: PortfolioFileCoreData? = null

    /**
     * Shows the download error message (on the UI thread: the download task calls this from its
     * background thread).
     */
    fun showDownloadError() {
        runOnUiThread { UiUtils(this).showMessage(resources.getString(R.string.Error_Download)) }
    }

    /**
     * Opens a downloaded file.
     *
     * @param file with the destination path in local storage.
     */
    fun openFile(file: File?) {
        dismissLoading()

        // A null file only closes the loading dialog; nothing is opened.
        file?.let { f ->
            // Create the Intent for Opening the Attachment
            val openAttachmentIntent = Intent()
            openAttachmentIntent.action = Intent.ACTION_VIEW
            // NEW_TASK lets the chosen viewer open in its own task.
            openAttachmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            openAttachmentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The URI authority is the package name plus ".fileprovider" and has to match the
            // FileProvider declared in the manifest, or getUriForFile throws.
            val fileUri = FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".fileprovider", f
            )
            openAttachmentIntent.setDataAndType(
                fileUri,
                portfolioFile?.mimeType
            )
            openAttachmentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            try {
                startActivity(openAttachmentIntent)
            } catch (e: ActivityNotFoundException) {
                UiUtils(this).showMessage(resources.getString(R.string.error_open_collaterals_app_not_found))
            }
        }
    }

    /**
     * Updates the loading dialog's progress bar with the progress of the download.
     *
     * @param progress for the progressBar.
     */
    fun updateProgress(progress: Int?) {
        // A null progress value is ignored.
        progress?.let {
            postLoadingProgress(it)
        }
    }

    /**
     * Starts the execution of the downloadTask async task.
     *
     * @param portfolioFileCoreData with the data of the file to be downloaded.
     */
    fun startDownload(portfolioFileCoreData: PortfolioFileCoreData) {
        this.portfolioFile = portfolioFileCoreData
        downloadTask = DownloadFileTask(this, portfolioFileCoreData)
        downloadTask?.execute()

        // The dialog is built on the UI thread, since this can be called from any thread.
        runOnUiThread {
            showLoadingProgress(
                resources.getString(R.string.app_downloading),
                100
            )

            // Closing the dialog, by the user or otherwise, cancels the download too.
            loadingDialog.setOnDismissListener {
                downloadTask?.cancel(true)
                dismissLoading()
            }
        }
    }
}
