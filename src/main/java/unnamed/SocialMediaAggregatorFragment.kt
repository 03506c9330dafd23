/*
 * Sets up the social media feed screen once the view is created. It reads the filter group from
 * the arguments, starts a Facebook token tracker, then wires a horizontal list of network connect
 * buttons, a paged post list fed by the ViewModel, and a filter button. Chosen filters become a
 * comma-joined "type" entry in filterParams, which the ViewModel uses to reload. Login, logout and
 * share actions go through SocialShareHelper for each network, and their results return through
 * onActivityResult. sharePost holds a post across the Twitter login round trip so that it can be
 * shared once login completes.
 */
package unnamed

import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import android.app.Activity
import android.content.Intent
import android.net.ParseException
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityLoginToLinkedIn
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.FacebookException
import twitter4j.auth.RequestToken

/**
 * Aggregates the social media posts from different channels (Instagram, LinkedIn, Twitter, Facebook).
 * Posts are loaded filtered and in pages by the ViewModel.
 * Filter options are passed in the fragment arguments.
 */
class SocialMediaAggregatorFragment : BaseFragment(), SocialMediaManager, WishlistShareFragment.ShareCallback {

    /**
     * Assigned in onViewCreated from the arguments; the filter button handler reads it, and any
     * access before assignment throws.
     */
    lateinit var filterGroup: FilterOptionGroup

    /**
     * Set by onSuccess through selectPostToShare, and cleared once the Twitter token exchange
     * ends, whether it succeeds or fails.
     */
    var sharePost: SocialMediaPost? = null
    /**
     * Built on the first filter button click and reused afterwards, so the network options are
     * added to filterGroup only when it is created.
     */
    var filterDialog: FilterDialogFragment? = null
    var postAdapter: SocialMediaAdapter? = null
    var connectAdapter: SocialMediaLoginAdapter? = null

    // Facebook connection tracker
    private var facebookTokenTracker: AccessTokenTracker? = null
    /**
     * One manager serves both Facebook login and Facebook share; onActivityResult forwards every
     * result to it so either flow can complete.
     */
    private val callbackManager = CallbackManager.Factory.create()

