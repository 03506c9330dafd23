/*
 * Inflates a page details view binding and sets it as the content, under the portfolio file menu
 * base. The disposable container and API repository are created lazily on first access, while the
 * fragment helper is built with the activity itself.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.disposables.CompositeDisposable
import android.os.Bundle
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import unnamed.FragmentHelper
import unnamed.PageDetailsBinding
import unnamed.PortfolioApiRepository

class ActivityPortfolioPageDetails : ActivityPortfolioFileBaseMenu() {

    private val compositeDisposable by lazy { CompositeDisposable() }

    private val apiRepository by lazy { PortfolioApiRepository() }

    private val fragmentHelper = FragmentHelper(this.supportFragmentManager)

    private var binding: PageDetailsBinding? = null

    /**
     * Throws if read before onCreate has assigned binding.
     */
    private val requireBinding: PageDetailsBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupMenu()

        // The binding must exist before setContentView, which reads its root through
        // requireBinding.
        binding = PageDetailsBinding.inflate(layoutInflater)
        setContentView(requireBinding.root)

        super.setupMenu()
    }
}
