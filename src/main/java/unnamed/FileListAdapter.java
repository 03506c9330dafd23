/*
 * Shows paged FileCompany rows using list_row_file. The diff callback passed in decides which rows
 * changed between pages. Each holder forwards its clicks, with the chosen action, to the one
 * listener given at construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.adapters.holders.CompanyViewHolder;
import com.capgemini.edge.capgeminiengagement.api.FileCompany;

/**
 * Paged list of company files; a tap or a row menu choice goes to the listener with its action.
 */
public class FileListAdapter extends PagedListAdapter<FileCompany, CompanyViewHolder> {

    public interface FileClickListener {
        void onItemClick(FileCompany item, CompanyViewHolder.CompanyAction action);
    }

    private final FileClickListener listener;

    public FileListAdapter(DiffUtil.ItemCallback<FileCompany> diffCallback, FileClickListener listener) {
        super(diffCallback);
        this.listener = listener;
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_file, parent, false);
        CompanyViewHolder holder = new CompanyViewHolder(view);
        // The listener is set once per holder at creation, not at each bind, since it is the same
        // for every row.
        holder.setListener(listener::onItemClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, int position) {
        FileCompany item = getItem(position);
        // getItem can return null for a placeholder that has not loaded yet. That row is then left
        // as it was and bound again once the item arrives.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public void onViewRecycled(@NonNull CompanyViewHolder holder) {
        super.onViewRecycled(holder);
        // holder.cancelImageLoad runs each time a row is recycled, before the holder can be bound
        // to another file.
        holder.cancelImageLoad();
    }
}
