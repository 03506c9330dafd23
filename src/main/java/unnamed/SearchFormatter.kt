/*
 * Static helpers for search result display. They resolve an idea category name, build image URLs
 * with an optional size suffix, join the category and a relative date into one label, and compute
 * how much of a date range is left as a percentage. Text and colors come from the application
 * context.
 */
package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import java.util.Date

class SearchFormatter {
  companion object {

    /**
     * Falls back to the default category string both when the id is null and when no company
     * setting matches it.
     */
    private fun categoryLabel(idCategory: String?): String {
      if (idCategory == null) {
        return CGApplication.getAppContext().getString(R.string.idea_default_category)
      }

      val settingCompanyCategory = SettingCompanyCustom.getSettingCompanyById(idCategory)
      if (settingCompanyCategory != null) {
        return settingCompanyCategory.value
      } else {
        return CGApplication.getAppContext().getString(R.string.idea_default_category)
      }
    }

    fun getImageUrl(
        idImage: String,
        imageWidth: Int? = null,
        imageHeight: Int? = null
    ): String {
      // The suffix is added only when both sizes are given; e.g. id "abc" with 200 and 100 gives
      // imageURL + "abc_200_100", and with either size missing just imageURL + "abc".
      val dimension = if (imageWidth != null && imageHeight != null) {
        "_$imageWidth" + "_" + imageHeight
      } else {
        ""
      }
      return APIConnection.getInstance().imageURL + idImage + dimension
    }

    fun formatLabel(idCategory: String?, date: Date?): String {
      val context = CGApplication.getAppContext()
      val uiUtils = UiUtils(context)
      val color = ContextCompat.getColor(context, R.color.textSecondary)

      val category = SpannableString(categoryLabel(idCategory))
      category.setSpan(ForegroundColorSpan(color), 0, category.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      category.setSpan(ForegroundSpan(uiUtils.getRegularFont()), 0, category.length,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

      val dateString = SpannableString(uiUtils.formatRelativeTime(date))
      dateString.setSpan(ForegroundColorSpan(color), 0, dateString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      dateString.setSpan(ForegroundSpan(uiUtils.getRegularFont()), 0, dateString.length,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

      // The result is a plain String: category, two spaces, a dash, two spaces, then the relative
      // date.
      return category.toString() + "  -  " + dateString.toString()
    }

    /**
     * Percent of the start-to-end span still left before endDate, truncated toward zero; e.g.
     * start 0 h, end 10 h, now 7.5 h gives 2.5 / 10 * 100 = 25. Either date null, or endDate
     * already reached, gives 0.
     */
    fun progressPercent(startDate: Date?, endDate: Date?): Int {
      if (startDate != null && endDate != null) {
        val expiresIn = endDate.time - DateFormats.DateFormatter.now().time
        val interval = endDate.time - startDate.time

        if (expiresIn > 0) {
          return (expiresIn.toDouble() / interval * 100).toInt()
        } else {
          return 0
        }
      } else {
        return 0
      }
    }
  }
}
