/*
 * Shows a list of solutions in an animated RecyclerView. The solutions come either from an
 * asynchronous repository load keyed by a company id or from a list passed in the arguments; the
 * two factory methods set the argument that chooses the path, and a company id wins if both are
 * present. After setup the fragment listens on the bookmark event bus and refreshes the adapter on
 * each event and on resume. Subscriptions are collected in one CompositeDisposable, which is
 * cleared when the view is destroyed.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Solution;
import com.capgemini.edge.capgeminiengagement.api.repository.SolutionRepository;

import java.io.Serializable;
import java.util.List;

public class SolutionListFragment extends BaseFragment {

    private String companyId;
    /**
     * Holds the unwrapped adapter so notifyDataSetChanged() can still be called on it after it is wrapped for
     * animation.
     */
    private SolutionAdapter adapter;
    private CompositeDisposable disposables = new CompositeDisposable();

    private void showSolutions(List<Solution> solutions) {
        RecyclerView solutionsView = (RecyclerView) rootView.findViewById(R.id.solutions);
        solutionsView.setHasFixedSize(true);
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);


        LinearLayoutManager solutionsLayoutManager = new LinearLayoutManager(getActivity());
        solutionsView.setLayoutManager(solutionsLayoutManager);

        solutionsView.addItemDecoration(new SpacingDecoration());
        adapter = new SolutionAdapter(getActivity());
        adapter.setItems(solutions);

        solutionsView.setLayoutAnimation(animationController);
        solutionsView.setAdapter(AnimatedAdapterFactory.Companion.wrapWithAnimation(adapter));
    }

    private void onSolutionsLoaded(List<Solution> solutionList, Throwable throwable) {
        // A failed load or a null result leaves the list unshown and does not report the error.
        if (throwable != null || solutionList == null) return;
        showSolutions(solutionList);
    }

    private void onDataChanged(Object data) {
        // Events that arrive before any list is shown are ignored.
        if(adapter == null) return;
        adapter.notifyDataSetChanged();
    }

    private void loadSolutions(String companyId) {

        SolutionRepository repo = new SolutionRepository();

        // Results are moved to the main thread because showSolutions touches views. The
        // two-argument callback receives either the list or the error.
        disposables.add(repo.getSolutionList(companyId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSolutionsLoaded));
    }

    public static SolutionListFragment newInstanceForCompany(String companyId) {
        SolutionListFragment f = new SolutionListFragment();
        Bundle args = new Bundle();
        args.putString("ID_SETTINGS_COMPANY", companyId);
        f.setArguments(args);
        return f;
    }

    public static SolutionListFragment newInstanceWithSolutions(List<Solution> solutions) {
        SolutionListFragment f = new SolutionListFragment();
        Bundle args = new Bundle();
        // At runtime the list must implement Serializable, as an ArrayList does, or this cast
        // throws ClassCastException.
        args.putSerializable("SOLUTIONS", (Serializable) solutions);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_solution_list, container, false);

        Bundle arguments = getArguments();
        // Without arguments the layout is returned empty and no bookmark subscription is made.
        if (arguments == null) {
            return rootView;
        }

        if (arguments.getString("ID_SETTINGS_COMPANY", null) != null){ //then we use a company id to load solutions asychronously
            companyId = arguments.getString("ID_SETTINGS_COMPANY", null);
            loadSolutions(companyId);
        }else if(arguments.get("SOLUTIONS") != null){ //solutions were passed in directly, so we just render these
            List<Solution> solutions = (List<Solution>) arguments.getSerializable("SOLUTIONS");
            showSolutions(solutions);
        }

        // This is added in onCreateView, so each new view subscribes once and onDestroyView
        // removes the subscription.
        disposables.add(BookmarkEventBus.getInstance().subscribe(this::onDataChanged));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(disposables.isDisposed())return;
        // clear disposes the current subscriptions but keeps the container usable, so a later
        // onCreateView can add new ones.
        disposables.clear();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(adapter == null) return;
        // Redraws the current rows each time the fragment resumes. Before the first list is shown
        // there is nothing to redraw.
        adapter.notifyDataSetChanged();

    }




}
