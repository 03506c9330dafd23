/*
 * Lets the user request access to a company chosen from a spinner, adding a free-text note.
 * onCreate inflates the binding, sets the toolbar from the title extra, styles the views and calls
 * loadCompanies. loadCompanies fetches the companies on an io thread and passes them to
 * setupSubjects, which fills companies and the spinner in the same order. That shared order lets
 * the spinner position stored in selectedIndex index into companies when sendRequest submits. All
 * requests share one CompositeDisposable, which onDestroy disposes.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase
import com.capgemini.edge.capgeminiengagement.api.Company
import com.capgemini.edge.capgeminiengagement.api.RequestAccessInstance
import com.capgemini.edge.capgeminiengagement.api.repository.RequestAccessRepository
import unnamed.ColoredSpinnerAdapter
import unnamed.RequestEngageAccessBinding
import unnamed.UiUtils

class ActivityRequestEngageAccess : ActivityBase() {

    private val disposables = CompositeDisposable()
    /**
     * -1 means no spinner position has been reported yet; sendRequest does nothing while this lies
     * outside the companies list.
     */
    private var selectedIndex = -1
    private val companies = arrayListOf<Company>()
    private var _binding: RequestEngageAccessBinding? = null
    /**
     * Throws if read before onCreate inflates the binding.
     */
    val binding: RequestEngageAccessBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = RequestEngageAccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        UiUtils(this).applyBoldFont(binding.btnSubmit)
        UiUtils(this).applyRegularFont(binding.tvSubject)
        UiUtils(this).applyRegularFont(binding.etMessage)
        UiUtils(this).applyRegularFont(binding.subjectSpinner)
        loadCompanies()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Back simply finishes the activity, and the toolbar up arrow is routed here too.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    fun selectSubject(position: Int) {
        selectedIndex = position
    }

    private fun setupSubjects(list: List<Company>) {
        // Initialize the spinner, set its data and stuff

        companies.addAll(list)
        // Names are mapped in list order, the same order appended to companies, so spinner
        // position 2 selects companies[2].
        val subjects = list.map { it.name }

        val spinnerArrayAdapter = ColoredSpinnerAdapter(this, android.R.layout.simple_spinner_item, ArrayList(subjects))

        binding.subjectSpinner.adapter = spinnerArrayAdapter
        binding.subjectSpinner.invalidate()

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        binding.subjectSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectSubject(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // The submit button only responds once the companies have loaded, because its listener is
        // attached here.
        binding.btnSubmit.setOnClickListener { sendRequest() }
    }

    private fun setupToolbar() {
        val b = intent.extras
        // Without the title extra, the toolbar is neither filled in nor set as the action bar, so
        // no up arrow appears.
        if (b != null) {
            val title = b.getString("ACTIVITY_REQUEST_ACCESS_TITLE")
            if (title != null) {
                binding.tvTitle.text = title
                UiUtils(this).applyRegularFont(binding.tvTitle)
                setSupportActionBar(binding.toolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowHomeEnabled(true)
            }
        }
    }

    private fun loadCompanies() {
        // The BiConsumer receives either a company list or an error; an error goes to handleError
        // and leaves the spinner empty and the submit button without a listener.
        disposables.add(RequestAccessRepository().getRequestedAccessInstances()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(BiConsumer { t1, t2 ->
                    if (t2 != null) {
                        handleError(t2)
                    } else {
                        setupSubjects(t1)
                    }
                }))
    }

    private fun sendRequest() {
        // Stops a submit before any company is selected or with a position that falls outside the
        // list.
        if (selectedIndex < 0 || selectedIndex >= companies.size) {
            return
        }
        val uiUtils = UiUtils(this)

        val request = RequestAccessInstance()
        request.idCompany = companies[selectedIndex].idCompany
        request.requestNotes = binding.etMessage.text.toString()
        showLoading()
        // On failure an alert is shown and the message is left as typed; on success the message is
        // cleared, and confirming the dialog finishes the activity.
        disposables.addAll(RequestAccessRepository().sendRequestAccessInstance(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(BiConsumer { t1, t2 ->
                    dismissLoading()

                    if (t2 != null) {
                        uiUtils.showAlert(getString(R.string.error), getString(R.string.request_notSent))
                    } else {
                        val dialog = uiUtils.buildOkDialog(getString(R.string.request_sent_success))
                        dialog.onPositive { _, _ ->
                            this@ActivityRequestEngageAccess.finish()
                        }
                        dialog.show()
                        binding.etMessage.text.clear()
                    }
                }))
    }

    companion object {

        /**
         * The title is stored as the extra that setupToolbar reads into the toolbar text.
         */
        @JvmStatic
        fun createIntent(context: Context, title: String): Intent {
            val intent = Intent(context, ActivityRequestEngageAccess::class.java)
            intent.putExtra("ACTIVITY_REQUEST_ACCESS_TITLE", title)
            return intent
        }
    }
}
