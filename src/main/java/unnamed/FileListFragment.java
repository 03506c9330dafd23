/*
 * Shows a paged list of files for an optional company setting id and reacts to taps by either
 * mailing a file through an API request or starting DownloadService, whose progress and results
 * come back through DownloadResultReceiver. In onViewCreated the view model's paged list and
 * network state are observed: each list is submitted to the adapter after a 300 ms delay with a
 * fall-down layout animation, and load states drive the host activity's loading dialog or
 * connection error. A finished download either opens a preview activity or asks the user where to
 * save it, after which onActivityResult copies the file to the chosen URI and tries to open it.
 * fileName, filePath and fileType carry a download across these steps and are kept in the saved
 * instance state.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPDFView;
import com.capgemini.edge.capgeminiengagement.adapters.holders.CompanyViewHolder.CompanyAction;
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx;
import com.capgemini.edge.capgeminiengagement.api.FileCompany;
import com.capgemini.edge.capgeminiengagement.api.SendFileByEmail;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.services.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;

public class FileListFragment extends BaseFragment implements FileListAdapter.FileClickListener {
    /**
     * Argument key written by newInstance and read back in onCreateView.
     */
    private static String ARG_COMPANY_ID = "SETTING_COMPANY_ID";
    /**
     * Links the save-location picker started by openFile to its handling in onActivityResult.
     */
    private static int REQUEST_OPEN_FILE = 951;

    public static String defaultFileName;
    /**
     * Name, path and type of the last finished download; set by the receiver before openFile and
     * read again in onActivityResult, so they are saved and restored with the instance state.
     */
    private String fileName;
    private String filePath;
    private String fileType;

    private PostViewModel viewModel;
    private RecyclerView recyclerView;
    private FileListAdapter adapter;

    /**
     * Null means no filter; buildQueryParams then returns an empty map.
     */
    private String companyId = null;

    /**
     * Filters for the paged list request; with companyId "42" the map is {idSettingCompany=42},
     * with null it is empty.
     */
    private HashMap<String, String> buildQueryParams() {
        HashMap<String, String> queryParams = new HashMap<>();

        if (companyId != null) {
            queryParams.put("idSettingCompany", companyId);
        }

        return queryParams;
    }

    /**
     * The layout animation has to be set before the list is submitted and then scheduled, so the
     * newly laid-out rows play it.
     */
    private void showListAnimated(LayoutAnimationController controller, PagedList list) {
        recyclerView.setLayoutAnimation(controller);
        adapter.submitList(list);
        recyclerView.scheduleLayoutAnimation();
    }

    private void scheduleListAnimation(LayoutAnimationController controller, PagedList list) {
        // Each emitted list is posted 300 ms later on the RecyclerView's handler; lists arriving
        // within that window are submitted one after another in posting order.
        recyclerView.postDelayed(() -> showListAnimated(controller, list), 300);
    }

    /**
     * The cast assumes the host is an ActivityBaseMenu and throws ClassCastException otherwise; a
     * detached fragment or a null status is ignored, and any status other than the three cases
     * changes nothing.
     */
    private void handleLoadState(StatusResult status) {
        ActivityBaseMenu activity = (ActivityBaseMenu)this.getActivity();
        if (activity == null || status == null) { return; }

        switch (status.getStatus()) {
            case LOADING: {
                activity.showLoading();
                break;
            }
            case LOADED: {
                activity.dismissLoading();
                break;
            }
            case FAILED: {
                activity.showConnectionError();
                break;
            }
        }
    }

    /**
     * Subscriber for the mail request; a null throwable means success, and the success text
     * includes the current user's email taken from UserInfo.
     */
    private void showSendMailResult(String response, Throwable throwable) {
        if (throwable == null) {
            Toast.makeText(getContext(), getString(R.string.send_file_by_mail_success, UserInfo.getInstance().getUser().getEmail()), Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(getContext(), getString(R.string.error_application_dialog_content), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The id travels in the arguments bundle so it is still there when the system recreates the
     * fragment; a null id leads to an unfiltered list.
     */
    public static FileListFragment newInstance(String companyId) {
        FileListFragment fragment = new FileListFragment();

        Bundle args = new Bundle();
        args.putString(ARG_COMPANY_ID, companyId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Suggests fileName plus the lowercased type, e.g. "Report" and "PDF" give "Report.pdf";
     * Locale.ROOT keeps lowercasing independent of the device language. fileType must be set
     * before the call, and if no app can handle the intent a message is shown instead.
     */
    private void openFile() {
        String mimeType = FormatUtils.getMimeType(this.fileType);

        try {
            String downloadedFileName = this.fileName + "." + fileType.toLowerCase(Locale.ROOT);
            startActivityForResult(UiUtils.createDocumentIntent(mimeType, downloadedFileName), REQUEST_OPEN_FILE);
        }
        catch (ActivityNotFoundException e) {
            UiUtils uiUtils = new UiUtils(this.getActivity());
            uiUtils.showMessage(this.getActivity().getResources().getString(R.string.Error_OpenNoApplication));
        }
    }

    @SuppressLint({"ParcelCreator", "RestrictedApi"})
    public class DownloadResultReceiver extends ResultReceiver {
        // Action of the tap that started this download; at completion it decides between saving
        // and previewing.
        private final CompanyAction fileAction;

        @SuppressLint("RestrictedApi")
        DownloadResultReceiver(Handler handler, CompanyAction fileAction) {
            super(handler);

            this.fileAction = fileAction;
        }

        // Attached as the loading dialog's dismiss listener, so closing the dialog clears
        // DownloadService's static keepDownloading flag.
        private static void resetDownloadingFlag(DialogInterface di) {
            DownloadService.keepDownloading = false;
        }

        // With determinated true a progress dialog with a maximum of 100 is shown, matching the
        // percentages of later updates; otherwise an indeterminate loading indicator. In both
        // cases the dismiss listener is attached.
        private static void showDownloadProgress(boolean determinated, ActivityBase activity) {
            if (determinated) {
                activity.showLoadingProgress(activity.getResources().getString(R.string.app_downloading), 100);
            }
            else {
                activity.showLoading();
            }

            activity.loadingDialog.setOnDismissListener(FileListFragment.DownloadResultReceiver::resetDownloadingFlag);
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // Null once the fragment is detached, in which case every result is dropped.
            ActivityBase activity = (ActivityBase)FileListFragment.this.getActivity();

            if (activity == null) {
                return;
            }

            // Result codes sent by DownloadService: 666 error, 1995 show progress, 9000 done, 8344 progress update
            if (resultCode == 666) {
                activity.runOnUiThread(activity::dismissLoading);
                activity.dismissLoading();

                // The download error is reported only after the loading UI has been dismissed.
                UiUtils uiUtils = new UiUtils(activity);
                uiUtils.showMessage(activity.getResources().getString(R.string.Error_Download));
            }
            else if (resultCode == 1995) {
                // Read on the receiver's thread; the dialog itself is built on the UI thread.
                boolean determinated = resultData.getBoolean("PARAMETER_DETERMINATEDPROGRESS");
                activity.runOnUiThread(() -> showDownloadProgress(determinated, activity));
            }
            else if (resultCode == 9000) {
                String path = resultData.getString("PARAMETER_FILE");
                String title = resultData.getString("PARAMETER_TITLE");
                String type = resultData.getString("PARAMETER_TYPE");

                activity.dismissLoading();

                // For one fixed company id every finished download goes to the save-and-open path
                // whatever the tapped action; for other users only the download action saves and
                // any other action previews.
                if (UserInfo.getInstance() != null &&
                        UserInfo.getInstance().getCompany() != null &&
                        UserInfo.getInstance().getCompany().getIdCompany().equals("69daa78843fd16d3b72d64dae17c2ab5")) {
                    // Set before openFile because it reads fileName and fileType, and
                    // onActivityResult later reads filePath.
                    fileType = type;
                    filePath = path;
                    fileName = title;

                    openFile();
                }
                else {
                    if (this.fileAction == CompanyAction.download) {
                        fileType = type;
                        filePath = path;
                        fileName = title;

                        openFile();
                    }
                    else {
                        // The preview gets the local path and title; it is started from the
                        // activity with request code 0, so its result is not handled by this
                        // fragment.
                        Intent intentPreview = new Intent(activity, ActivityPDFView.class);
                        intentPreview.putExtra("PARAMETER_PATH", path);
                        intentPreview.putExtra("PARAMETER_TITLE", title);

                        activity.startActivityForResult(intentPreview,0);
                    }
                }

            } else if (resultCode == 8344) {
                // Posted to the progress dialog, whose maximum is 100.
                int percentage = resultData.getInt("PARAMETER_PROGRESS");
                activity.postLoadingProgress(percentage);
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onItemClick(FileCompany item, CompanyAction action) {
        final ActivityBase activity = (ActivityBase)getActivity();
        if (activity == null) { return; }

        if (action == CompanyAction.sendByMail) {
            ArrayList<String> idFileCompanyList = new ArrayList<>();
            idFileCompanyList.add(item.getIdFile());

            SendFileByEmail parameters = new SendFileByEmail();
            parameters.setIdFiles(idFileCompanyList);

            APIRequestRx request = new APIRequestRx();

            // The request runs on the io scheduler and its result arrives on the main thread so
            // the Toast can be shown; keeping it in disposables lets onDestroy cancel it.
            disposables.add(request.postObjectSingle(SendFileByEmail.Companion.getEntitName(), parameters)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::showSendMailResult));
        }
        else {
            // The file name is stored for analytics before the connectivity check, so it is
            // recorded even when offline.
            activity.storeSessionValue(AnalyticsConstants.SELECTED_FILE, item.getName());

            UiUtils uiUtils = new UiUtils(activity);
            if (!uiUtils.isNetworkAvailable()) {
                uiUtils.showAlert(activity.getString(R.string.error_connectionTitle), activity.getString(R.string.Error_FileNoConnection));
                return;
            }

            Intent intent = new Intent(activity, DownloadService.class);
            intent.putExtra("PARAMETER_URL", FormatUtils.buildFileUrl(item.getIdFile()));
            intent.putExtra("PARAMETER_FILESIZE", item.getSize());
            intent.putExtra("PARAMETER_TYPE", item.getType());
            intent.putExtra("PARAMETER_TITLE", item.getName());
            intent.putExtra("PARAMETER_IDFILECOMPANY", item.getIdFileCompany());
            intent.putExtra("PARAMETER_FILEID", item.getIdFile());
            // new Handler() binds to the calling thread's looper, so download results are handled
            // on the thread that processed the tap.
            intent.putExtra("PARAMETER_RECEIVER", new FileListFragment.DownloadResultReceiver(new Handler(), action));
            activity.startService(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // RESULT_OK with a null intent does nothing; any other result code shows the cancelled
        // message.
        if(requestCode == REQUEST_OPEN_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null && this.getActivity() != null) {
                    Uri uri = intent.getData();
                    Logger.log("URI: " + uri);

                    // filePath was set by the 9000 result before the save dialog was opened. If
                    // the fragment is rebuilt meanwhile, it is restored from the saved state.
                    File file = new File(this.filePath);
                    // Copies the downloaded local file into the picked URI; false leads to the
                    // generic open error below.
                    boolean isSaved = UiUtils.saveFileToUri(this.getActivity(), file, uri);

                    if (isSaved) {
                        String mimeType = FormatUtils.getMimeType(fileType);

                        //Intent to open the file
                        Intent intentOpen = new Intent();
                        intentOpen.setAction(android.content.Intent.ACTION_VIEW);
                        // NEW_TASK plus the read grant let the viewer app open the content URI it
                        // did not create.
                        intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentOpen.setDataAndType(uri, mimeType);
                        intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        try {
                            startActivity(intentOpen);
                        } catch (ActivityNotFoundException e) {
                            UiUtils uiUtils = new UiUtils(this.getActivity());
                            uiUtils.showMessage(this.getActivity().getResources().getString(R.string.Error_OpenNoApplication));
                        }
                    } else {
                        UiUtils uiUtils = new UiUtils(this.getActivity());
                        uiUtils.showMessage(this.getActivity().getResources().getString(R.string.Error_Open));
                    }
                }
            } else {
                Toast.makeText(this.getActivity(), R.string.files_savingCancelled, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds the mail subscriptions from onItemClick until onDestroy disposes them; a
     * CompositeDisposable disposes anything added after that immediately.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_files_company, container, false);

        this.recyclerView = rootView.findViewById(R.id.files);

        Bundle bundle = getArguments();
        if ((bundle != null) && bundle.containsKey(ARG_COMPANY_ID)) {
            this.companyId = bundle.getString(ARG_COMPANY_ID);
        }

        // Scoped to this fragment, so the view model and its paged list survive configuration
        // changes.
        this.viewModel = ViewModelProviders.of(this).get(PostViewModel.class);

        // Restores a download in progress through the save picker, whose result may arrive after
        // recreation.
        if (savedInstanceState != null) {
            this.filePath = savedInstanceState.getString("STATE_FILE_PATH");
            this.fileType = savedInstanceState.getString("STATE_FILE_TYPE");
            this.fileName = savedInstanceState.getString("STATE_FILE_NAME");
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("STATE_FILE_PATH", this.filePath);
        outState.putString("STATE_FILE_TYPE", this.fileType);
        outState.putString("STATE_FILE_NAME", this.fileName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any mail request still running so its callback no longer reaches this fragment.
        this.disposables.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter only exists after onViewCreated; rebinding on resume refreshes rows that may
        // have changed while away.
        if (this.adapter == null) { return; }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.recyclerView.addItemDecoration(new SpacingDecoration());

        // The fragment is the click listener; the adapter is wrapped for animation, but lists are
        // still submitted to the inner adapter.
        this.adapter = new FileListAdapter(new FileCompanyDiffCallback(), this);
        this.recyclerView.setAdapter(AnimatedAdapterFactory.Companion.wrapWithAnimation(this.adapter));

        LayoutAnimationController controller = AnimationUtils
                .loadLayoutAnimation(this.getContext(), R.anim.layout_animation_fall_down);

        // Bound to the view lifecycle, so observers stop when the view is destroyed even if the
        // fragment instance is kept.
        this.viewModel.getPagedList(buildQueryParams())
                .observe(getViewLifecycleOwner(), list -> scheduleListAnimation(controller, list));

        this.viewModel.getNetworkState()
                .observe(getViewLifecycleOwner(), this::handleLoadState);

    }

}
