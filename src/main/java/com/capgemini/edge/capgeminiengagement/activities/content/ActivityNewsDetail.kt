/*
 * Shows one news item and lets the user comment on it. onCreate first asks the news view model
 * whether comments are hidden, and picks the layout from that answer. It then reads the news id
 * from the intent and observes the news LiveData. Each time the news arrives, the access is
 * recorded, the picture or video preview is set up and the details fragment is added. When
 * comments are shown, the item is also bound to the comments view model, the comments fragment and
 * the comment publisher. A separate observer turns the comment view model's state into loading,
 * reset and error feedback, and onActivityResult attaches images to the publisher.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.disposables.Disposable
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.News
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.api.repository.UserAccessContentRepository
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView
import com.capgemini.edge.capgeminiengagement.views.ui.CommentPublisherLayout
import kotlinx.android.synthetic.main.activity_newsdetails.*
import unnamed.AnalyticsConstants
import unnamed.CommentAnswerType
import unnamed.CommentViewModel
import unnamed.CommentsFragment
import unnamed.NewsDetailFragment
import unnamed.NewsDetailViewModel
import androidx.lifecycle.Observer
import unnamed.Resource
import unnamed.UiUtils

/*Muestra y permite interactuar con una noticia*/
class ActivityNewsDetail : ActivityBaseMenu() {

    /**
     * Obtained through the activity as owner, so every lookup with this activity returns the same
     * instance until the activity finishes for good.
     */
    private val newsViewModel by lazy {
        ViewModelProviders.of(this@ActivityNewsDetail).get(NewsDetailViewModel::class.java)
    }
    private val commentsViewModel by lazy {
        ViewModelProviders.of(this@ActivityNewsDetail).get(CommentViewModel::class.java)
    }

    /**
     * Reassigned on each news emission, so onDestroy disposes only the most recent save; it stays
     * null if the news never arrives.
     */
    private var subscription: Disposable? = null

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout choice must come before setContentView, because the synthetic view references
        // used later resolve against whichever layout was inflated.
        if(newsViewModel.areCommentsHidden()) {
            setContentView(com.capgemini.edge.capgeminiengage.R.layout.activity_newsdetails_no_comments)
        }else {
            setContentView(com.capgemini.edge.capgeminiengage.R.layout.activity_newsdetails)
        }

        setupToolbar()
        setupMenu()
        setToolbarTitle("")
        setupCommentsTextStyle()

