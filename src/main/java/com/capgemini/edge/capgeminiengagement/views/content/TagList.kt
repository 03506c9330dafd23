/*
 * Lists portfolio terms as tag forms. setTerms clears the view and adds one TagViewForm per term,
 * titled with the term name and showing the names of its child terms.
 */
package com.capgemini.edge.capgeminiengagement.views.content

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioTerm
import com.capgemini.edge.capgeminiengagement.views.ui.TagViewForm

class TagList : LinearLayout {
	constructor(context: Context?) : super(context) {
		// The first setTerms call clears all views, which drops these inflated children.
		LayoutInflater.from(context).inflate(R.layout.view_content_fields_list, this, true)
		orientation = VERTICAL
	}

	constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
		LayoutInflater.from(context).inflate(R.layout.view_content_fields_list, this, true)
		orientation = VERTICAL
	}

	constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
		LayoutInflater.from(context).inflate(R.layout.view_content_fields_list, this, true)
		orientation = VERTICAL
	}

	private fun addTagForm(key : String?, tags : List<String?>?) {
		val form = TagViewForm(context)
		// A term without child terms still gets a form, with a null tag list.
		if (tags != null) {
			form.setTags(key, tags)
		} else {
			form.setTags(key, null)
		}
		addView(form)
	}

	fun setTerms(terms : List<PortfolioTerm>?) {
		// Each call replaces the forms of the previous one; a null list leaves none.
		removeAllViews()
		terms?.forEach { term ->
			addTagForm(term.name, term.childTerms?.values?.map { it.name })
		}
	}

}
