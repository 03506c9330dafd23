/*
 * Downloads one file per intent to a local path built from the file id and reports back through
 * the caller's ResultReceiver with numeric codes. The codes are 1995 when a download starts, 8344
 * for progress percentages, 9000 for completion and 666 for failure. An existing file is reported
 * as done at once with no network access. The static keepDownloading flag lets other code cancel
 * the running download, which deletes the partial file and sends neither 9000 nor 666.
 */
package com.capgemini.edge.capgeminiengagement.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.capgemini.edge.capgeminiengagement.api.APIConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import unnamed.UiUtils;
import unnamed.Logger;

public class DownloadService extends IntentService
{
    public String filePath;
    /**
     * Reset to true at the start of each download. Setting it to false from elsewhere cancels the
     * transfer after the current chunk.
     */
    public static volatile boolean keepDownloading = true;


    public DownloadService()
    {
        super("DownloadService");
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onHandleIntent(Intent intent)
    {
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        // Every code path sends to this receiver, so the intent must carry one.
        final ResultReceiver receiver = intent.getParcelableExtra("PARAMETER_RECEIVER");
        String urlPath = intent.getStringExtra("PARAMETER_URL");

        String title = "";
        if (intent.hasExtra("PARAMETER_TITLE"))
            title = intent.getStringExtra("PARAMETER_TITLE");

        final String fileId = intent.getStringExtra("PARAMETER_FILEID");
        String fileIdMaterial = intent.getStringExtra("PARAMETER_IDFILECOMPANY");
        String type = intent.getStringExtra("PARAMETER_TYPE");
        // When true, the shared API connection's auth and accept headers are attached.
        Boolean addOAuth = intent.getBooleanExtra("ADD_OAUTH", true);
        String nonce = new BigInteger(130, new SecureRandom()).toString(32);
        int fileSize = 0;
        if (intent.hasExtra("PARAMETER_FILESIZE"))
            fileSize = intent.getIntExtra("PARAMETER_FILESIZE", 0);

        // Only a known size gives meaningful percentages, so the receiver is told which kind of
        // progress to show.
        boolean determinateProgress = fileSize > 0;

        filePath = UiUtils.buildFilePath(fileId);

        File fileComplete = new File(filePath);
        Logger.debug("filePath: " + filePath);
        // A file already at the target path counts as downloaded and goes straight to 9000 with
        // the same keys as a normal completion.
        if (fileComplete.exists())
        {
            Logger.debug("fileExists: " + filePath);
            Bundle bundle = new Bundle();
            bundle.putString("PARAMETER_FILE", filePath);
            bundle.putString("PARAMETER_TITLE", title);
            bundle.putString("PARAMETER_FILEID", fileId);
            bundle.putString("PARAMETER_TYPE", type);
            receiver.send(9000, bundle);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("PARAMETER_DETERMINATEDPROGRESS", determinateProgress);
        receiver.send(1995, bundle);
        // Cleared so that a cancel of an earlier download does not abort this one.
        keepDownloading = true;
        try
        {
            URL url = new URL(urlPath);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setDoInput(true);
            if (addOAuth)
            {
                urlConnection.setRequestProperty("Authorization", String.format("%s %s", APIConnection.getInstance().getAuthPrefix(), APIConnection.getInstance().getToken()));
                urlConnection.setRequestProperty(APIConnection.getInstance().getAcceptHeader(), APIConnection.getInstance().getAcceptHeaderValue());
            }
            urlConnection.connect();

            inputStream = urlConnection.getInputStream();

            // Opens in append mode. Partial files are deleted on cancel and on failure, so a retry
            // normally starts from an empty file.
            fileOutput = new FileOutputStream(filePath, true);

            byte[] buffer = new byte[4096];

            long total = 0;
            int bufferLength;
            while ((bufferLength = inputStream.read(buffer)) != -1)
            {
                total += bufferLength;
                Bundle b = new Bundle();
                // Percentage of the announced size. With fileSize 10000 and 4096 bytes read, this
                // sends 40.
                b.putInt("PARAMETER_PROGRESS", (int) (((float) total / fileSize) * 100));
                receiver.send(8344, b);
                fileOutput.write(buffer, 0, bufferLength);

                // Checked after each 4096-byte chunk is written. The receiver gets no final
                // message on cancel.
                if (!keepDownloading)
                {
                    File partialFile = new File(filePath);
                    if (partialFile.exists())
                        partialFile.delete();
                    this.stopSelf();
                    return;
                }
            }
        } catch (Exception e)
        {
            // Any failure gives a single 666 and no completion message.
            new File(filePath).delete();
            receiver.send(666, new Bundle());
            return;
        } finally
        {
            // Runs after success, failure and cancel alike, so streams and the connection are
            // always released.
            try
            {
                if (fileOutput != null)
                    fileOutput.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e)
            {
            }

            if (urlConnection != null)
                urlConnection.disconnect();


        }

        // Send the results to the receiver
        if (determinateProgress)
        {
            // Sends a final 100 because integer truncation can leave the last reported value below
            // 100.
            Bundle b = new Bundle();
            b.putInt("PARAMETER_PROGRESS", 100);
            receiver.send(8344, b);
        }

        if (keepDownloading)
        {
            // Same keys as the already-exists case, so the receiver handles both completions
            // alike.
            Bundle b1 = new Bundle();
            b1.putString("PARAMETER_FILEID", fileId);
            b1.putString("PARAMETER_FILE", filePath);
            b1.putString("PARAMETER_TITLE", title);
            b1.putString("PARAMETER_TYPE", type);

            receiver.send(9000, b1);
        }
        else
        {
            this.stopSelf();
        }

    }

}
