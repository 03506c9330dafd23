/*
 * Shows one agenda item from the intent as a pager of tabs. The main information tab is always
 * added, and an additional info tab only when the item has additional entries. Tab names come from
 * a company setting when one matches its code, otherwise from string resources. The view binding
 * is created in onCreate and cleared in onDestroy, and getBinding is valid only between the two.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.Agenda
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import unnamed.ActivityAgendaDetailsBinding
import unnamed.AgendaAdditionalInfoFragment
import unnamed.AgendaFragment
import unnamed.FragmentTitleAdapter

class ActivityAgendaDetails : ActivityBaseMenu(){
   private var binding: ActivityAgendaDetailsBinding? = null


   /**
    * Throws if called before onCreate inflates the binding or after onDestroy clears it.
    */
   private fun getBinding(): ActivityAgendaDetailsBinding {
      return binding!!
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      binding = ActivityAgendaDetailsBinding.inflate(layoutInflater)
      setContentView(getBinding().root)

      setupToolbar()
      setupMenu()

      //getting the agenda from the intent extras
      val intent = intent
      // The extras bundle must exist or this throws. A missing agenda extra leaves the screen with
      // no title and no pages.
      val agendaItem = intent.extras!!.getSerializable(PARAMETER_AGENDA) as Agenda?

      if (agendaItem != null) {

         setToolbarTitle(agendaItem.title)

         //preparing the adapter with the fragments for the tabs
         val adapter = FragmentTitleAdapter(supportFragmentManager)
         // Main information is added first, so it is page 0 and any additional info tab is page 1.
         addMainInformationTab(adapter, agendaItem)
         addAdditionalInfoTab(adapter, agendaItem)


         //adding the pages with the fragments to the view
         binding!!.viewPager.adapter = adapter
         //adding the tabs to the view
         getBinding().tabs.setViewPager(binding!!.viewPager)

      }


   }



   private fun addMainInformationTab(adapter: FragmentTitleAdapter, agendaItem: Agenda) {
      val agendaFragment: AgendaFragment = AgendaFragment.newInstance(agendaItem)

      val tabNameAgenda =
         SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.AGENDAMAININFORMATIONTABNAME.toString())

      var tabName = tabNameAgenda?.value ?: getString(R.string.agenda_main_infromation_tab)

      adapter.addFragment(agendaFragment, tabName)
   }


   private fun addAdditionalInfoTab(adapter: FragmentTitleAdapter, agendaItem: Agenda) {
      val additionalInfoList=agendaItem.additionalInfoList

      if(additionalInfoList==null || additionalInfoList.isEmpty()){
         // With no additional entries, only the main page is in the adapter, and the tab strip is
         // hidden rather than showing a single tab.
         getBinding().tabs.visibility=View.GONE
      }else{
         val tabNameAgenda =
            SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.AGENDAADDITIONALCONTENTTABNAME.toString())

         var tabName = tabNameAgenda?.value ?: getString(R.string.agenda_additional_content_tab)

         adapter.addFragment(AgendaAdditionalInfoFragment.newInstance(agendaItem), tabName)
      }

   }

   override fun onDestroy() {
      super.onDestroy()
      binding = null
   }

   companion object {
      private const val PARAMETER_AGENDA = "PARAMETER_AGENDA"
      @JvmStatic
      fun createIntent(context: Context, agendaItem: Agenda): Intent {
         val intent = Intent(context, ActivityAgendaDetails::class.java)
         // onCreate reads the item back under the same key with getSerializable.
         intent.putExtra(PARAMETER_AGENDA, agendaItem)
         return intent
      }
   }
}
