/*
 * Orders company settings ascending by order value, with compareValues placing null before any
 * value.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.SettingCompany

class OrderComparatorAlt: Comparator<SettingCompany> {
    override fun compare(sc1: SettingCompany, sc2: SettingCompany): Int {
        return compareValues(sc1.order, sc2.order)
    }
}
