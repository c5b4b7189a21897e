package com.draronor.android_sdk.repository

import com.draronor.android_sdk.networking.Resource
import com.draronor.android_sdk.networking.ResponseHandler
import retrofit2.HttpException
import retrofit2.Response

/** Runs an API call and hands its result, or what it threw, to the [ResponseHandler] */
internal suspend fun <T : Any> ResponseHandler.call(request: suspend () -> T): Resource<T> =
    try {
        // request() runs inside the try, so what it throws, HttpException from orThrow too,
        // reaches handleException.
        handleSuccess(request())
    } catch (e: Exception) {
        // Only Exception is caught; an Error still propagates.
        handleException(e)
    }

/** A [Response] that does not throw on an HTTP error: make it throw, so that it is handled as one */
internal fun Response<Void>.orThrow(): Response<Void> = if (isSuccessful) this else throw HttpException(this)
