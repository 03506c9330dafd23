/*
 * Appends a company setting to a list as an OfferListItem, using type 401 when value3 is
 * "highlight" and 201 otherwise.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.SettingCompany

private fun addSettingItem(list: ArrayList<OfferListItem>, company: SettingCompany) {
    if (company.value3 != null && company.value3.equals("highlight")) {
        list.add(OfferListItem(null, company, 401))
    } else {
        list.add(OfferListItem(null, company, 201))
    }
}
