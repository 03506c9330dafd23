/*
 * Shows the HTML of the data tables for a setting company whose id comes from the fragment
 * arguments. onViewCreated starts loadContent, which queries DataTableRepository on the IO
 * scheduler and handles results on the main thread, either filling the HTMLContentView or hiding
 * the content container. When the content view needs storage access, the fragment requests it
 * under the HTMLContentView.marker code, and onRequestPermissionsResult then opens the file or
 * shows an error. The query subscription is held until onDestroyView.
 */
package unnamed

import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.DataTable
import com.capgemini.edge.capgeminiengagement.api.repository.DataTableRepository
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView

class DataTableFragment : BaseFragment() {

    companion object

    private var subscription: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_visit_useful_info, container, false)
    }

    override fun onDestroyView() {
        // Disposing before the view is torn down stops a late result from calling requireView on a
        // destroyed view.
        subscription?.dispose()

        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only results for HTMLContentView.marker are handled; the first grant result decides, and
        // an empty result array counts as refused.
        when (requestCode) {
            HTMLContentView.marker -> {

                //if we have been granted with the permission continue with the save operation
                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    requireView().findViewById<HTMLContentView>(R.id.content).openFile()

                    //if we have not been granted the permission, display an error
                else {
                    UiUtils(activity)
                        .showMessage(getResources().getString(R.string.Error_PermissionsOpen))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadContent()
    }

    /**
     * Obtains the information for the view from the [DataTableRepository].
     * The information including the HTML code is shown using [HTMLContentView].
     */
    private fun loadContent() {
        // Because of the default, a missing key still yields a non-null value, so the query is
        // skipped only when the fragment has no arguments at all.
        val idSettingCompany = arguments?.getString("PARAMETER_IDSETTINGCOMPANY", "")

        if (idSettingCompany != null) {
            // The repository work runs on the IO scheduler and the callbacks on the main thread,
            // where the views are touched.
            subscription = DataTableRepository().listDataTableByIdSettingCompany(idSettingCompany, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<DataTable>?> {
                    @Throws(Exception::class)
                    override fun accept(dataTables: List<DataTable>?) {
                        // Joins the HTML of every table in list order, e.g. tables holding
                        // "<p>a</p>" and "<p>b</p>" give "<p>a</p><p>b</p>"; an empty list leaves
                        // it empty, which hides the container.
                        var hasHTML = ""
                        for (dataTable in dataTables!!) {
                            hasHTML = hasHTML.plus(dataTable.html)
                        }
                        if (hasHTML.isNotEmpty()) {
                            requireView().findViewById<HTMLContentView>(R.id.content).let {
                                it.setContentText(hasHTML)
                                it.setOnEventListener(object : HTMLContentView.OnEventListener {
                                    // Raised by the content view; the answer comes back through
                                    // onRequestPermissionsResult under the same marker code.
                                    override fun onStoragePermissionRequired() {
                                        requestPermissions(
                                            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                            HTMLContentView.marker )
                                    }
                                })
                            }
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.contentContainer).visibility = View.GONE
                        }
                    }
                }, object : Consumer<Throwable> {
                    // A failed query hides the container the same way an empty result does.
                    override fun accept(error: Throwable) {
                        requireView().findViewById<LinearLayout>(R.id.contentContainer).visibility = View.GONE
                    }
                })
        }
    }
}
