/*
 * Fragment that shows a file list, taken from its arguments, in a RecyclerView backed by
 * FileDownloadListAdapter. When the adapter's listener fires, it asks for permission to write
 * external storage. The permission result either lets the adapter open the file or shows an error
 * message. Each onResume refreshes the rows.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

import java.util.List;

public class FilesFragment extends BaseFragment {
    /**
     * Key under which onCreateView reads the serialized file list from the fragment arguments.
     */
    public static String FILE_LIST_ARG;
    
    private void requestStoragePermission() {
        // Uses the adapter's request code so that onRequestPermissionsResult can recognise the
        // answer to this request.
        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, FileDownloadListAdapter.requestCode);
    }
    
    private FileDownloadListAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_files, container, false);
        RecyclerView fileRecycler = rootView.findViewById(R.id.files);

        Bundle args = getArguments();
        // With no arguments the view is returned without an adapter, so adapter stays null.
        // onResume checks for that case.
        if(args == null) return rootView;

        List files = (List) args.getSerializable(FILE_LIST_ARG);

        fileRecycler.setHasFixedSize(true);
        fileRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        fileRecycler.addItemDecoration(new SpacingDecoration());

        adapter = new FileDownloadListAdapter(getActivity(), files);
        fileRecycler.setAdapter(adapter);
        
        // The adapter only signals that it needs permission; the answer arrives later in
        // onRequestPermissionsResult.
        adapter.setListener(()->{
            requestStoragePermission();
        });

        return rootView;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode != FileDownloadListAdapter.requestCode) return;
        // Only the first result is checked, since a single permission was requested. An empty
        // result array counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            adapter.openFile();
        } else {
            new UiUtils(getActivity()).showMessage(getResources().getString(R.string.Error_PermissionsOpen));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh when onCreateView returned before creating the adapter.
        if(adapter == null) return;
        adapter.notifyDataSetChanged();
    }
}
