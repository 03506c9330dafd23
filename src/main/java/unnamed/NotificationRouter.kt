/*
 * Turns a notification into a Single holding the Intents that should be opened for it, chosen by
 * the notification's contentCode. Sections that need no data answer at once with Single.just. Team
 * member and client notifications load their entity from a repository and attach it as an Intent
 * extra. News, solution and agenda notifications are resolved inside Single.create from nested
 * repository subscriptions. An empty list means there is nothing to open, and most lookup failures
 * also collapse to an empty list.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVisit
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgenda
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityTeamMember
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityClient
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgendaDetails
import com.capgemini.edge.capgeminiengagement.activities.content.ActivitySolutionDetail
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityProposedSolution
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityWhatWeDoForYou
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHowWeArePerforming
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsDetail
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNotifications
import com.capgemini.edge.capgeminiengagement.api.Agenda
import com.capgemini.edge.capgeminiengagement.api.Client
import com.capgemini.edge.capgeminiengagement.api.News
import com.capgemini.edge.capgeminiengagement.api.Notification
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.Solution
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.repository.AgendaRepository
import com.capgemini.edge.capgeminiengagement.api.repository.ClientRepository
import com.capgemini.edge.capgeminiengagement.api.repository.NewsRepository
import com.capgemini.edge.capgeminiengagement.api.repository.SolutionRepository
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository

object NotificationRouter {
    /**
     * The nested subscribe calls below return Disposables that are not kept, which is the lint
     * check silenced here; JvmStatic and JvmOverloads let Java callers use
     * NotificationRouter.resolveIntents(context, n) with the default showNotificationList of
     * false.
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    @JvmOverloads
    fun resolveIntents(context: Context, n: Notification, showNotificationList: Boolean = false): Single<ArrayList<Intent>> {
        // A team member id is only taken from reaction and meet-your-team notifications; for any
        // other contentCode an idTeamMember on the notification is ignored, so it cannot send the
        // flow into the team member branch.
        val idTeamMember: String? = if (n.contentCode == TeamMemberCustom.TeamMemberReactions.REACTION.toString() || n.contentCode == SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM.toString()) {
            n.idTeamMember
        } else {
            null
        }

        // This check must come before the team member branch. A REACTION with showNotificationList
        // false opens the notification list. With showNotificationList true the same REACTION
        // skips this branch, and because idTeamMember is set for it, it opens that team member
        // instead.
        if ((!showNotificationList && n.contentCode == TeamMemberCustom.TeamMemberReactions.REACTION.toString()) || "GENERAL" == n.contentCode) {
            return Single.just(arrayListOf(Intent(context, ActivityNotifications::class.java)))
        } else if (idTeamMember != null) {
            // A failed team member lookup is turned into an empty list by onErrorReturnItem, so
            // the caller opens nothing rather than receiving an error.
            return TeamMemberRepository()
                    .getTeamMember(idTeamMember)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { tm: TeamMemberCustom? ->
                        val i = Intent(context, ActivityTeamMember::class.java)
                        // The whole loaded TeamMemberCustom is passed to the screen under this
                        // key, not just its id.
                        i.putExtra("PARAMETER_TEAMMEMBER", tm)
                        return@map arrayListOf(i)
                    }
                    .onErrorReturnItem((ArrayList<Intent>()))
        } else if (n.contentCode == SettingCompanyCustom.Sections.SECTION_CLIENTS.toString() && n.idClient != null) {
            // idClient has already been checked for null in the condition, so the empty-string
            // fallback only satisfies the nullable type; lookup errors again become an empty list.
            return ClientRepository()
                    .getClient(n.idClient ?: "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { c: Client? ->
                        val i = Intent(context, ActivityClient::class.java)
                        // The client screen receives the loaded Client object under
                        // PARAMETER_CLIENT.
                        i.putExtra("PARAMETER_CLIENT", c)
                        return@map arrayListOf(i)
                    }
                    .onErrorReturnItem((ArrayList<Intent>()))

        } else if (n.contentCode == SettingCompanyCustom.Sections.SECTION_WHATWEDOFORYOU.toString()) {
            // These section screens load their own content, so no repository call is needed and
            // the Intent carries no extras.
            return Single.just(arrayListOf(Intent(context, ActivityWhatWeDoForYou::class.java)))
        } else if (n.contentCode == SettingCompanyCustom.Sections.SECTION_HOWWEAREPERFORMING.toString()) {
            return Single.just(arrayListOf(Intent(context, ActivityHowWeArePerforming::class.java)))
        } else if (n.contentCode == SettingCompanyCustom.Sections.SECTION_PROPOSEDSOLUTION.toString()) {
            return Single.just(arrayListOf(Intent(context, ActivityProposedSolution::class.java)))
        } else if (n.contentCode == SettingCompanyCustom.Sections.SECTION_VISIT.toString()) {
            return Single.just(arrayListOf(Intent(context, ActivityVisit::class.java)))
        } else {
            // Every path inside this block must call the emitter exactly once, or the returned
            // Single never completes; each inner branch ends in onSuccess or onError for that
            // reason.
            return Single.create { emitter: SingleEmitter<ArrayList<Intent>> ->
                if (n.contentCode == SettingCompanyCustom.Sections.SECTION_NEWSFORYOU.toString()) {
                    // The id is logged before the lookup, so a null id shows up in the log as
                    // well.
                    Logger.log("Getting news: " + n.idNews)
                    // let returns the Disposable from subscribe, which is never null, so the elvis
                    // branch runs only when idNews itself is null and then emits an empty list.
                    n.idNews?.let {
                        // Unlike the other lookups, a news failure is forwarded through
                        // emitter.onError, so subscribers of this Single must handle that error
                        // themselves.
                        NewsRepository().getNews(it)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ news: News? ->
                                    if (news != null) {
                                        Logger.log("News is not empty")
                                        val i = Intent(context, ActivityNewsDetail::class.java)
                                        // Only the news id is passed on, so the detail screen has
                                        // to load the article again from that id.
                                        i.putExtra("EXTRA_ID_NEWS", news.idNews)
                                        emitter.onSuccess(arrayListOf(i))
                                    } else {
                                        emitter.onSuccess(ArrayList())
                                    }
                                },
                                        { e: Throwable -> emitter.onError(e) })
                    } ?: emitter.onSuccess(ArrayList())
                } else if (n.contentCode == SettingCompanyCustom.Sections.SECTION_SOLUTIONSFORYOU.toString()) {
                    // idSolution is logged and then passed to the repository unchanged, even when
                    // it is null.
                    Logger.log("Getting solution: " + n.idSolution)
                    // Any error from the solution lookup is swallowed by the second callback,
                    // which emits an empty list.
                    SolutionRepository().getSolution(n.idSolution)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ s: Solution? ->
                                if (s != null) {
                                    val i = Intent(context, ActivitySolutionDetail::class.java)
                                    // The loaded Solution object travels in the Intent under
                                    // PARAMETER_SOLUTION.
                                    i.putExtra("PARAMETER_SOLUTION", s)
                                    emitter.onSuccess(arrayListOf(i))
                                } else {
                                    emitter.onSuccess(ArrayList())
                                }
                            }) { emitter.onSuccess(ArrayList()) }
                } else if (n.contentCode == SettingCompanyCustom.Sections.SECTION_AGENDA.toString()) {
                    // A missing agenda id is sent as an empty string; a failure opens nothing.
                    AgendaRepository().getAgenda(n.idAgendaEntry ?: "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ a: Agenda? ->
                                if (a == null) {
                                    // A null agenda ends the lookup with an empty list; the return
                                    // stops the code below from building an Intent.
                                    emitter.onSuccess(ArrayList())
                                    return@subscribe
                                }
                                val i: Intent
                                // A company setting chooses the screen: tile mode opens the agenda
                                // details screen, otherwise the agenda list opens. Both receive
                                // the same PARAMETER_AGENDA extra.
                                if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHOWAGENDAASTILES.toString())) {
                                    i = Intent(context, ActivityAgendaDetails::class.java)
                                    i.putExtra("PARAMETER_AGENDA", a)
                                } else {
                                    i = Intent(context, ActivityAgenda::class.java)
                                    i.putExtra("PARAMETER_AGENDA", a)
                                }
                                emitter.onSuccess(arrayListOf(i))
                            }, { emitter.onSuccess(ArrayList()) })
                } else {
                    // Content codes that match no branch resolve to an empty list, so unknown
                    // notifications open nothing.
                    emitter.onSuccess(ArrayList())
                }
            }
        }
    }
}
