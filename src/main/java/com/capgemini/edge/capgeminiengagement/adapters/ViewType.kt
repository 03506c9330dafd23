/*
 * Numeric row view types; comment replies use ITEM, top-level comments HEADER.
 */
package com.capgemini.edge.capgeminiengagement.adapters

enum class ViewType(val value: Int) {
    HEADER(0),
    ITEM(1),
    ITEMWITHHEADER(2)
}
