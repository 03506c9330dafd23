/*
 * Lets the user email a portfolio report. A SettingCompany passed under
 * "SEND_WORLD_REPORT_COMPANY_ID" supplies the title, the prefilled message and the collateral id.
 * The send button reads the recipients field and parseEmails validates it; only a non-empty list
 * leads to building a SendWorldReportEntity and sending it through SendWorldReportRepository. The
 * request runs on an IO thread, and its result returns on the main thread to hide the loading
 * indicator and show a message. The subscription is kept in sendRequest so that onDestroy can
 * dispose it.
 */
package com.capgemini.edge.capgeminiengagement.activities.content.worldreports

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SendWorldReportEntity
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.repository.SendWorldReportRepository
import unnamed.ResourceIds
import unnamed.UiUtils
import androidx.core.content.ContextCompat

class ActivityPortfolioSendByEmail : ActivityBaseMenu()
{
    /**
     * Holds the latest send; each send overwrites it, so onDestroy disposes only the most recent
     * subscription.
     */
    private var sendRequest: Disposable? = null
    lateinit var settingCompany: SettingCompany

    //region - Overrides
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_portfolio_send_world_report)
        super.setupToolbar()

        super.setToolbarTitle(getString(R.string.send_report_by_email))

        val i = intent
        // The cast throws if the extra is missing or is not a SettingCompany, so the launching
        // code must supply it.
        settingCompany = i?.extras?.getSerializable("SEND_WORLD_REPORT_COMPANY_ID") as SettingCompany

        setupHeader()
        setupViews()
    }

    override fun onDestroy()
    {
        super.onDestroy()
        sendRequest?.dispose()
    }
    //endregion

    //region - Helpers
    private fun setupHeader()
    {
        setupMenu()
        setupToolbar()
        // Replaces the title set in onCreate with the company's value.
        super.setToolbarTitle(settingCompany.value)
    }

    private fun setupViews()
    {
        val uiUtils = UiUtils(this)

        val headlineTextView = findViewById<TextView>(ResourceIds.message_content_headline_text_view)
        uiUtils.applyBoldFont(headlineTextView)

        val messageContentEditText = findViewById<EditText>(ResourceIds.message_content_edit_text)
        uiUtils.applyLightFont(messageContentEditText)

        val defaultMessage = defaultMessage()
        messageContentEditText.setText(defaultMessage)

        val recipientsHeadlineTextView = findViewById<TextView>(ResourceIds.recipients_headline_text_view)
        uiUtils.applyBoldFont(recipientsHeadlineTextView)

        val recipientsEditText = findViewById<EditText>(ResourceIds.recipients_edit_text)
        uiUtils.applyLightFont(recipientsEditText)

        val sendReportButton = findViewById<Button>(ResourceIds.button_send_report)

        sendReportButton.background.setColorFilter(ContextCompat.getColor(sendReportButton.context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
        uiUtils.applyMediumFont(sendReportButton)

        sendReportButton.setOnClickListener{sendReport()}
    }

    private fun defaultMessage(): String
    {
        // Uses value5 alone, or an empty string, when value4 or value is missing. Otherwise
        // value5, value and value4 are formatted in that order into
        // send_collateral_default_content. For example, value4 null with value5 "Intro" gives just
        // "Intro".
        return if (settingCompany.value4.isNullOrEmpty() || settingCompany.value.isNullOrEmpty()) settingCompany.value5 ?: ""
        else getString(R.string.send_collateral_default_content, settingCompany.value5 ?: "", settingCompany.value ?: "", settingCompany.value4 ?: "")
    }
    //endregion

    //region - Send dialog
    private fun sendReport()
    {
        val recipientsEditText = findViewById<EditText>(ResourceIds.recipients_edit_text)
        val recipients = recipientsEditText.text.toString()
        val parsedEmails = parseEmails(recipients)

        // An empty result means parseEmails has already shown a validation message, so nothing is
        // sent.
        if (!parsedEmails.isEmpty())
        {
            val sendWorldReportEntity = SendWorldReportEntity()
            sendWorldReportEntity.idCollateral = settingCompany.idSettingCompany
            // The list comes from filter in parseEmails, which builds an ArrayList, so this cast
            // holds.
            sendWorldReportEntity.recipients = parsedEmails as MutableList<String>

            val messageConcentEditText = findViewById<EditText>(ResourceIds.message_content_edit_text)
            val message = messageConcentEditText.text.toString()
            sendWorldReportEntity.message = message

            sendReportRequest(sendWorldReportEntity)
        }
    }

    private fun parseEmails(emails: String): List<String>
    {
        val emailsList = emails.split("\n").filter{it.isNotEmpty()}
        val uiUtils = UiUtils(this)

        return if (emailsList.isEmpty())
        {
            uiUtils.showMessage(getString(R.string.email_field_cannot_be_empty))

            emptyList()
        }
        else if (emailsList.any { !Patterns.EMAIL_ADDRESS.matcher(it).matches() })
        {
            uiUtils.showMessage(getString(R.string.error_validation_emails))

            emptyList()
        }
        else {
            emailsList
        }
    }

    private fun sendReportRequest(sendWorldReportEntity: SendWorldReportEntity)
    {
        val uiUtils = UiUtils(this)

        showLoading()
        // subscribeOn runs the repository call on an IO thread, while observeOn delivers both
        // callbacks on the main thread, where views and messages can be touched.
        sendRequest = SendWorldReportRepository().sendWorldReport(sendWorldReportEntity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        Consumer<String> {
                            dismissLoading()
                            uiUtils.showMessage(getString(R.string.UserData_ContentSharedTitle))
                        },
                        Consumer<Throwable> {
                            // Every failure ends the same way, with loading dismissed and one
                            // generic error message; the throwable is not inspected.
                            dismissLoading()
                            uiUtils.showMessage(getString(R.string.error_send_world_report_dialog_content))
                        }
                )
    }
    //endregion

    companion object Holder
}
