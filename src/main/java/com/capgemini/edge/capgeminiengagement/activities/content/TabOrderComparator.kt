/*
 * Orders Tab keys by id; any other type fails the cast with ClassCastException.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

class TabOrderComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int = compareValues((a as ActivityClientAllianceTabs.Tab).id, (b as ActivityClientAllianceTabs.Tab).id)
}
