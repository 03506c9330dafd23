/*
 * Builds tag forms for the choice and tag fields of one content item. Assigning content runs
 * populateFields, which looks up the field definitions for the content's type. It keeps the
 * visible CHOICE or TAGS fields and, for each, adds a TagViewForm titled with the field name that
 * lists the options the content selected.
 */
package com.capgemini.edge.capgeminiengagement.views.content

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Content
import com.capgemini.edge.capgeminiengagement.api.ContentFieldOption
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants
import com.capgemini.edge.capgeminiengagement.views.ui.TagViewForm

// Displays Fields for a particular content and content type
class ContentFieldsList : LinearLayout {
	var content: Content? = null
		set(value) {
			field = value
			// Every assignment, null included, rebuilds the list.
			populateFields()
		}
	constructor(context: Context?) : super(context) {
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

	private fun populateFields() {
		// This also removes the children inflated by the constructor, so after the first
		// assignment only the forms added below remain.
		removeAllViews()
		val contentFields = UserInfo.getInstance().getContentFieldsByIdSettingCompany(content?.idType)
		for (field in contentFields) {
			if ((field.hidden == false) &&
					(field.fieldType == ContentConstants.FieldType.CHOICE.toString() || field.fieldType == ContentConstants.FieldType.TAGS.toString())) {
				val choices = content?.contentFieldValue?.filter { it.idContentField == field.idContentField }?.map {
					it.idContentFieldOption
				}
				// A field with no selected values adds nothing, and so does a null content.
				if (choices?.isEmpty() == false) {
					// For example, selected option ids 3 and 5 against field options 3, 4 and 5
					// keep 3 and 5, in the field's option order.
					val fieldOptions : List<ContentFieldOption> = UserInfo.getInstance().getContentFieldOptions(field.idContentField)
							.filter { choices.contains(it.idContentFieldOption) }
					val form = TagViewForm(context)
					form.setTags(field.name, fieldOptions.map {option -> option.value})
					addView(form)
				}
			}
		}
	}
}
