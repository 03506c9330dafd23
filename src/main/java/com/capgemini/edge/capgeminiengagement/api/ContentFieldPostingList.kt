/*
 * Turns maps of single-valued and multi-valued fields into a list of ContentFieldPosting sorted by
 * field id, with at most one posting per id.
 */
package com.capgemini.edge.capgeminiengagement.api

import java.util.HashMap
import java.util.HashSet

object ContentFieldPostingList {
    
    fun fromHashMap(singleValueFields: HashMap<String, String>? = null, multiValueFields: HashMap<String, List<String>>? = null) : List<ContentFieldPosting> {
        val contentFieldPostingList = mutableListOf<ContentFieldPosting>()

        if (singleValueFields != null) {
            // Single-value postings are added before multi-value ones, so they are the ones kept
            // when both maps contain the same key.
            for((key, value) in singleValueFields) {
                contentFieldPostingList.add(
                        ContentFieldPosting(key).apply {
                                this.value = value
                        }
                )
            }
        }

        if (multiValueFields != null) {
            for((key, listValue) in multiValueFields) {
                contentFieldPostingList.add(
                        ContentFieldPosting(key).apply {
                                values = listValue
                        }
                )
            }
        }

        // Remove duplicate id
        val uniqueElements = HashSet<String>()
        // HashSet.add returns false for an id already seen, so only the first posting per id
        // survives. For example, single {a=x} and multi {a=[y], b=[z]} give [a with value x, b
        // with values [z]]. Sorting makes the order independent of HashMap iteration.
        return contentFieldPostingList.filter { uniqueElements.add(it.idContentField) }
                .sortedBy { it.idContentField }
    }
}
