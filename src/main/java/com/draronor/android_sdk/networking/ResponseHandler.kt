/*
 * Turns the outcome of a network call into a Resource: data is wrapped as a success, and each
 * exception becomes an error with a readable message. For HTTP failures the error body is also
 * parsed into an IrisError by trying three JSON formats in order, and malformed JSON falls back to
 * INTERNAL.
 */
package com.draronor.android_sdk.networking

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.ResponseBody
import retrofit2.HttpException

class ResponseHandler {

    fun <T : Any> handleSuccess(data: T): Resource<T> = Resource.success(data)

    /**
     * HttpException is matched first so its status code and error body are used; every other
     * exception gets only a message and no IrisError.
     */
    fun <T : Any> handleException(e: Exception): Resource<T> {
        return when (e) {
            is HttpException ->
                Resource.error(getErrorMessage(e.code()), error(e.response()?.errorBody()), null)
            else -> {
                // SocketTimeoutException is itself an IOException, so it must be tested first or a
                // timeout would get the connection message.
                if (e is SocketTimeoutException)
                    Resource.error(getErrorMessage(ErrorCodes.SocketTimeOut.code), null, null)
                else if (e is IOException)
                    Resource.error(getErrorMessage(ErrorCodes.IOException.code), null, null)
                else
                    Resource.error(getErrorMessage(Int.MAX_VALUE) + ": ${e.message.toString()}", null, null)
            }
        }

    }

    /**
     * HTTP status codes and ErrorCodes values share this one mapping, and any code not listed,
     * such as 500, gets the generic message.
     */
    private fun getErrorMessage(code: Int): String = when (code) {
        ErrorCodes.SocketTimeOut.code -> "Timeout"
        ErrorCodes.IOException.code -> "Connection Error - Please ensure you have an internet connection"
        400 -> "Bad Request"
        401 -> "Unauthorised"
        404 -> "Not found"
        else -> "Something went wrong"
    }

    // Tries each known error body format in turn and returns the first that matches.
    private fun error(errorBody: ResponseBody? = null): IrisError? {
        if (errorBody == null) {
            return null
        }
        return try {
            // string() consumes the body, so it is read once here and the same text is reused for
            // each parse attempt.
            val errorString = errorBody.string()
            val gson = Gson()
            gson.fromJson(errorString, IrisErrorMessageResponse::class.java)?.message?.let {
                IrisError(it)
            } ?: gson.fromJson(errorString, IrisAgoraErrorMessageResponse::class.java)?.error?.let {
                IrisError(it)
            } ?: run {
                gson.fromJson(errorString, IrisDataError::class.java)?.errors?.firstOrNull()?.let {
                    // A missing code becomes INTERNAL, and only the first entry of the errors list
                    // is kept.
                    IrisError(it.code ?: IrisErrorMessage.INTERNAL, it.loginProvenance)
                }
            }
        } catch (exception: JsonSyntaxException) {
            IrisError(IrisErrorMessage.INTERNAL)
        }
    }

    data class IrisDataError(
        val errors: ArrayList<Error>?
    ) {
        data class Error(
            val code: IrisErrorMessage?,
            @SerializedName("login_provenance")
            val loginProvenance: LoginProvenance?
        ) {
            data class LoginProvenance(
                @SerializedName("oauth2_login")
                val oauth2Login: Oauth2Login
            ) {
                enum class Oauth2Login(val value: String) {
                    /**
                     * The JSON string "teach_first" is mapped to this constant by Gson through the
                     * annotation.
                     */
                    @SerializedName("teach_first")
                    TEACH_FIRST("teach_first"),

                    @SerializedName("google")
                    GOOGLE("google")
                }
            }
        }
    }
}
