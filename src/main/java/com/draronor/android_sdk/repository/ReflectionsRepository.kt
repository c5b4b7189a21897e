/*
 * Fetches pages of reflections and deletes a reflection, each through ResponseHandler.call.
 */
package com.draronor.android_sdk.repository

import com.draronor.android_sdk.data.AtlasAPI
import com.draronor.android_sdk.data.deleteReflection.DeleteReflectionRequest
import com.draronor.android_sdk.data.reflections.ViewType
import com.draronor.android_sdk.model.Reflection
import com.draronor.android_sdk.networking.Resource
import com.draronor.android_sdk.networking.ResponseHandler
import retrofit2.Response

/**
 * Sends the caller's token with each request.
 */
class ReflectionsRepository(private val api: AtlasAPI, private val responseHandler: ResponseHandler) {

    /**
     * Passes page and viewType unchanged to the api, with no check on the page number.
     */
    suspend fun reflections(page: Int, viewType: ViewType, token: String): Resource<List<Reflection>> =
        responseHandler.call { api.reflections(token, page, viewType) }

    /** @param [asTag] kept for the callers; the Atlas API deletes a reflection the same way either way */
    suspend fun deleteReflection(request: DeleteReflectionRequest, token: String, asTag: Boolean): Resource<Response<Void>> =
        responseHandler.call { api.deleteReflection(request.reflectionId, request.delete, token).orThrow() }
}