        // Without extras nothing is loaded and the screen keeps only its toolbar and menu.
        intent.extras?.run {
            // The extra must be present, because a null from getString fails the cast to String.
            val newsId = getString("EXTRA_ID_NEWS") as String
            val hideBookmarkButton = getBoolean("EXTRA_HIDE_BOOKMARK_BUTTON")

            // Registered once per onCreate, outside the news observer, so later news emissions do
            // not add it again.
            observeCommentResult()

            // Every step in this observer runs again on each emission; the tag checks in the two
            // fragment methods stop the fragments from being added twice.
            newsViewModel.loadNews(newsId)
                    .observe(this@ActivityNewsDetail, Observer { loadedNews ->
                        storeSessionValue(AnalyticsConstants.NEWS_HEADLINE, newsViewModel.getHeadline())
                        // The access record of the loaded item; the subscription is kept so
                        // onDestroy can dispose of it.
                        subscription = UserAccessContentRepository().save(newsViewModel.getIdContentOrEmpty()).subscribe()

                        observeNewsPicture()
                        showDetailsFragment()
                        // The bookmark flag from the extras is published on the view model's
                        // boolean LiveData each time the news arrives, after the details fragment
                        // has been requested.
                        newsViewModel.getBooleanLiveData().value = hideBookmarkButton

                        // bindNews returns at once when comments are hidden, so in that mode only
                        // the header, picture and details are set up.
                        bindNews(loadedNews)
                        // Requests a redraw of the collapsing toolbar once its content has been
                        // bound.
                        mainCollapsingToolbarLayout.invalidate()
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe-call, because no news may have arrived and the field is then still null.
        subscription?.dispose()
    }

    /**
     * Only Loading, Success and Error are handled; any other Resource value passes through with no
     * effect.
     */
    private fun observeCommentResult() {
        commentsViewModel.state
                .observe(this@ActivityNewsDetail, Observer { result ->
                    if (result is Resource.Loading) {
                        showLoading()
                    }

                    if (result is Resource.Success) {
                        // On success the publisher is reset and the keyboard hidden before the
                        // loading indicator is dismissed.
                        comment_publisher.reset()
                        CGApplication.hideKeyboard(this@ActivityNewsDetail)
                        dismissLoading()
                    }

                    if (result is Resource.Error) {
                        dismissLoading()

                        UiUtils(this)
                                .getDialogBuilder(
                                        getString(com.capgemini.edge.capgeminiengage.R.string.comment_error),
                                        getString(com.capgemini.edge.capgeminiengage.R.string.comment_error_message)
                                )
                                .build()
                                .show()
                    }
                })
    }

    private fun setupCommentsTextStyle(){
        UiUtils(this).apply {
            applyRegularFont(comments_label)
            applyRegularFont(btn_comment_news)
        }
    }

    /**
     * The fragment replaces whatever is in comment_container and is pushed on the back stack under
     * the same tag that the guard checks.
     */
    private fun showCommentsFragment() {
        if(newsViewModel.areCommentsHidden()) return

        // An existing fragment found under the tag is kept rather than added again.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_COMMENTS) != null) return
        val fragment = CommentsFragment.newInstance()

        supportFragmentManager
                .beginTransaction()
                .replace(com.capgemini.edge.capgeminiengage.R.id.comment_container, fragment, FRAGMENT_COMMENTS)
                .addToBackStack(FRAGMENT_COMMENTS)
                .commit()
    }

    /**
     * Unlike the comments fragment, this one is added whether or not comments are hidden.
     */
    private fun showDetailsFragment() {
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_DETAILS) != null) return
        val fragment = NewsDetailFragment.create()

        supportFragmentManager
                .beginTransaction()
                .replace(com.capgemini.edge.capgeminiengage.R.id.detail_container, fragment, FRAGMENT_DETAILS)
                .addToBackStack(FRAGMENT_DETAILS)
                .commit()
    }

    /**
     * contentId and commentCounter are set before the comments fragment is added and the publisher
     * is wired.
     */
    private fun bindNews(news: News) {
        if(newsViewModel.areCommentsHidden()) return

        commentsViewModel.contentId = news.idContent
        commentsViewModel.commentCounter.value = news.commentsCounter

        showCommentsFragment()

        setupScrollListeners()
        setupCommentPublisher()
        observeCommentPublisher()
        setupCommentButton()
    }

    private fun setupCommentPublisher() {
        comment_publisher.apply {
            addTextWatcher()
            setupSendButton()
        }
    }

    /**
     * When comments are shown, edit focus is cleared and the keyboard hidden before the back
     * navigation runs.
     */
    override fun onBackPressed() {
        if(!newsViewModel.areCommentsHidden()){
            onContentTouched()
        }
        // super.onBackPressed is called once for each fragment the manager holds at this moment,
        // or once when it holds none.
        if (supportFragmentManager.fragments.isEmpty()) super.onBackPressed()
        supportFragmentManager.fragments.forEach {
            super.onBackPressed()
        }
    }

    private fun observeCommentPublisher() {
        commentsViewModel.editState.observe(this, Observer { textState ->
            comment_publisher.editComment(textState.text)
        })
    }

