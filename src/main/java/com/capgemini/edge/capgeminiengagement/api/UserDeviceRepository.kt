package com.capgemini.edge.capgeminiengagement.api

import io.reactivex.android.schedulers.AndroidSchedulers


internal class UserDeviceRepository {
    val url = "userdevice"
    /**
     * POSTs the device, parses the response JSON back into a UserDevice, and delivers it on the
     * Android main thread, so subscribers can touch UI. Errors from the request or the parse go
     * through the same Single.
     */
    fun saveDevice(userDevice: UserDevice) = APIRequestRx()
            .postObjectSingle(url, userDevice)
            .map<UserDevice> { APIEntityAdapterFactory.getItemFromJsonObject(it, UserDevice::class.java) }
            .observeOn(AndroidSchedulers.mainThread())
}
