/*
 * Custom layout that shows an icon, a description and a percentage on a seek bar the user cannot
 * drag. Touches on the seek bar are swallowed, so progress changes only through setProgress, which
 * animates it. The change listener rewrites the value label on every step. setImage joins the
 * image id to the API's image base URL and loads it through the application's shared image loader.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.application.APIApplication
import kotlinx.android.synthetic.main.view_chart_with_icon_and_name.view.*
import unnamed.UiUtils

class AvailabilityWorkflowProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = LayoutInflater.from(context)
        addView(inflater.inflate(R.layout.view_chart_with_icon_and_name, this, false))
        // TouchConsumer returns true for every touch, so the thumb never moves by hand and only
        // setProgress changes the value.
        seek_bar.setOnTouchListener(TouchConsumer)
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Zero is shown as the full-availability string rather than "0%". For example,
                // progress 40 shows "40%".
                if(progress == 0){
                    findViewById<TextView>(R.id.progress_value).text = context.getString(R.string.full_availability)
                }else{
                    findViewById<TextView>(R.id.progress_value).text = progress.toString() + "%"
                }

            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        val uiUtils = UiUtils(context)
        uiUtils.applyBoldFont(findViewById<TextView>(R.id.progress_value))
        uiUtils.applyRegularFont(findViewById<TextView>(R.id.decription_text_view))
    }

    /**
     * Concatenates with no separator added, so the base URL must supply any slash before the id.
     */
    fun buildImageUrl(idPicture: String): String{
        val baseURL = APIConnection.getInstance().imageURL
        return baseURL + idPicture
    }

    fun setImage(imageURL: String){
        APIApplication.getInstanceFromContext(context).imageLoader.get(buildImageUrl(imageURL), object : ImageLoader.ImageListener {
            override fun onResponse(response: ImageLoader.ImageContainer?, isImmediate: Boolean) {
                // Volley's loader may call back with a null bitmap before the image arrives. Only
                // a real bitmap replaces the image.
                if (response?.bitmap != null) {
                    this@AvailabilityWorkflowProgressBar.findViewById<ImageView>(R.id.image).setImageBitmap(response.bitmap)
                    this@AvailabilityWorkflowProgressBar.findViewById<ImageView>(R.id.image).scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }

            override fun onErrorResponse(error: VolleyError?) {                Log.i("Error", "err")
            }
        })
    }


    fun setDescription(s: String?) {
        findViewById<TextView>(R.id.decription_text_view).text = s
    }


    fun setProgress(i: Int) {
        // Animates from the current progress to i. Each intermediate value fires
        // onProgressChanged, so the label counts along with the bar.
        ObjectAnimator.ofInt(seek_bar, "progress", i).start()
    }

}