    /**
     * bindNews has already checked this, so the early return matters only for other callers.
     */
    private fun setupCommentButton() {
        if(newsViewModel.areCommentsHidden()) return

        comment_section.visibility = View.VISIBLE

        // The button background must be a LayerDrawable with a layer whose id is background, or
        // the cast or the color call fails. SRC_OVER draws the user's primary color over that
        // layer.
        btn_comment_news.background
                .let { it as LayerDrawable }
                .findDrawableByLayerId(com.capgemini.edge.capgeminiengage.R.id.background)
                .setColorFilter(UserInfo.getInstance().primaryColor.color, PorterDuff.Mode.SRC_OVER)

        btn_comment_news.setOnClickListener {
            // Both nulls start a new top-level comment with no target.
            commentsViewModel.setMode(CommentAnswerType.NEW_COMMENT, null, null)
        }
    }

    /**
     * Each new value of the video LiveData sets up the picture again. The load listener is
     * attached before setImageURL so that its callbacks are caught.
     */
    private fun observeNewsPicture() {
        newsViewModel.getVideoLiveData()
                .observe(this@ActivityNewsDetail, Observer { videoUrlString ->

                    news_pic.apply {
                        visibility = View.VISIBLE
                        hideTint()
                        setOnEventListener(object : ContentImageView.ContentImageLoadListener {
                            override fun onImageLoadFailed() {
                                news_pic.showPhotoPlaceholder()
                                news_pic.hidePlayButton()
                                news_pic.hideTint()
                            }

                            override fun onImageLoaded() {
                                // When the view model has a file id, the image is shown with no
                                // play button and no click action.
                                if(newsViewModel.hasIdFile()) return
                                news_pic.showPlayButton()
                                news_pic.setOnClickListener {
                                    openVideo()
                                }
                            }
                        })
                        setImageURL(videoUrlString)
                    }
                })
    }

    private fun openVideo() {
        // With no network an alert is shown and no player is started.
        if (!UiUtils(CGApplication.getAppContext()).isNetworkAvailable()) {
            // no hay conexion a internet
            UiUtils(this)
                    .showAlert(getString(com.capgemini.edge.capgeminiengage.R.string.error_connectionTitle),
                            getString(com.capgemini.edge.capgeminiengage.R.string.Error_VideoNoConnection))
        } else {
            // The URL comes from getVideoUrl, not from the string that was observed for the
            // preview image.
            val videoUrlString = newsViewModel.getVideoUrl()
            // YouTube URLs open ActivityYouTubeVideo; any other URL opens ActivityVideoPlayer.
            // Both receive it under PARAMETER_VIDEOURL.
            val intent = if (VideoUrlResolver().isYoutubeUrl(videoUrlString)) {
                Intent(this@ActivityNewsDetail, ActivityYouTubeVideo::class.java)
            } else {
                Intent(this@ActivityNewsDetail, ActivityVideoPlayer::class.java)
            }
            intent.run { putExtra("PARAMETER_VIDEOURL", videoUrlString) }
            startActivity(intent)
        }
    }

    private fun onContentTouched() {
        comment_publisher.clearEditFocus()
        CGApplication.hideKeyboard(this)
    }

    private fun setupScrollListeners() {
        // Returning true marks the touch as consumed, so the view's own onTouchEvent does not run
        // for it.
        scroll_container.setOnTouchListener { _, _ ->
            onContentTouched()
            true
        }

        comment_section.setOnTouchListener { _, _ ->
            onContentTouched()
            true
        }

        // View.setOnScrollChangeListener exists only from API 23, so older devices get the touch
        // listeners alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            coordinator_layout.run {
                setOnScrollChangeListener { _, _, _, _, _ ->
                    onContentTouched()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (Activity.RESULT_OK != resultCode) return

        when (requestCode) {
            // picked file
            8888 -> {
                // A picked-file result without a data Uri attaches nothing.
                data?.data?.let {
                    comment_publisher.setAttachedImage(it)
                }
            }
            // camera capture
            CommentPublisherLayout.RESULT_CAMERA ->
                comment_publisher.setAttachedImage(commentsViewModel.attachmentUri)
        }
    }

    /**
     * These tags are used both for findFragmentByTag and as back-stack names.
     */
    companion object {
        const val FRAGMENT_DETAILS = "FragmentNewsDetails"
        const val FRAGMENT_COMMENTS = "FragmentComments"
    }
}
