/*
 * Adapter for the company picker. Each bind sets the row's name and colours it with the accent
 * when its id equals the selected company's id. It also sets a click listener that pushes the
 * row's company onto the shared subject, whose subscribers do the choosing. The adapter never
 * changes the selection itself: setSelectedCompany only stores it, and the highlight moves once
 * the rows are rebound.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Company;

import java.util.List;

import io.reactivex.subjects.PublishSubject;

/**
 * The company picker's rows: a tap sends the row's company to the selection subject; the selected
 * company is highlighted.
 */
public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyRow> {

    private final Activity activity;
    private final List<Company> companies;
    private final PublishSubject<Company> selection;
    /**
     * Compared by id, not reference, so a different Company object with the same id is still
     * highlighted; null highlights no row.
     */
    private Company selectedCompany;

    public CompanyAdapter(Activity activity, List<Company> companies, PublishSubject<Company> selection) {
        this.activity = activity;
        this.companies = companies;
        this.selection = selection;
    }

    public void setSelectedCompany(Company selectedCompany) {
        this.selectedCompany = selectedCompany;
    }

    @Override
    public CompanyRow onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyRow(LayoutInflater.from(activity).inflate(R.layout.row_company, parent, false));
    }

    @Override
    public void onBindViewHolder(CompanyRow holder, int position) {
        Company company = companies.get(position);
        boolean selected = selectedCompany != null && selectedCompany.getIdCompany().equals(company.getIdCompany());
        holder.name.setText(company.getName());
        // Unselected rows are set transparent explicitly, because a recycled row may still carry
        // the accent from an earlier bind.
        holder.name.setBackgroundColor(ContextCompat.getColor(activity, selected ? R.color.colorAccent : android.R.color.transparent));
        new UiUtils(activity).applyRegularFont(holder.name);
        // The listener is replaced on every bind, so a recycled row emits the company it shows
        // now.
        holder.itemView.setOnClickListener(v -> selection.onNext(company));
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    static class CompanyRow extends RecyclerView.ViewHolder {
        final TextView name;

        CompanyRow(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.company_name);
        }
    }
}
