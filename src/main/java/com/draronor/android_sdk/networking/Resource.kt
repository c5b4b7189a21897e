/*
 * Each factory fixes the status. Only error sets a message and an IrisError, while data may
 * accompany any of the three states, including an error.
 */
package com.draronor.android_sdk.networking

/**
 * A generic class that contains data and status about loading this data
 */

data class Resource<out T> (
    val status: Status,
    val data: T?,
    val message: String?,
    val irisError: IrisError?
) {

    companion object {

        fun<T> success(data: T?): Resource<T>{
            return Resource(Status.SUCCESS, data, null, null)
        }

        fun<T> error(msg: String, irisError: IrisError?, data: T?): Resource<T>{
            return Resource(Status.ERROR, data, msg, irisError)
        }

        fun<T> loading(data: T?): Resource<T>{
            return Resource(Status.LOADING, data, null, null)
        }
    }
}
