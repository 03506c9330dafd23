/*
 * Shows a list of achievements inside a fragment. onCreateView inflates the layout and shows the
 * loading state. It then fetches the achievement list on the io scheduler and, on the main thread,
 * adds one AchievementView per entry to the LinearLayout. The subscription is kept in a field so
 * that onDestroyView can dispose it, which stops a late result from adding views to a discarded
 * container.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.repository.AchievementsRepository
import com.capgemini.edge.capgeminiengagement.views.content.AchievementView
import io.reactivex.functions.Consumer

class AchievementsFragment : BaseFragment() {

    private var container: LinearLayout? = null
    /**
     * This is set only in onCreateView and stays null before that, which is why onDestroyView
     * checks it first.
     */
    private var subscription: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_achievements, parent, false)

        container = view.findViewById<View>(R.id.achievements) as LinearLayout

        showLoading()
        subscription = AchievementsRepository()
                .getAchievementList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { achievements ->
                    hideLoading()
                    // An empty list hides the loading state and leaves the container with no
                    // children.
                    for (achievement in achievements) {
                        val achievementView = AchievementView(activity)
                        achievementView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        achievementView.setAchievement(achievement)
                        container!!.addView(achievementView)
                    }
                }, Consumer {
                    // On error only the loading state is hidden, so the container stays empty.
                    hideLoading()
                })

        return view
    }

    override fun onDestroyView() {
        if (subscription != null) {
            subscription!!.dispose()
        }

        super.onDestroyView()
    }
}
