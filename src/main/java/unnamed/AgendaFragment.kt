/*
 * Shows the details of one Agenda passed in the fragment arguments: it fills the bound views with
 * an image or video thumbnail, the title, dates, tags, HTML content and subject, team members,
 * files and a contact button, and records that the content was visited. Asynchronous requests are
 * kept in `disposables`, delivered on the main thread, and their callbacks check `binding` because
 * the view may already be gone. Reaction buttons are loaded either right away, when the subject is
 * blank, or after the subject web view calls onPageFinished. `reactionItems` is built by
 * showReactionButtons and must exist before updateReactionState or onReactionSelected run.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.contactus.ActivityContactUs
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityMap
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVideoPlayer
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityYouTubeVideo
import com.capgemini.edge.capgeminiengagement.api.Agenda
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserContentReaction
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.api.repository.AgendaRepository
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository
import com.capgemini.edge.capgeminiengagement.api.repository.UserAccessContentRepository
import com.capgemini.edge.capgeminiengagement.api.repository.UserContentReactionRepository
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.capgemini.edge.capgeminiengagement.helpers.EngagementAction
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView
import io.reactivex.functions.BiConsumer
import java.io.Serializable
import java.util.TimeZone
import java.text.SimpleDateFormat
import java.util.Locale
import org.jsoup.Jsoup

class AgendaFragment() : BaseFragment(), ReactionCallbacks, HTMLContentView.WebViewListener {

    /**
     * Read from the arguments in onCreateView; it stays null when the fragment has no arguments,
     * and then nothing is bound.
     */
    private var agenda : Agenda? = null
    /**
     * Created only after the team member request returns data.
     */
    private var adapter : TeamMemberAdapter? = null
    /**
     * Null until showReactionButtons builds its three items. It is dereferenced with !! in
     * updateReactionState and onReactionSelected, so both depend on the buttons having been shown
     * first.
     */
    private var reactionItems : ArrayList<ReactionItem>? = null

    /**
     * Non-null only between onCreateView and onDestroyView; asynchronous callbacks test it before
     * touching views.
     */
    private var binding : AgendaBinding? = null

    /**
     * Must match the literal key that newInstance writes into the bundle.
     */
    private val argumentKey = "PARAMETER_AGENDA"
    /**
     * Disposed in onDestroy, not onDestroyView, so requests outlive the view and their callbacks
     * rely on the binding null checks.
     */
    private val disposables = CompositeDisposable()

    /**
     * Throws a NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding() : AgendaBinding {
        return binding!!
    }

    /**
     * Needs both the binding and a context, so it runs only after inflation and only when
     * arguments are present.
     */
    private fun applyFieldStyles() {

        val uiUtils = UiUtils(context)

        uiUtils.applyMediumFont(requireBinding().subject)
        uiUtils.applyMediumFont(requireBinding().agendaTitle)
        uiUtils.applyBoldFont(requireBinding().heading)
        uiUtils.applyRegularFont(requireBinding().timeFirstRow)
        uiUtils.applyRegularFont(requireBinding().timeSecondRow)
        uiUtils.applyRegularFont(requireBinding().timeThirdRow)
        uiUtils.applyBoldFont(requireBinding().subjectTitle)
        uiUtils.applyRegularFont(requireBinding().subject)
        uiUtils.applyBoldFont(requireBinding().sectionTitle)
        uiUtils.applyBoldFont(requireBinding().teamMembersTitle)
        uiUtils.applyBoldFont(requireBinding().requestContactButton)
    }


    /**
     * Suppressed because the Disposable returned by the visit-save subscribe() call is not kept.
     */
    @SuppressLint("CheckResult")
    override  fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState: Bundle?) : View? {

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = AgendaBinding.inflate(inflater, container, false)
        val view : View = requireBinding().root

        // Without arguments the inflated layout is returned empty: agenda stays null and none of
        // the bind steps run.
        if (arguments == null)
            return view


        // The non-null cast throws if the key is missing or holds another type, so the fragment is
        // expected to be created through newInstance.
        agenda = arguments?.get(argumentKey) as Agenda
        applyFieldStyles()

        // Setup the WebView
        setupWebView()

        // Bind the data
        bindImage()
        // setupWebView ran first so the subject view's listeners are in place before bindSubject
        // gives it content that can trigger onPageFinished.
        bindTitle()
        bindDateTime()
        bindTargetAudience()
        bindLocation()
        bindType()
        bindContent()
        bindSubject()
        loadTeamMembers()
        showFiles()
        bindContactButton()

        //save the content that was visited
        if(this.agenda?.idContent != null){
            // The request is not added to disposables, so it is not cancelled when the fragment is
            // destroyed.
            val repository = UserAccessContentRepository()
            repository.save(this.agenda?.idContent!!).subscribe()
        }

        return view
    }

    companion object {

        /**
         * Stores the agenda under the key that onCreateView reads back; putSerializable requires
         * Agenda to be Serializable.
         */
        fun newInstance(agenda : Agenda) : AgendaFragment {
            val bundle = Bundle()
            val fragment = AgendaFragment()
            bundle.putSerializable("PARAMETER_AGENDA", agenda)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {

        super.onDestroy()

        // Cancels pending team member and reaction requests so their callbacks stop arriving after
        // destruction.
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Released here so the fragment holds no views while it is kept without a view; later
        // callbacks see null and return.
        binding = null
    }

    /**
     * Takes one of two paths. An agenda with a file id shows that image and returns. Otherwise a
     * thumbnail is resolved from the video URL, and the image opens a video player when tapped.
     */
    private fun bindImage() {

        requireBinding().detailsImage.hideTint()

        if (Agendas.hasIdFile(agenda))
        {
            requireBinding().detailsImage.setOnEventListener(object : ContentImageView.ContentImageLoadListener {
                override fun onImageLoadFailed() {

                    // The image may finish loading after onDestroyView, so the callback returns
                    // when the views are gone.
                    if (binding == null) return
                    requireBinding().detailsImage.showPhotoPlaceholder()
                    requireBinding().detailsImage.hideTint()
                }

                override fun onImageLoaded() {

                    requireBinding().detailsImage.reset()
                }
            })

            val url = Agendas.buildImageUrl(agenda)
            requireBinding().detailsImage.setImageURL(url)

            return
        }

        // Resolve the thumbnail from the video URL
        val urlResolver = VideoUrlResolver()
        // The load listener is attached only once a thumbnail URL is ready, so the play button
        // appears only after that thumbnail has loaded.
        urlResolver.setThumbnailListener(object : VideoUrlResolver.ThumbnailListener {
            override fun onThumbnailReady(thumbnailUrl: String) {

                if (binding == null) return

                requireBinding().detailsImage.setOnEventListener(object : ContentImageView.ContentImageLoadListener {
                    override fun onImageLoadFailed() {

                        if (binding == null) return
                        requireBinding().detailsImage.showPhotoPlaceholder()
                        requireBinding().detailsImage.hidePlayButton()
                        requireBinding().detailsImage.hideTint()
                    }

                    override fun onImageLoaded() {

                        requireBinding().detailsImage.reset()
                        requireBinding().detailsImage.showPlayButton()
                    }
                })

                requireBinding().detailsImage.setImageURL(thumbnailUrl)
            }
        })

        // The thumbnail is requested in the LARGE size; the listener above receives the resolved
        // URL.
        urlResolver.loadThumbnail(agenda?.videoURL, VideoUrlResolver.VimeoThumbnailSize.LARGE)

        // Handle onclick event on videos
        requireBinding().detailsImage.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view : View) {

                // Without a network connection an alert is shown and no player is started.
                if (!UiUtils(CGApplication.getAppContext()).isNetworkAvailable()) {
                    UiUtils(getContext()).showAlert(getString(R.string.error_connectionTitle), getString(R.string.Error_VideoNoConnection))
                    return
                }

                val intent: Intent

                val urlResolver = VideoUrlResolver()
                // URLs that VideoUrlResolver recognises as YouTube links open
                // ActivityYouTubeVideo; every other URL goes to ActivityVideoPlayer. Both receive
                // it under the same extra key.
                if (urlResolver.isYoutubeUrl(agenda?.videoURL))
                {
                    intent = Intent(getContext(), ActivityYouTubeVideo::class.java)
                    intent.putExtra("PARAMETER_VIDEOURL", if (agenda?.videoURL != null) agenda?.videoURL else null)
                }
                else {
                    intent = Intent(getContext(), ActivityVideoPlayer::class.java)
                    intent.putExtra("PARAMETER_VIDEOURL", if (agenda?.videoURL != null) agenda?.videoURL else null)
                }

                startActivity(intent)
            }
        })
    }

    private fun bindTitle() {

        // Bind the title
        requireBinding().agendaTitle.text = agenda?.title
    }

    private fun bindTargetAudience() {

        // Hide audiences if there are none
        if (agenda?.targetAudience == null) {
            // When there is no audience the whole container is hidden, label included.
            requireBinding().targetAudienceContainer.visibility = View.GONE
            return
        }

        // The tag view receives a label and a one-element list.
        requireBinding().targetAudienceContainer.setTags(getString(R.string.visit_agenda_target_audience), listOf(agenda?.targetAudience))
    }

    /**
     * Formats the start and end into the first two time rows, and shows the third row when the
     * event's zone and the device's zone differ at the start time.
     */
    private fun bindDateTime() {

        val startDate = agenda?.startDate
        val endDate = agenda?.endDate
        val timeZone = agenda?.timezone


        // Check if dates are valid before binding
        if (endDate == null || startDate == null || timeZone == null)
            // The time zone is required even for events that are not online, because it is used in
            // the offset comparison below.
            return

        var fromDate = startDate
        var toDate = endDate

        // Only online events are moved from the event's zone to the device zone; other events keep
        // the event's local times.
        if(agenda?.isOnline == true){
            fromDate = UiUtils.convertTimeZone(fromDate, TimeZone.getTimeZone(timeZone), TimeZone.getDefault())
            toDate = UiUtils.convertTimeZone(toDate, TimeZone.getTimeZone(timeZone), TimeZone.getDefault())
        }

        // Guards against a null result from the zone conversion.
        if(fromDate == null || toDate == null)
            return

        // Offsets are compared at the start instant, so daylight saving time is taken into
        // account. For example, an event zone at UTC+1 and a device at UTC+1 keep the row hidden,
        // while a device at UTC-5 shows it. An unknown zone id resolves to GMT.
        if (TimeZone.getTimeZone(timeZone)?.getOffset(fromDate.time) != TimeZone.getDefault().getOffset(fromDate.time)) {
            Logger.info("Timezones are different")
            binding!!.timeThirdRow.visibility = View.VISIBLE
        }

        // LLLL is the stand-alone month name and EEEE the full weekday name, both in English.
        val dateLabel = "LLLL dd, yyyy (EEEE)"

        val dateFormat = SimpleDateFormat(dateLabel, Locale.ENGLISH)
        val completeFormat = SimpleDateFormat("LLLL dd, yyyy (EEEE) HH:mm", Locale.ENGLISH)
        val hoursFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

        // For a start at 09:00 and an end at 11:00 on the same day the strings differ, so the
        // second row holds the full end string. With hideTime set, both ends on the same day give
        // equal date-only strings.
        val fromDateStr = if (agenda?.hideTime == true) dateFormat.format(fromDate) else completeFormat.format(fromDate)
        val endDateStr = if (agenda?.hideTime == true) dateFormat.format(toDate) else completeFormat.format(toDate)

        binding!!.timeFirstRow.text = fromDateStr
        // When both ends format to the same full string they share date and minute, so the second
        // row shows only a "HH:mm - HH:mm" range; with hidden time it stays empty.
        binding!!.timeSecondRow.text = if (fromDateStr != endDateStr) endDateStr else if (agenda?.hideTime == true) "" else hoursFormat.format(fromDate) + " - " + hoursFormat.format(toDate)
    }

    private fun bindLocation() {

        // Hide location if there is not one
        if (agenda?.location == null || SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.AGENDAHIDELOCATION.toString())) {
            requireBinding().locationContainer.visibility = View.GONE
            return
        }

        requireBinding().locationContainer.setTags(CGApplication.getAppContext().applicationContext.getString(R.string.visit_agenda_location), listOf(agenda?.location?.value))

        // A location with coordinates opens on the map
        val location = agenda?.location!!
        if (location.intValue1 != 0 || location.intValue2 != 0) {
            requireBinding().locationContainer.setOnClickListener {
                val intent = Intent(context, ActivityMap::class.java)
                // MapUtils.toCoordinate turns the stored integers into the values ActivityMap
                // reads as LATITUDE and LONGITUDE.
                intent.putExtra("LATITUDE", MapUtils.toCoordinate(location.intValue1))
                intent.putExtra("LONGITUDE", MapUtils.toCoordinate(location.intValue2))
                startActivity(intent)
            }
        }
    }
    private fun bindType() {

         // Hide the type if there is not one
         if (agenda?.type == null || SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDEAGENDATYPE.toString())) {
             requireBinding().typeContainer.visibility = View.GONE
             return
         }

         requireBinding().typeContainer.setTags(CGApplication.getAppContext().applicationContext.getString(R.string.visit_agenda_type), listOf(agenda?.type?.value))
     }

    private fun bindContent() {

        // Bind the content
        requireBinding().content.content = agenda?.content
    }

    /**
     * Jsoup extracts the visible text, so a subject made only of tags or whitespace, such as "<p>
     * </p>", counts as blank.
     */
    private fun bindSubject() {

        // Hide the subject if there are none
        if (Jsoup.parse(agenda?.subject ?: "").text().isBlank()) {
            binding!!.subject.visibility = View.GONE
            binding!!.subjectTitle.visibility = View.GONE

            // No subject is rendered on this path, so reactions are loaded here instead of from
            // onPageFinished.
            loadUserReactions()
            return
        }

        // Bind the subject
        requireBinding().subject.setContentText(agenda?.subject)
    }

    private fun setupWebView() {
        //Bind the web view listener
        requireBinding().subject.setWebViewListener(this)

        requireBinding().subject.setOnEventListener(object : HTMLContentView.OnEventListener {
            override fun onStoragePermissionRequired() {
                // HTMLContentView.marker serves as the request code, which lets
                // onRequestPermissionsResult tell this request apart.
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), HTMLContentView.marker)
            }
        })
    }

    /**
     * Only the subject view's storage request is handled. An empty result, as when the request is
     * cancelled, is treated as a denial. On a grant, the subject view found by id opens its
     * pending file.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            HTMLContentView.marker -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    requireView().findViewById<HTMLContentView>(R.id.subject).openFile()
                else
                    UiUtils(activity).showMessage(resources.getString(R.string.Error_PermissionsOpen))
            }
        }
    }

    private fun bindContactButton() {
        // Hide the contact button if there is nothing to show in email information
        if (this.agenda?.email == null) return

        val emailString = agenda?.email ?: ""
        if (emailString.isNullOrEmpty()) return

        binding!!.requestContactButton.visibility = View.VISIBLE
        binding!!.requestContactButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val intent = Intent(context, ActivityContactUs::class.java)
                intent.putExtra("CUSTOMCONTACT", true)
                intent.putExtra("CUSTOMTITLE", getResources().getString(R.string.visit_agenda_my_events_contact_us_title))
                // The subject string is the placeholder resource filled with the agenda title, and
                // the only target address is the agenda's email.
                intent.putExtra("CUSTOMSUBJECT", String.format(getResources().getString(R.string.contact_us_email_subject_placeholder), agenda?.title))
                intent.putExtra("CUSTOMLEAD", getResources().getString(R.string.contact_us_lead))
                intent.putExtra("CUSTOMCONTACTINFO", agenda?.title)
                intent.putStringArrayListExtra("TARGETADDRESSES", ArrayList(listOf(agenda?.email)))

                startActivity(intent)

            }
        })
    }

    /**
     * Does nothing for a null or empty member list. Otherwise it shows the host's loading
     * indicator, fetches members by id and fills the list. The host activity must be an
     * ActivityBaseMenu, or the cast throws.
     */
    private fun loadTeamMembers() {

        if (agenda?.teamMembers == null) {
            return
        }

        if (agenda?.teamMembers?.size!! <= 0) {
            return
        }

        // Get the id's
        (getActivity() as ActivityBaseMenu).showLoading()
        val ids = ArrayList<String>()
        for (teamMember in agenda?.teamMembers ?: emptyList()) {

            ids.add(teamMember.idTeamMember)
        }

        // Request members by id
        val teamMemberRepository = TeamMemberRepository()
        // On error teamMembers is null, so the list and its title stay hidden.
        disposables.add(teamMemberRepository.getTeamMembersListByIdTeamMembers(ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer<List<TeamMemberCustom>?, Throwable?> { teamMembers, error ->

                    (getActivity() as ActivityBaseMenu).dismissLoading()

                    if (binding == null) return@BiConsumer

                    // Bind returned data
                    if (teamMembers != null) {

                        // Setup the adapter
                        requireBinding().teamMemberList.setHasFixedSize(true)
                        val layoutManager = LinearLayoutManager(getContext())
                        requireBinding().teamMemberList.layoutManager = layoutManager
                        // Each call adds one more decoration; this happens once per load here.
                        requireBinding().teamMemberList.addItemDecoration(SpacingDecoration())
                        adapter = TeamMemberAdapter(getContext(), teamMembers, 1)
                        requireBinding().teamMemberList.setAdapter(adapter)
                        requireBinding().teamMemberList.visibility = View.VISIBLE
                        requireBinding().teamMembersTitle.visibility = View.VISIBLE

                    }
                })
        )
    }

    /**
     * Hands a non-empty file list to a child FilesFragment placed in filesView, then reveals the
     * wrapper around it.
     */
    private fun showFiles() {

        // Skip the files section when there are no files
        val files = this.agenda?.files ?: return

        if (files == null || files.isEmpty())
            return

        // Show files section on screen
        val fileFragment = FilesFragment()
        val args = Bundle()
        args.putSerializable(FilesFragment.FILE_LIST_ARG, files as Serializable)
        fileFragment.arguments = args

        // replace swaps out any fragment already in the container instead of stacking another one.
        childFragmentManager.beginTransaction().replace(R.id.filesView, fileFragment).commit()

        requireBinding().filesWrapper.visibility = View.VISIBLE
    }

    /**
     * Runs only when the company setting SHOWREGISTERBUTTONS is on and the agenda has a content
     * id. It can be called from both bindSubject and onPageFinished, and each call fetches the
     * reactions again and rebuilds the buttons.
     */
    private fun loadUserReactions(){
        //remove the reaction buttons depending on the configuration
        if (!SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHOWREGISTERBUTTONS.toString())) {
            return
        }

        if(this.agenda != null && this.agenda?.idContent != null){
            val contentView = this.agenda?.idContent
            val repository = UserContentReactionRepository()
            disposables.add(repository.getUserContentReactions(contentView!!, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BiConsumer { reactions, error ->
                        if (binding == null) return@BiConsumer
                        // The buttons are shown even when the request fails; the saved state is
                        // applied only when reactions arrive.
                        showReactionButtons()
                        if (reactions != null) {
                            updateReactionState(reactions)
                        }
                    })
            )
        }
    }

    /**
     * Builds the three buttons, each pairing an icon and label with an EngagementAction code. That
     * code is the type that onReactionSelected receives and the one updateReactionState matches
     * against each reaction's type.
     */
    private fun showReactionButtons(){

        //remove the reaction buttons depending on the configuration
        if (!SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHOWREGISTERBUTTONS.toString())) {
            return
        }


        if(this.agenda != null ){
            this.agenda?.showRegisterButtons

            //activate reaction buttons
            reactionItems = ArrayList<ReactionItem>()
            reactionItems?.add(ReactionItem(R.drawable.ic_event_yes,
                    resources.getString(R.string.Agenda_ReactionInterested),
                    EngagementAction.EVENTREGISTER.toString()))

            reactionItems?.add(ReactionItem(R.drawable.ic_event_maybe,
                    resources.getString(R.string.Agenda_ReactionCantMakeIt),
                    EngagementAction.EVENTINTERESTED.toString()))

            reactionItems?.add(ReactionItem(R.drawable.ic_event_no,
                    resources.getString(R.string.Agenda_ReactionNotInterested),
                    EngagementAction.EVENTNOTINTERESTED.toString()))

            // This fragment is passed as the ReactionCallbacks receiver, so button taps arrive in
            // onReactionSelected.
            binding!!.bottomHorizontalRecyclerViewForAgenda.setRecyclerViewData(reactionItems, this, false)

            binding!!.bottomHorizontalRecyclerViewForAgenda.visibility = View.VISIBLE

        }
    }

    /**
     * A tap on a button that is already selected becomes a removal: that item is deselected and
     * deleteReaction is set to "1". After a successful send, updateReactionState with this single
     * reaction clears every button in that case. A tap on another button leaves only that one
     * selected.
     */
    override fun onReactionSelected(iconResId: Drawable?, type: String, reactionText: String?) {

        val user = UserInfo.getInstance().getUser()


        val idUser = user.idUser
        val idContent = agenda?.idContent
        val userContentReaction = UserContentReaction()
        val repository = UserContentReactionRepository()

        userContentReaction.type = type
        userContentReaction.idUser = idUser
        // An agenda without a content id sends an empty string.
        userContentReaction.idContent = idContent ?: ""
        for((index, reactionItem) in reactionItems!!.withIndex()){
            if(reactionItem.getCode() == type && reactionItem.isSelected()){
                reactionItem.setSelected(false)
                userContentReaction.deleteReaction = "1"
            }
        }

        //clear the agenda cache
        val repoAgenda = AgendaRepository()
        // The cache is cleared before the request is sent, whatever its outcome.
        repoAgenda.clearAgendaCache("_userregistered", "1")

        //todo: check behavior when the call is offline
        disposables.add(repository.sendUserContentReaction(userContentReaction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer<String?, Throwable?> { reactions, error ->
                    if (error != null) {
                        Logger.error("Reaction sent with error")
                    } else {
                        //track event and update UI
                        val analyticsTracker = ReactionEventBus.getInstance()
                        // The reaction is tracked even when the view is already gone; only the UI
                        // update depends on the binding.
                        analyticsTracker.trackReaction(this@AgendaFragment.agenda?.idContent)
                        if (binding == null) return@BiConsumer
                        updateReactionState(listOf(userContentReaction))
                    }
                })
        )
    }

    /**
     * Deselects every item, then selects an item when any given reaction has the same type and is
     * not marked for deletion. return@loop stops scanning once a match is found. The refreshed
     * items are then pushed to the bottom button list.
     */
    fun updateReactionState(userContentReactions : List<UserContentReaction>) {

        for(item in reactionItems!!){
            item.setSelected(false)
            run loop@{
                userContentReactions.forEach {
                    if(item.getCode() == it.type  && it.deleteReaction != "1"){
                        item.setSelected(true)
                        return@loop
                    }
                }
            }
        }

        binding!!.bottomHorizontalRecyclerViewForAgenda.refreshData(reactionItems)
    }

    /**
     * Called through the WebViewListener registered in setupWebView; every finished page load
     * fetches the reactions again.
     */
    override fun onPageFinished() {
        loadUserReactions()
    }
}
