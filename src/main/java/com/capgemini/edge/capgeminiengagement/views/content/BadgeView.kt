/*
 * Shows one badge image fetched through the application's Volley image loader. The constructor
 * inflates the badge layout and keeps its image view. The badge constructor then turns the picture
 * id into a URL and hands it to the loader, whose callback sets the bitmap.
 */
package com.capgemini.edge.capgeminiengagement.views.content

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.Badge
import com.capgemini.edge.capgeminiengagement.application.APIApplication

class BadgeView : LinearLayout {
	private lateinit var image : ImageView
	private lateinit var container : LinearLayout

	constructor(context: Context) : super(context) {
		// Inflated with no parent, so the layout root's layout_ attributes are not applied when it
		// is added here.
		container = LayoutInflater.from(context).inflate(R.layout.view_badge_image, null, false) as LinearLayout
		addView(container)
		image = findViewById(com.yalantis.ucrop.R.id.image) as ImageView
	}

	constructor(context: Context, badge: Badge) : this(context) {
		setImageURL(badge.idPicture)
	}

	fun buildImageUrl(idPicture : String) : String {
		// Appends the id to the API image base, so base B and id 42 give B42.
		return APIConnection.getInstance().imageURL + idPicture
	}

	fun setImageURL(imageURL: String) {
		val apiApplication = APIApplication.getInstanceFromContext(context)
		val imageLoader = apiApplication.imageLoader
		imageLoader.get(buildImageUrl(imageURL), object : ImageLoader.ImageListener {
			override fun onResponse(response: ImageLoader.ImageContainer?, isImmediate: Boolean) {
				// Volley may first report an immediate response with no bitmap while the request
				// is still running, so only a non-null bitmap is shown.
				if (response?.bitmap != null) {
					image.setImageBitmap(response.bitmap)
					image.scaleType = ImageView.ScaleType.FIT_CENTER
				}
			}

			override fun onErrorResponse(error: VolleyError) {
				Log.i("Error", "err")
			}
		})
	}
}
