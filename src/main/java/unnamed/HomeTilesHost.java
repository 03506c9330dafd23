/*
 * Inflates a home screen layout and, after a delay, fills a non-scrolling grid with tiles sized to
 * fit the wrapper's measured height. The click listener comes from the attached context, picked up
 * in onAttach or again at render time, and is handed to the tile adapter. Without a listener the
 * grid is not built.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;

import java.util.List;

public class HomeTilesHost extends BaseFragment {

    private HomeTilesListener listener;

    @SuppressLint("ClickableViewAccessibility") private void scheduleGridRender(){

        LinearLayout wrapper = rootView.findViewById(R.id.cardsgridwrapper);

        // the grid is sized from the wrapper's height, so render after a short delay
        wrapper.postDelayed(() -> renderGrid(wrapper), 500);
    }

    private void renderGrid(LinearLayout tileWrapper){

        // The delayed callback can run after the fragment is detached, when there is no context.
        if(getContext() == null) return;

        if(listener == null && getContext() instanceof HomeTilesListener){
            listener = (HomeTilesListener) getContext();
        }

        if(listener == null){ //if still null we cant proceed
            return;
        }

        RecyclerView grid = rootView.findViewById(R.id.recycler_view_cards_grid);

        List<SettingCompany> tiles = SettingCompanyCustom.getSectionSpecificUser();
        int tileCount = tiles.size();
        int cols = tileCount == 1 ? 1 : 2;
        // One tile uses a single column and row. Otherwise there are two columns and ceil(count /
        // 2) rows, with at least one row, so 5 tiles give 2 columns and 3 rows, and 0 tiles give 1
        // row.
        int rows = Math.max(1, tileCount == 1 ? 1 : (int) Math.ceil(tileCount / 2.0));

        int tileMargin = (int) getResources().getDimension(R.dimen.margin_between_tiles_on_home_screen);
        int gridHeight = tileWrapper.getHeight();
        // Example: a height of 900, 3 rows and a margin of 10 give (900 - 4) / 3 - 10 = 298 - 10 =
        // 288 pixels per tile.
        int labelHeight = (gridHeight - (rows+1)) / rows - tileMargin ;

        GridLayoutManager manager = new GridLayoutManager(getActivity(), cols) {
            @Override
            public boolean canScrollVertically() {
                // Scrolling is disabled because the row heights are computed to fit within the
                // wrapper.
                return false;
            }
        };

        grid.setLayoutManager(manager);
        grid.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.grid_layout_animation));
        grid.setAdapter(new SectionCardAdapter(getContext(), tiles, labelHeight, listener));
        grid.addItemDecoration(new GridSpacingDecoration(cols,tileMargin));
    }

    public interface HomeTilesListener {
        void onCompanySelected(SettingCompany company);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof HomeTilesListener){
            listener = (HomeTilesListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_cards, container, false);
        scheduleGridRender();
        return rootView;
    }

}
