/*
 * Shows File items in a RecyclerView and, when a row action fires, downloads that file through
 * DownloadService and then opens it. startDownload stores the requested action and starts the
 * service with a DownloadResultReceiver. The receiver drives the activity's loading dialog from
 * the service's result codes. When the download completes, it opens the file either in an external
 * viewer through openFile or in ActivityPDFView. The context must be an ActivityBase, because the
 * session store and the loading dialog are both reached by casting it.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPDFView;
import com.capgemini.edge.capgeminiengagement.adapters.holders.FileViewHolder;
import com.capgemini.edge.capgeminiengagement.api.File;
import com.capgemini.edge.capgeminiengagement.services.DownloadService;

import java.util.List;
import java.util.Locale;
import androidx.core.content.ContextCompat;

public class FileDownloadListAdapter extends RecyclerView.Adapter<FileViewHolder>  {

    /**
     * Read by onBindViewHolder and getItemCount but never changed here; the caller owns the list's
     * contents.
     */
    private final List<File> files;
    private Context context;
    /**
     * Action of the most recent startDownload call. It is read only when the service reports
     * completion, so a second download started before the first finishes decides how the first
     * file is opened.
     */
    private FileViewHolder.FileAction pendingAction;
    private PermissionDeniedListener listener;


    /**
     * Name, path and type of the last completed download. They are kept in fields so that
     * openFile, which is public and takes no arguments, can be called again after the listener is
     * told the permission is missing.
     */
    private String fileName;
    private String filePath;
    private String fileType;

    public static int requestCode = 2016;

    public FileDownloadListAdapter(Context context,List<File> files) {
        this.files = files;
        this.context = context;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_file, parent, false);
        // Each holder sends its row actions back to startDownload, so every row shares this
        // adapter's single download state.
        FileViewHolder adapter = new FileViewHolder(context, view);

        adapter.setListener((file, action) -> startDownload(file, action) );

        return adapter;
    }

    /**
     * Stores the file name in the session first, then stops with an alert when there is no
     * network. That check runs before pendingAction is set, so a refused attempt leaves the
     * previous action in place. Otherwise the service receives the file's URL, size, extension,
     * original name, id and a receiver for its results.
     */
    private void startDownload(File file, FileViewHolder.FileAction action) {
        ((ActivityBase) context).storeSessionValue(AnalyticsConstants.FILE_DOWNLOAD, file.getName());

        if (!new UiUtils(context).isNetworkAvailable()) {
            new UiUtils(context).showAlert(
                    context.getString(R.string.error_connectionTitle),
                    context.getString(R.string.Error_FileNoConnection)
            );
            return;
        }

        pendingAction = action;

        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("PARAMETER_URL", FormatUtils.buildFileUrl(file.getIdFile()));
        intent.putExtra("PARAMETER_FILESIZE", file.getSize());
        intent.putExtra("PARAMETER_TYPE", file.getExt());
        intent.putExtra("PARAMETER_TITLE", file.getOrgName());
        intent.putExtra("PARAMETER_FILEID", file.getIdFile());
        // new Handler() binds to the calling thread's Looper, so onReceiveResult is delivered on
        // the thread that started the download.
        intent.putExtra("PARAMETER_RECEIVER", new DownloadResultReceiver(new Handler()));
        context.startService(intent);
    }

    /**
     * Turns each result code from DownloadService into a loading-dialog step or an open-file step.
     * It is an inner class so it can read pendingAction and write the adapter's file fields.
     */
    @SuppressLint({"ParcelCreator","RestrictedApi"})
    private class DownloadResultReceiver extends ResultReceiver {

        @SuppressLint("RestrictedApi")
        DownloadResultReceiver(Handler handler) {
            super(handler);
        }

        // Dismissing the loading dialog clears DownloadService.keepDownloading, a static flag that
        // the service also uses.
        private void resetDownloadFlag(DialogInterface di) {
            DownloadService.keepDownloading = false;
        }

        // determinateProgress chooses between showLoadingProgress, called with the downloading
        // title and 100, and a plain showLoading. The dismiss listener is attached only after the
        // show call, which is why loadingDialog is read last.
        private void showProgress(boolean determinateProgress, ActivityBase activity) {
            if (determinateProgress) {
                activity.showLoadingProgress(context.getResources().getString(R.string.app_downloading), 100);
            } else {
                activity.showLoading();
            }
            activity.loadingDialog.setOnDismissListener(this::resetDownloadFlag);
        }

        @Override
        @SuppressLint("RestrictedApi")
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            final ActivityBase activity = ((ActivityBase) context);

            // Result codes not listed here are ignored.
            switch(resultCode) {
                case 8344:
                    // The progress value is passed straight to the activity without runOnUiThread,
                    // on the thread of this receiver's Handler.
                    int progress = resultData.getInt("PARAMETER_PROGRESS");
                    activity.postLoadingProgress(progress);
                    break;

                case 1995:
                    // The flag is copied into a final local so that the lambda posted with
                    // runOnUiThread can capture it.
                    final boolean determinateProgress = resultData.getBoolean("PARAMETER_DETERMINATEDPROGRESS");
                    activity.runOnUiThread(()->showProgress(determinateProgress, activity));
                    break;

                case 666:
                    activity.runOnUiThread(activity::dismissLoading);
                    activity.dismissLoading();
                    new UiUtils(context).showMessage(context.getResources().getString(R.string.Error_Download));
                    break;

                case 9000:
                    String filePath = resultData.getString("PARAMETER_FILE");
                    // The title has its extension stripped before it is used as the display or
                    // file name.
                    String fileName = FormatUtils.stripExtension(
                            resultData.getString("PARAMETER_TITLE"));
                    String fileType = resultData.getString("PARAMETER_TYPE");

                    activity.dismissLoading();

                    // For the download action, the values are stored first and the file opens only
                    // when WRITE_EXTERNAL_STORAGE is granted. Otherwise the listener, if one is
                    // set, is notified. With no listener set, nothing happens.
                    if (pendingAction == FileViewHolder.FileAction.download) {
                        FileDownloadListAdapter.this.fileType = fileType;
                        FileDownloadListAdapter.this.filePath = filePath;
                        FileDownloadListAdapter.this.fileName = fileName;
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            FileDownloadListAdapter.this.fileName = fileName;
                            if (listener != null) listener.onPermissionDenied();
                        } else {
                            openFile();
                        }
                    } else {
                        // Any other action shows the file in ActivityPDFView with its path and
                        // stripped title, started with request code 0.
                        Intent openIntent = new Intent(context, ActivityPDFView.class);
                        openIntent.putExtra("PARAMETER_PATH", filePath);
                        openIntent.putExtra("PARAMETER_TITLE", fileName);
                        activity.startActivityForResult(openIntent, 0);
                    }
                    break;
            }

        }
    }

    /**
     * Depends on fileName, filePath and fileType from the last completed download; before any
     * completion they are null and the toLowerCase calls throw. The file is copied under a
     * lower-cased name: a title of Report and a type of PDF give report.pdf. It is then shared
     * through the FileProvider authority made of the package name plus .fileprovider.
     */
    public void openFile() {
        String mimeType = FormatUtils.getMimeType(fileType);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        java.io.File file = UiUtils.copyToDownloads(
                new java.io.File(filePath), (fileName.toLowerCase(Locale.ROOT)) + "." + (fileType.toLowerCase(Locale.ROOT)));
        // A null copy result means there is nothing to open. The same error message is shown later
        // when no installed app can handle the MIME type.
        if (file == null) {
            UiUtils uiUtils = new UiUtils(context);
            uiUtils.showMessage(context.getResources().getString(R.string.Error_Open));
        } else {
            Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
            intent.setDataAndType(fileUri, mimeType);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                UiUtils uiUtils = new UiUtils(context);
                uiUtils.showMessage(context.getResources().getString(R.string.Error_Open));
            }
        }

    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        // Binding only passes the item to the holder; the action wiring is set up once per holder
        // in onCreateViewHolder.
        holder.bind(files.get(position));
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null turns off the
     * permission callback.
     */
    public void setListener(PermissionDeniedListener listener) {
        this.listener = listener;
    }

    public interface PermissionDeniedListener {
        void onPermissionDenied();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
