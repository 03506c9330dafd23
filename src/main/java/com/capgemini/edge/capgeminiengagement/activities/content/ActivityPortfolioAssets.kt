/*
 * Lists the assets of one portfolio item and opens whatever the user picks. onCreate reads the
 * item id and title from the intent built by createIntent. initContent then fetches the assets on
 * an IO thread, maps them to list items and shows them in an OfferListFragment. Clicks come back
 * through onItemClicked, which opens a link, fetches and opens a file, or starts another instance
 * of this activity for a nested asset group. Both kinds of request are kept in disposables and
 * stopped in onDestroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.animation.AnimationUtils
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import unnamed.ActivityPortfolioAssetsBinding
import io.reactivex.functions.Consumer
import unnamed.ExternalFileRepository
import unnamed.PortfolioApiRepository
import unnamed.PortfolioCommonData
import unnamed.PortfolioFileCoreData
import unnamed.PortfolioItemMapper
import unnamed.OfferListFragment

class ActivityPortfolioAssets : ActivityPortfolioFileBaseMenu(), OfferListFragment.OnItemClickListener {
    private var _binding: ActivityPortfolioAssetsBinding? = null
    /**
     * Valid only after onCreate inflates the binding; earlier access throws.
     */
    private val binding: ActivityPortfolioAssetsBinding
        get() = _binding!!
    val disposables by lazy {
        CompositeDisposable()
    }

    /**
     * Set in onCreate, and an empty string when the intent carries no id.
     */
    lateinit var id: String

    @SuppressLint("CheckResult")
    private fun loadAssets() {
        // A blank id sends no request, so the fragment container stays empty.
        if (id.isNullOrBlank()) {
            return
        }
        // Mapping runs after observeOn, so PortfolioItemMapper works on the main thread. Each
        // success replaces the container's fragment with a fresh list.
        disposables.add(PortfolioApiRepository().fetchAssets(id, "assets").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { PortfolioItemMapper.toListItems(it) }
            .subscribe(Consumer { result ->
                supportFragmentManager.beginTransaction()
                    .replace(binding.fragmentContainer.id, OfferListFragment.newInstance(result))
                    .commit()
            }, Consumer { throwable ->
                handleError(throwable)
                // Errors go to handleError and any loading indicator is dismissed.
                dismissLoading()
            })
        )
    }

    private fun openPortfolioFile(idFile: String?) {
        idFile ?: return
        // idFile must be numeric, otherwise toInt throws before any request is made.
        disposables.add(ExternalFileRepository().getExternalFile(idFile.toInt())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(BiConsumer<GPortExternalFileEntity, Throwable> { portfolioFile, e ->
                if (e != null) {
                    handleError(e)
                    return@BiConsumer
                }
                PortfolioHelper.openFile(
                    this@ActivityPortfolioAssets,
                    PortfolioFileCoreData(portfolioFile)
                )
            })
        )
    }

    override fun onItemClicked(item: PortfolioCommonData) {
        // Types other than link, files and assets are ignored.
        when (item.additionalDataType) {
            PortfolioApiRepository.PortfolioSection.LINK.path -> startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(item.additionalInfo)
                )
            )
            PortfolioApiRepository.PortfolioSection.FILES.path -> openPortfolioFile(item.idData)
            // Nested assets open a new instance of this activity for the clicked item's id and
            // title.
            PortfolioApiRepository.PortfolioSection.ASSETS.path -> launchActivity(
                createIntent(
                    this,
                    item.idData,
                    item.title
                )
            )
        }
    }

    fun initContent() {
        setupMenu()
        setupBackButton()
        loadAssets()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPortfolioAssetsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.setupToolbar()

        val title = intent.extras?.getString(BUNDLE_KEY_ASSETS_TITLE)
        id = intent.extras?.getString(BUNDLE_KEY_ASSETS_ID) ?: ""

        super.setToolbarTitle(title)

        AnimationUtils.loadLayoutAnimation(
            this,
            R.anim.layout_animation_fall_down
        )

        initContent()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val BUNDLE_KEY_ASSETS_ID = "PORTFOLIO_ASSETS_ID"
        private const val BUNDLE_KEY_ASSETS_TITLE = "PORTFOLIO_ASSETS_TITLE"

        /**
         * A null id becomes an empty id in onCreate, so the new screen loads nothing.
         */
        fun createIntent(context: Context, id: String?, title: String): Intent {
            val intent = Intent(context, ActivityPortfolioAssets::class.java)
            intent.putExtra(BUNDLE_KEY_ASSETS_ID, id)
            intent.putExtra(BUNDLE_KEY_ASSETS_TITLE, title)
            return intent
        }
    }
}
