/*
 * Keeps a paged list of reflections for a screen and exposes it as LiveData. Pages load from the
 * repository on the IO dispatcher and are appended in the view model's scope. Deletions go to the
 * server before the list is changed. Construction wires the repository and auth manager, then
 * starts the first fetch. The page counter and isLoading flag are shared by fetchReflections and
 * reflections(), so only one page request runs at a time.
 */
package com.draronor.platform.ui.reflections

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.draronor.android_sdk.data.AtlasAPIBuilder
import com.draronor.android_sdk.data.deleteReflection.DeleteReflectionRequest
import com.draronor.android_sdk.data.reflections.ViewType
import com.draronor.android_sdk.model.Reflection
import com.draronor.android_sdk.networking.Resource
import com.draronor.android_sdk.networking.ResponseHandler
import com.draronor.android_sdk.networking.Status
import com.draronor.android_sdk.repository.ReflectionsRepository
import com.draronor.platform.R
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.utilities.safeLet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.util.Locale

class ReflectionsViewModel(application: Application) : AndroidViewModel(application) {
    private val reflectionRepo: ReflectionsRepository
    private val authManager: AuthManager
    internal val context: Context

    /**
     * Mutable backing list; observers only see it through data, so only this class can change it.
     */
    private val _data = MutableLiveData<List<Reflection>>()

    val data: LiveData<List<Reflection>>
        get() = _data

    /**
     * Number of the last page requested; it stays 0 until the first fetch starts.
     */
    private var page = 0
    /**
     * Set only around the repository call in reflections(); while it is true, fetchReflections
     * returns at once.
     */
    private var isLoading = false

    init {
        val atlasApiService = AtlasAPIBuilder.getInstance(application.applicationContext).api()
        reflectionRepo = ReflectionsRepository(atlasApiService, ResponseHandler())
        authManager = AuthManager.getInstance()
        context = application.applicationContext
        // The first page begins loading as soon as the view model is created.
        fetchReflections()
    }

    fun resetAndFetchReflections() {
        val reflectionCount = data.value?.size ?: 0
        if (reflectionCount > 0) {
            // postValue is used here, so the emptied list reaches observers asynchronously, not
            // before this method returns.
            _data.postValue(listOf())
        }
        // Resetting to 0 makes the next fetch ask for page 1 again.
        page = 0
        fetchReflections()
    }

    fun fetchReflections() {
        if (isLoading) return
        viewModelScope.launch {
            // The counter moves before the request, so after a reset the request is for page 1,
            // the next for page 2.
            page++
            reflections()?.let { items ->
                val reflectionCount = _data.value?.size ?: 0
                if (reflectionCount > 0) {
                    _data.value = _data.value!! + items
                } else {
                    _data.value = items
                }
            }
        }
    }

    fun delete(reflection: Reflection) {
        viewModelScope.launch {
            val deleted = deleteReflection(reflection)
            if (deleted.status != Status.SUCCESS) {
                // the row comes back, as nothing was deleted
                _data.value = _data.value
                Toast.makeText(context, deleted.message, Toast.LENGTH_SHORT).show()
                return@launch
            }
            // the next page's load must not bring the deleted row back
            _data.value = _data.value?.minus(reflection)
            withContext(Dispatchers.Main) {
                Toast.makeText(context, context.getString(R.string.reflections_delete_success_message), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun openRecordingApp() {
        // A non-null launch intent means the recording app is installed.
        if (context.packageManager.getLaunchIntentForPackage("com.draronor.discoverykit") != null) {
            authManager.temporaryUsername.safeLet(authManager.temporaryPassword) { username, password ->
                val i = Intent(Intent.ACTION_VIEW)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // only the recording app may take the credentials
                i.setPackage("com.draronor.discoverykit")
                // The username and password are carried as path segments of the custom-scheme URI.
                i.data = Uri.parse("discoverykit://authenticate/${username}/${password}")
                context.startActivity(i)
            }
        } else {
            // open the Play Store listing of the recording app
            val i = Intent(Intent.ACTION_VIEW)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.data = Uri.parse("http://play.google.com/store/apps/details?id=com.draronor.discoverykit")
            context.startActivity(i)
        }
    }

    private suspend fun reflections(): List<Reflection>? {
        return withContext(Dispatchers.IO) {
            // Without a token no request is made, and the empty list is handed back instead of
            // null.
            authManager.atlasAuthToken ?: return@withContext listOf()
            isLoading = true
            val reflectionsResponse = reflectionRepo.reflections(page, ViewType.CONDENSED, authManager.atlasAuthToken!!)
            isLoading = false
            // Only SUCCESS yields data; every other status maps to null.
            when(reflectionsResponse.status) {
                Status.SUCCESS -> {
                    reflectionsResponse.data
                }
                Status.ERROR -> {
                    null
                }
                Status.LOADING -> {
                    null
                }
                Status.OTP_ASKED -> {
                    null
                }
            }
        }
    }

    /**
     * Returns the full Resource, so delete() can read both its status and message.
     */
    private suspend fun deleteReflection(reflection: Reflection): Resource<Response<Void>> {
        return withContext(Dispatchers.IO) {
            reflectionRepo.deleteReflection(DeleteReflectionRequest(
                reflectionId = reflection.id,
                delete = DeleteReflectionRequest.DeleteType.TRASHING.toString().toLowerCase(Locale.ROOT)),
                    authManager.atlasAuthToken!!,
                    asTag = false
            )
        }
    }
}
