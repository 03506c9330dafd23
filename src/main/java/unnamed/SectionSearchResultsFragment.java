/*
 * Shows a list of SettingCompany search results passed in through its arguments and routes taps on
 * them. onCreateView turns each result into an OfferListItem whose type code depends on the
 * argument key, and puts the items on a vertical RecyclerView through an OfferAdapter. It also
 * subscribes handleItemClick to the adapter's click stream, which acts on those type codes.
 */
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOfferMenu;
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;

import java.util.ArrayList;
import java.util.List;

public class SectionSearchResultsFragment extends Fragment {
    List<SettingCompany> searchResults;
    private OfferAdapter adapter;
    private String key;

    /**
     * Type 203 opens the offer and 204 starts the menu activity with the SettingCompany as the
     * "section" extra. Any other code, such as 404 for highlighted entries, does nothing.
     */
    private void handleItemClick(OfferListItem item) {


        if (item.type == 203) {
            PortfolioHelper.openOffer(getContext(), item.settingCompany);
        }

        if (item.type == 204) {
            Intent intent = new Intent (getContext(), ActivityPortfolioOfferMenu.class);
            intent.putExtra("section", item.settingCompany);
            getActivity().startActivity(intent);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_results_list, container, false);

        Bundle arguments = getArguments();
        if (arguments!= null) {
            // Without arguments, searchResults stays null and the inflated layout is returned with
            // no adapter.
            searchResults = (List<SettingCompany>) arguments.getSerializable("searchResults");
            key = (String) arguments.getSerializable("key");
        }

        if (searchResults != null) {
            RecyclerView offerListView = (RecyclerView) rootView.findViewById(R.id.search_results_list);
            offerListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            offerListView.addItemDecoration(new SpacingDecoration());
            ArrayList<OfferListItem> items = new ArrayList<>();
            for (SettingCompany searchResult : searchResults) {

                // key must be non-null whenever results exist. For PL1, results whose value3 is
                // "highlight" get 404 and the rest get 203; OFFERCOMPONENTS gives 204; any other
                // key gives no items.
                if (key.equals(SettingCompanyCustom.CompanySettings.PL1.toString())) {
                    if (searchResult.getValue3()!=null && searchResult.getValue3().equals("highlight")) {
                        items.add(new OfferListItem(null, searchResult, 404));
                    } else {
                        items.add(new OfferListItem(null, searchResult, 203));
                    }
                }
                if (key.equals(SettingCompanyCustom.CompanySettings.OFFERCOMPONENTS.toString())) {
                    items.add(new OfferListItem(null, searchResult, 204));
                }

            }
            adapter = new OfferAdapter(getContext());
            adapter.replaceOffers(items);
            // Errors from the click stream go to recordException.
            adapter.getClickSubject().subscribe(this::handleItemClick, FirebaseCrashlytics.getInstance()::recordException);

            offerListView.setAdapter(adapter);

        }

        return rootView;
    }
}
