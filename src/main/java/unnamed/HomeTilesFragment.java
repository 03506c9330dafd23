/*
 * Fragment that shows the sections available to the current user as a two-column grid of tiles.
 * The sections are loaded in onCreate. onCreateView then builds the grid with a span lookup, a
 * layout animation, a PortfolioTilesAdapter and spacing between tiles. The listener given to the
 * adapter comes from the hosting context when that context implements
 * HomeTilesHost.HomeTilesListener; otherwise null is passed.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;

import java.util.List;

public class HomeTilesFragment extends BaseFragment {

    private HomeTilesHost.HomeTilesListener listener;
    private List<SettingCompany> sections;
    /**
     * Tag built from the class's simple name, usable to find this fragment in a fragment manager.
     */
    public static final String TAG = HomeTilesFragment.class.getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the listener interface leaves listener null here.
        // setupRecycler tries again later.
        if (context instanceof HomeTilesHost.HomeTilesListener) {
            listener = (HomeTilesHost.HomeTilesListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sections are read once for each fragment creation, before the view exists, so the
        // adapter receives this list.
        sections = SettingCompanyCustom.getSectionSpecificUser();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extras) {
        rootView = inflater.inflate(R.layout.fragment_home_portfolio_cards, container, false);


        setupRecycler();

        return rootView;
    }
    
    private GridLayoutManager.SpanSizeLookup createSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first tile fills both columns only while the COVID-19 portfolio section
                // exists. Every other tile takes one column. For example, with that section
                // present, position 0 fills row one and positions 1 and 2 share row two. Without
                // it, positions 0 and 1 share row one.
                if (position == 0 && SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOCOVID19) != null) {
                    return 2;
                } else {
                    return 1;
                }
            }
        };
        
    }
    private void setupRecycler() {

        // The manager is created before the context check. When there is no context, nothing below
        // runs and the recycler gets no manager or adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        if (getContext() == null) return;
        // Falls back to the current context in case onAttach did not set the listener.
        if (listener == null) {
            if (getContext() instanceof HomeTilesHost.HomeTilesListener) {
                listener = (HomeTilesHost.HomeTilesListener) getContext();
            }
        }
        layoutManager.setSpanSizeLookup(createSpanSizeLookup());

        RecyclerView recyclerView = rootView.findViewById(R.id.home_tiles_recycler_view);
        recyclerView.setLayoutManager(layoutManager);

        // The layout animation is set before the adapter, so the first rows that get laid out run
        // it.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.grid_layout_animation);
        recyclerView.setLayoutAnimation(controller);
        PortfolioTilesAdapter adapter = new PortfolioTilesAdapter(getContext(), sections, listener);
        recyclerView.setAdapter(adapter);
        // Spacing is added last, after the adapter is in place.
        addTileSpacing(recyclerView);
    }

    public static HomeTilesFragment newInstance() {
        return new HomeTilesFragment();
    }

    private void addTileSpacing(RecyclerView recyclerView) {
        if (getContext() == null) return;
        // The span count of 2 matches the GridLayoutManager, so the spacing agrees with the
        // columns.
        recyclerView.addItemDecoration(new GridSpacingDecoration(
                2,
                (int) getResources().getDimension(R.dimen.margin_between_tiles_on_home_portfolio_screen)
        ));
    }
}
