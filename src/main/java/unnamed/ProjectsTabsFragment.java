/*
 * Shows a tabbed ViewPager of child list fragments and passes a search query down to them. A
 * factory method stores settings and lists in the argument bundle, onCreate reads them back into
 * fields, and onCreateView inflates the layout and calls setupTabs to build the pages. A company
 * setting chooses between a projects page plus an initiatives page, or one projects page per child
 * setting of tabSetting. The query field is shared state: setQuery stores it and forwards it to
 * child fragments, and setupTabs reapplies it after building the pages.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Initiative;
import com.capgemini.edge.capgeminiengagement.api.Project;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import java.io.Serializable;
import java.util.List;

/**
 * A simple fragment that holds subfragments and implements search functionality for all nested fragments
 */

public class ProjectsTabsFragment extends BaseFragment implements QueryAware {

   private List<Project> projects;
   private List<Initiative> initiatives;

   private String query;
   private SettingCompany tabSetting, initiativesTabSetting;

   public ProjectsTabsFragment() {
   }

   /**
    * The projects list is cast to Serializable, so it must be a serializable List implementation
    * such as ArrayList, or the cast throws ClassCastException. No initiatives entries are stored,
    * so those two fields stay null after onCreate.
    */
   public static ProjectsTabsFragment newInstance(SettingCompany tabSetting, List<Project> projects) {
      ProjectsTabsFragment fragment = new ProjectsTabsFragment();

      Bundle args = new Bundle();
      args.putSerializable("TAB_SETTING_ARG", tabSetting);
      args.putSerializable("PROJECTS", (Serializable) projects);

      fragment.setArguments(args);
      return fragment;
   }

   /**
    * Uses the same bundle keys as newInstance plus the initiatives list and its tab setting; the
    * keys must match the ones onCreate reads.
    */
   public static Fragment newInstanceWithInitiatives(SettingCompany tabSetting, List<Project> projects, List<Initiative> initiatives, SettingCompany initiativesTabSetting) {
      ProjectsTabsFragment fragment = new ProjectsTabsFragment();

      Bundle args = new Bundle();
      args.putSerializable("TAB_SETTING_ARG", tabSetting);
      args.putSerializable("PROJECTS", (Serializable) projects);
      args.putSerializable("INITIATIVES", (Serializable) initiatives);
      args.putSerializable("INITIATIVESTABNAME", initiativesTabSetting);

      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without arguments, all four fields keep their null defaults.
      if (getArguments() == null) {
         return;
      }
      tabSetting = (SettingCompany) getArguments().getSerializable("TAB_SETTING_ARG");
      // Unchecked casts: the stored object is assumed to be the list the factory method put in.
      projects = (List<Project>) getArguments().getSerializable("PROJECTS");
      initiatives = (List<Initiative>) getArguments().getSerializable("INITIATIVES");
      initiativesTabSetting = (SettingCompany) getArguments().getSerializable("INITIATIVESTABNAME");
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_projects_domains_list, container, false);
      setupTabs(view);
      return view;
   }

   private void setupTabs(View v) {
      CustomSmartTabLayoutWithBackground tabLayout= (CustomSmartTabLayoutWithBackground)v.findViewById(R.id.tabs);
      ViewPager viewPager = (ViewPager)v.findViewById(R.id.viewpager);
      FragmentTitleAdapter adapter = new FragmentTitleAdapter(getChildFragmentManager());
      // When the company setting is on, the page titled Projects gets every project with a null
      // setting, and the second page takes its title from initiativesTabSetting.
      if (SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.SHOWINITIATIVESINPROJECTSTAB.toString())){
         adapter.addFragment(ProjectsListFragment.newInstance(null, projects), "Projects");
         adapter.addFragment(InitiativesFragment.newInstance(initiativesTabSetting, initiatives), initiativesTabSetting.getValue());
      }
      else {
         // Otherwise there is one page per child setting of tabSetting, each showing only the
         // projects ProjectFilter keeps for that setting's id and titled with the setting's value;
         // page order follows the returned list.
         for (SettingCompany cType : SettingCompanyCustom.getSettingsCompanyListByParentId(tabSetting.getIdSettingCompany())) {
            List<Project> filteredProjects = ProjectFilter.filterByIdType(projects, cType.getIdSettingCompany());
            adapter.addFragment(ProjectsListFragment.newInstance(cType, filteredProjects), cType.getValue());
         }
      }

      viewPager.setAdapter(adapter);

      // Ties Viewpager and Tablayout together for scrolling and selecting
      tabLayout.setViewPager(viewPager);
      //Set colored background for smart tab layout
      tabLayout.setCustomGreyBackground();
      
      // A query stored before the view existed is pushed again to the child fragments present at
      // this point.
      if (query != null && query.length() > 0){
         setQuery(query);
      }
   }

   /**
    * Only child fragments that implement QueryAware and are currently held by the child fragment
    * manager receive the query. The stored value is still kept for getQuery and for later
    * setupTabs calls.
    */
   @Override
   public void setQuery(String query) {
      this.query = query;
      // apply the new query to nested fragments
      List<Fragment> fragments = getChildFragmentManager().getFragments();
      for (Fragment fragment : fragments) {
         if (fragment instanceof QueryAware) {
            ((QueryAware) fragment).setQuery(query);
         }
      }
   }

   @Override
   public String getQuery() {
      return query;
   }
}
