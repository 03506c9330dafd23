/*
 * Hosts a row of badge views inside an inflated layout; setBadges rebuilds the row from a badge
 * list.
 */
package com.capgemini.edge.capgeminiengagement.views.content

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Badge
import unnamed.ResourceIds

class BadgesScrollableView : LinearLayout {

	constructor(context: Context?) : super(context) {
		inflateLayout()
	}

	constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
		inflateLayout()
	}

	constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
		inflateLayout()
	}

	fun inflateLayout() {
		inflate(context, R.layout.view_badge_scroll_view, this)
	}

	fun setBadges(badgeList: List<Badge>, onClickListener: OnClickListener) {
		// Clearing first means repeated calls replace the badges rather than append. An empty list
		// leaves the container empty, with the listener still set.
		findViewById<LinearLayout>(ResourceIds.badges_layout).removeAllViews()
		badgeList.forEach { badge ->
			findViewById<LinearLayout>(ResourceIds.badges_layout).addView(BadgeView(context, badge))
		}
		// One listener covers the whole container, not each badge.
		findViewById<LinearLayout>(ResourceIds.badges_layout).setOnClickListener(onClickListener)
	}
}