    companion object Factory{
        /**
         * Creates the fragment with the given filter options in its arguments.
         */
        fun newInstance(filterGroup: FilterOptionGroup): SocialMediaAggregatorFragment {
            return SocialMediaAggregatorFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one read back in onViewCreated.
                    putSerializable("FILTER_OPTIONS", filterGroup)
                }
            }
        }
    }

    /**
     * A new list is built on each access; its order decides the order of the connect buttons in
     * the header.
     */
    private val shareTypes
        get() = listOf(
                SocialNetwork.FACEBOOK,
                SocialNetwork.TWITTER,
                SocialNetwork.LINKEDIN,
                SocialNetwork.INSTAGRAM
        )

    // Request Map
    private val filterParams= HashMap<String,String>()

    /**
     * Scoped to this fragment, so the same ViewModel and its paging state survive configuration
     * changes; it is created on first use in setupPostList.
     */
    val viewModelLazy by lazy {
        ViewModelProviders.of(this).get(SocialMediaViewModel::class.java)
    }

    /**
     * Hide the progress during loading states.
     */
    private fun hideProgress(){
        // The safe call on view makes this a no-op when a load state arrives while there is no
        // view.
        view?.findViewById<ProgressBar>(R.id.progress)?.apply {
            visibility= View.GONE
        }
    }

    /**
     * Display the progress during loading states.
     */
    private fun showProgress(){
        view?.findViewById<ProgressBar>(R.id.progress)?.apply {
            visibility= View.VISIBLE
        }
    }

    /**
     * Populates the header socials list by configured social networks.
     */
    private fun setupConnectList(){
        //header socials
        connectAdapter= SocialMediaLoginAdapter(shareTypes, this)
        // requireView throws if there is no view, so this may only run from onViewCreated or
        // later.
        requireView().findViewById<RecyclerView>(R.id.social_media_connecting_list_view).apply {
            layoutManager=LinearLayoutManager(this@SocialMediaAggregatorFragment.context, LinearLayoutManager.HORIZONTAL,false)
            adapter= connectAdapter
        }
    }

    private fun setupFilterButton(){
        UiUtils(context).applyBoldFont(requireView().findViewById<Button>(R.id.filter_btn))

        requireView().findViewById<Button>(R.id.filter_btn).setOnClickListener {
            if (filterDialog == null){
                // Each option's id is its index in the string array, as a string; for example, the
                // third name gets id "2". These ids become the "type" filter value.
                val types= context?.resources?.getStringArray(R.array.social_media_instance_name)?.mapIndexed{
                    index, value ->  FilterOption(value, index.toString()) }?.toList()

                filterGroup.apply{
                    // If the context or resources are unavailable, nothing is added and the dialog
                    // opens with the group's existing options.
                    options.addAll(types ?: emptyList())
                }

                filterDialog= FilterDialogFragment.newInstance(ArrayList(listOf(filterGroup)))
            }

            filterDialog?.show(childFragmentManager,"FILTER_DIALOG")
        }
    }

    private fun setupPostList(){
        //Setup adapter
        postAdapter = SocialMediaAdapter(this)

        //Setup the recycler view
        requireView().findViewById<RecyclerView>(R.id.list_view).apply {
            layoutManager= LinearLayoutManager(this@SocialMediaAggregatorFragment.context)
            addItemDecoration(SpacingDecoration())
            adapter=postAdapter
        }

        // The shared filterParams map is passed in. Observing with viewLifecycleOwner drops the
        // observer when the view is destroyed, so a recreated view does not submit lists twice.
        viewModelLazy.getPagedList(filterParams).observe(
                viewLifecycleOwner, Observer{
            postAdapter?.submitList(it)
        })

        viewModelLazy.getNetworkState().observe(viewLifecycleOwner, Observer{
            // LOADING shows the progress bar, and LOADED and FAILED hide it. FAILED also asks the
            // host to show a connection error, but only if the host is an ActivityBaseMenu.
            it?.status?.let {
                when(it){
                    LoadState.LOADING-> {
                        showProgress()
                    }
                    LoadState.LOADED->{
                        hideProgress()
                    }
                    LoadState.FAILED->{
                        hideProgress()
                        (activity as? ActivityBaseMenu)?.showConnectionError()
                    }
                }
            }
        })
    }

    private fun setupFacebookTracker(){
        // Refreshes the Facebook connect button on every token change, including the logout
        // started in onConnectPlatform, which is why that branch does not update the item itself.
        // connectAdapter may still be null here, hence the safe call.
        facebookTokenTracker = object: AccessTokenTracker(){
            override fun onCurrentAccessTokenChanged(previous: AccessToken?, current: AccessToken?) {
                connectAdapter?.updateItem(SocialNetwork.FACEBOOK)
            }
        }.apply {
            startTracking()
        }
    }

    private fun setupViews(){
        // The connect list is built before the post list and the filter button; all three need the
        // view, so this runs only from onViewCreated.
        setupConnectList()
        setupPostList()
        setupFilterButton()
    }

    override fun shareToNetwork(socialMediaPost: SocialMediaPost, postType: SocialNetwork) {
        when(postType){
            // A successful Facebook share marks the post as shared and refreshes the list so the
            // row can show it. Cancel and error are ignored.
            SocialNetwork.FACEBOOK-> {
                SocialShareHelper.shareSocialPost(socialMediaPost,this,callbackManager,
                        object : FacebookCallback<Sharer.Result> {
                            override fun onCancel() {
                            }

                            override fun onError(facebookException: FacebookException?) {
                            }

                            override fun onSuccess(result: Sharer.Result?) {
                                socialMediaPost.fbShared= true
                                postAdapter?.refresh()
                            }
                        })
            }
            SocialNetwork.TWITTER-> {
                SocialShareHelper.showShareDialog(socialMediaPost,this)
            }
            SocialNetwork.INSTAGRAM-> {
                SocialShareHelper.openInstagram(requireContext(),socialMediaPost,this)
            }
            SocialNetwork.LINKEDIN-> {
                SocialShareHelper.showLinkedInShareDialog(socialMediaPost,this)
            }
            else -> {}
        }
    }

    /** Applies the selected filter options to the request parameters and reloads the posts. */
    fun applyFilter(items: ArrayList<FilterOption>?) {
        // Null or empty input removes "type" and leaves the plain button text. Otherwise the ids
        // are joined; for example, ids "0" and "2" give type "0,2" and append " (2)" to the button
        // text.
        val selectedCount = if (items.isNullOrEmpty()) {
            filterParams.remove("type")
            ""
        } else {
            val array = items.map { it.id }
            val string = array.joinToString(separator = ",")
            filterParams["type"] = string
            val count = items.size
            " ($count)"
        }
        val mFilterBtn = requireView().findViewById<Button>(R.id.filter_btn)
        mFilterBtn.text =
                getString(R.string.filter_button_text) + selectedCount
        // Clears the shown posts before the ViewModel reloads with the changed parameters, so
        // stale rows from the old filter are not shown.
        postAdapter?.submitList(null)
        viewModelLazy.updateParameters(filterParams)
        filterDialog?.dismiss()
    }

    override fun onConnectPlatform(postType: SocialNetwork) {
        // Called for a network that is already connected; it logs that network out. Twitter and
        // LinkedIn refresh their button here, while Facebook relies on the token tracker.
        when(postType){
            SocialNetwork.FACEBOOK-> {
                SocialShareHelper.logOutFacebook()
            }
            SocialNetwork.TWITTER-> {
                SocialShareHelper.logOutTwitter()
                connectAdapter?.updateItem(postType)
            }
            SocialNetwork.LINKEDIN-> {
                SocialShareHelper.logOutLinkedIn()
                connectAdapter?.updateItem(postType)
            }
            else -> {}
        }
    }

    override fun onError(errorMessage: String) {
        Toast.makeText(context,errorMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * Stores the post for the Twitter flow; onActivityResult shares it after login and then clears
     * it.
     */
    fun selectPostToShare(socialMediaPost: SocialMediaPost) {
        sharePost = socialMediaPost
    }

    override fun onPostTypeSelected(postType: SocialNetwork) {
        // Starts the login for the chosen network. The Twitter branch casts the host to
        // ActivityBaseMenu to show loading, which the Twitter result handling in onActivityResult
        // dismisses.
        when(postType){
            SocialNetwork.FACEBOOK-> {
                SocialShareHelper.loginWithFacebook(this,callbackManager,
                        object: FacebookCallback<LoginResult> {
                            override fun onCancel() {
                                Logger.log("Facebook cancel")
                            }

                            override fun onError(facebookException: FacebookException?) {
                                Logger.log("Facebook error")
                            }

                            override fun onSuccess(result: LoginResult?) {
                                // The token tracker also fires on this login; updating here as
                                // well keeps the button current either way.
                                connectAdapter?.updateItem(SocialNetwork.FACEBOOK)
                            }
                        })
            }
            SocialNetwork.TWITTER-> {
                (activity as ActivityBaseMenu).showLoading()
                SocialShareHelper.loginWithTwitter(this)
            }
            SocialNetwork.LINKEDIN-> {
                SocialShareHelper.startLinkedInLogin(this)
            }
            else -> {}
        }
    }

    /**
     * Login happens first, and the remembered post is shared in the Twitter success callback of
     * onActivityResult.
     */
    override fun onSuccess(socialMediaPost: SocialMediaPost) {
        selectPostToShare(socialMediaPost)
        SocialShareHelper.loginWithTwitter(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook callbackManager before the LinkedIn and Twitter
        // request codes are checked.
        super.onActivityResult(requestCode, resultCode, data)

        // Facebook
        callbackManager.onActivityResult(requestCode,resultCode, data)

        // LinkedIn
        if (requestCode== 1855){
            // Only the signed-in and failed result codes act; any other LinkedIn result code
            // changes nothing.
            if (resultCode==ActivityLoginToLinkedIn.RESULT_SIGNED_IN){
                connectAdapter?.updateItem(SocialNetwork.LINKEDIN)
            }
            if (resultCode==ActivityLoginToLinkedIn.RESULT_FAILED){
                Toast.makeText(requireContext(),getString(R.string.linkedin_load_fail), Toast.LENGTH_LONG).show()
            }
        }

        // Twitter
        if (requestCode== 3491 && resultCode == Activity.RESULT_OK) {
            try {
                // The request token and callback URL come from the login activity's extras. The
                // verifier is the oauth_verifier query parameter of that URL, or null if the URL
                // lacks it.
                val twitterToken = data?.getSerializableExtra("REQUEST_TOKEN") as RequestToken
                val twitterCallbackUrl = Uri.parse(data.getStringExtra("CALLBACK_URL_KEY"))
                val verifier = twitterCallbackUrl?.getQueryParameter("oauth_verifier")
                SocialShareHelper.getTwitterAccessToken(requireContext(),twitterToken, verifier,
                        object: SocialShareHelper.LoginStatusCallback{
                            override fun onFailure() {
                                (activity as ActivityBaseMenu).dismissLoading()
                                // Dropping the pending post stops a later, unrelated login from
                                // sharing it.
                                sharePost=null
                            }

                            override fun onSuccess() {
                                connectAdapter?.updateItem(SocialNetwork.TWITTER)
                                (activity as ActivityBaseMenu).dismissLoading()
                                // The post is shared only when its type equals the Twitter label;
                                // it is cleared in every case.
                                if (sharePost?.type == SocialNetwork.TWITTER.label){
                                    SocialShareHelper.showShareDialog(sharePost!!,this@SocialMediaAggregatorFragment)
                                }
                                sharePost=null
                            }
                        })

            } catch (e: ParseException) {
                (activity as ActivityBaseMenu).dismissLoading()
            }

        }
        // Any non-OK result for the Twitter login still dismisses the loading indicator shown in
        // onPostTypeSelected, using a safe cast here.
        if (requestCode== 3491 && resultCode != Activity.RESULT_OK) {
            (activity as? ActivityBaseMenu)?.dismissLoading()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_social_media_aggregator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val data = getArguments()?.getSerializable("FILTER_OPTIONS")
        // The cast throws if the fragment was not created through newInstance with a filter group.
        filterGroup = data as FilterOptionGroup

        // The tracker starts before the views exist; its callback tolerates a null connectAdapter.
        setupFacebookTracker()
        setupViews()
    }


    override fun onDestroyView() {
        // Stopping before super means token changes no longer reach connectAdapter once this view
        // is gone; the tracker is rebuilt in onViewCreated.
        facebookTokenTracker?.stopTracking()
        facebookTokenTracker = null
        super.onDestroyView()
    }

    override fun onShared() {
        // Called back after a share finishes; refreshing lets rows reflect the shared state.
        postAdapter?.refresh()
        Toast.makeText(context,
                getString(R.string.social_media_share_successful), Toast.LENGTH_LONG).show()
    }
}
