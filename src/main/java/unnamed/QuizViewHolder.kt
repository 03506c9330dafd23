/*
 * Binds one quiz card. A tap on the card reports the quiz to the optional listener, the title and
 * end date are filled, and the picture loads from the API image URL base. The description shows
 * either a completed message in dark green or the quiz lead in the normal text color. Both
 * branches set text and color, because a recycled holder keeps whatever the previous quiz left.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.Quiz
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView

class QuizViewHolder(itemView: View, private val quizListener: ClickListener<Quiz>?) : RecyclerView.ViewHolder(itemView) {

    fun bind(quiz: Quiz, context: Context) {
        // The click listener is replaced on each bind so it captures the current quiz; with a null
        // listener, taps do nothing.
        itemView.findViewById<CardView>(ResourceIds.cardView).setOnClickListener { quizListener?.onItemClick(quiz) }
        itemView.findViewById<TextView>(ResourceIds.title).text = quiz.name
        // The end date is formatted as a day with an ordinal and placed into the localized "ends"
        // string.
        val date: String = UiUtils.formatDayWithOrdinal(quiz.endDate)
        itemView.findViewById<TextView>(ResourceIds.date).text = context.getString(R.string.ends, date)

        loadImage(quiz.idPicture)

        val uiUtils = UiUtils(context)
        uiUtils.applyRegularFont(itemView.findViewById<View>(ResourceIds.date) as TextView)
        uiUtils.applyMediumFont(itemView.findViewById<View>(ResourceIds.title) as TextView)
        uiUtils.applyRegularFont(itemView.findViewById<View>(ResourceIds.description) as TextView)

        // A null or false isFinished takes the lead-text branch.
        if (quiz.isFinished == true) {
            itemView.findViewById<TextView>(ResourceIds.description).text = context.getString(R.string.quiz_completed)
            itemView.findViewById<TextView>(ResourceIds.description).setTextColor(ContextCompat.getColor(context, R.color.color_button_green_dark))
        } else {
            itemView.findViewById<TextView>(ResourceIds.description).text = quiz.lead
            itemView.findViewById<TextView>(ResourceIds.description).setTextColor(ContextCompat.getColor(context, R.color.text))
        }

    }

    private fun loadImage(idPicture: String) {
        // When the load fails the image view shows a photo placeholder; a successful load needs no
        // extra step.
        itemView.findViewById<ContentImageView>(ResourceIds.image).setOnEventListener(object : ContentImageView.ContentImageLoadListener {
            override fun onImageLoaded() {}

            override fun onImageLoadFailed() {
                itemView.findViewById<ContentImageView>(ResourceIds.image).showPhotoPlaceholder()
            }
        })
        itemView.findViewById<ContentImageView>(ResourceIds.image).setImageURL(getImageUrl(idPicture))

    }

    fun getImageUrl (idPicture: String): String {
        return APIConnection.getInstance().imageURL + idPicture
    }
}
