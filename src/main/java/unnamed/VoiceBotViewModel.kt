/*
 * Sends a voice recording to a chatbot URL taken from the company settings. The reply arrives as a
 * File through LiveData, and failures go to a separate status stream.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.VoiceBotFileRequest

import java.io.File

class VoiceBotViewModel : ViewModel() {

    var responseFile: MutableLiveData<File>? = null
        private set

    val mutableStatus = MutableLiveData<StatusResult>()
    val status: LiveData<StatusResult> get() = mutableStatus

    fun uploadRecording(pathToRecord: String): MutableLiveData<File>? {
        // Each call replaces responseFile with a new LiveData, so observers should subscribe to
        // the instance this call returns.
        responseFile = MutableLiveData()
        val voicebotUrl = SettingCompanyCustom.getValueForSpecificSettingCompany(
            SettingCompanyCustom.CompanySettings.VOICE_CHATBOT_URL.toString()
        )
        // With no configured URL no request is made, so the returned LiveData never gets a value
        // and no status is posted.
        if (voicebotUrl != null) {
            val fileRequest = VoiceBotFileRequest()
            fileRequest.fileRequestListener = (object : VoiceBotFileRequest.APIRequestListener {
                override fun onRequestSuccess(response: File) {
                    responseFile?.value = response
                }

                override fun onRequestError(error: String?) {
                    // Errors are reported only through status, and responseFile stays without a
                    // value.
                    mutableStatus.value = StatusResult(LoadState.FAILED)
                }
            })
            fileRequest.onPostRequest(voicebotUrl, pathToRecord)
        }
        return responseFile
    }
}
