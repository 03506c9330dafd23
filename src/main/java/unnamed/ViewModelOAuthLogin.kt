package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.OAuthLoginResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Trades the SSO authorization code for an app session (POST oauthlogin), reporting
 * Loading, then Success with the response or Error.
 */
class ViewModelOAuthLogin : ViewModel() {

    val loginResponse = MutableLiveData<Resource<OAuthLoginResponse>>()
    private val disposables = CompositeDisposable()

    fun login(code: String, deviceId: String?, deviceName: String, email: String?) {
        loginResponse.value = Resource.Loading()
        val body = JSONObject().put("code", code).put("deviceID", deviceId).put("deviceName", deviceName).put("email", email)
        disposables.add(APIRequestRx().postObjectSingle(ApiRequestHelper.buildPath("oauthlogin"), body)
                .map { APIEntityAdapterFactory.getItemFromJsonObject(it, OAuthLoginResponse::class.java)!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loginResponse.value = Resource.Success(it) },
                        { loginResponse.value = Resource.Error(it.message ?: it.toString()) }))
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
