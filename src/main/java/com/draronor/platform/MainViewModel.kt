/*
 * Fetches the signed-in user's profile and publishes its learning type through learningType, which
 * MainActivity observes to build its bar. loadInfoUser runs in viewModelScope, so the request is
 * cancelled when the view model is cleared.
 */
package com.draronor.platform

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.draronor.android_sdk.data.AtlasAPIBuilder
import com.draronor.android_sdk.data.user.IrisUserResponse.LearningType
import com.draronor.android_sdk.networking.ResponseHandler
import com.draronor.android_sdk.repository.AuthRepository
import com.draronor.platform.managers.AuthManager
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val api =
        AtlasAPIBuilder.getInstance(application.applicationContext)

    private var authRepoNoMobile: AuthRepository =
        AuthRepository(api.api(false), ResponseHandler(), application)

    val learningType: MutableLiveData<LearningType> = MutableLiveData()

    fun loadInfoUser()  {
        viewModelScope.launch {
            // Without a stored token the coroutine ends here and nothing is posted, so observers
            // get no value.
            val authToken = AuthManager.getInstance().atlasAuthToken ?: return@launch
            val response = authRepoNoMobile.me(authToken)

            // postValue hands the value to observers on the main thread.
            response.data?.learningType?.let { t ->
                learningType.postValue(t)
            } ?:run {
                learningType.postValue(LearningType.TEACHER)
            }
        }
    }


}
