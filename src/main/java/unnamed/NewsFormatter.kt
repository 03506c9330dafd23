/*
 * Builds the one-line caption for a news item from its category and a relative date. Two company
 * settings can hide either part. The date text comes from UiUtils.formatRelativeTime. The returned
 * value is a plain String.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import java.util.Date

class NewsFormatter {

    companion object NewsFormatterCompanion {
        fun formatNewsLine(category : String?, date : Date?) : String {
            // Both flags are read again on every call, so a changed company setting applies to the
            // next caption that is formatted.
            val hidenewsdate = SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDENEWSDATE.toString())
            val hidenewscategory = SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDENEWSCATEGORY.toString())
            val appContext = CGApplication.getAppContext()
            val ui = UiUtils(appContext)
            val color = ContextCompat.getColor(appContext, R.color.textSecondary)
            val categoryStyle = SpannableString(category)
            categoryStyle.setSpan(ForegroundColorSpan(color), 0, categoryStyle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            categoryStyle.setSpan(ForegroundSpan(ui.getRegularFont()), 0, categoryStyle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val dateStyle = SpannableString(ui.formatRelativeTime(date))
            dateStyle.setSpan(ForegroundColorSpan(color), 0, dateStyle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            dateStyle.setSpan(ForegroundSpan(ui.getRegularFont()), 0, dateStyle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val categoryString = categoryStyle.toString()
            val dateString = dateStyle.toString()
            // With category "Events" and both parts shown, the result is "Events  -  " followed by
            // the date text; with both parts hidden it is an empty string.
            return when {
                !hidenewscategory && !hidenewsdate -> categoryString + "  -  " + dateString
                !hidenewscategory -> categoryString
                !hidenewsdate -> dateString
                else -> ""
            }
        }
    }
}
