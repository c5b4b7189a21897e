/*
 * Describes, as a Retrofit interface, the HTTP endpoints the SDK calls for login, recording
 * authorization, upload confirmation, reflections, notifications, user details, password reset,
 * sessions, authorizations and SSO, and builds a working implementation through the companion's
 * create. Some endpoints come in both a Call-returning form and a suspend form. Call methods send
 * nothing until the caller executes or enqueues them. Suspend methods run when awaited and, for
 * body return types, throw HttpException on a non-2xx status. Optional headers defaulting to null
 * are left out of the request by Retrofit. Every response is parsed by the one Gson configured in
 * create.
 */
package com.draronor.android_sdk.data

import com.google.gson.GsonBuilder
import com.draronor.android_sdk.data.agoraSessions.AgoraSessionRequest
import com.draronor.android_sdk.data.agoraSessions.AgoraSessionResponse
import com.draronor.android_sdk.data.authorizePrimary.AuthorizePrimaryRequest
import com.draronor.android_sdk.data.authorizePrimary.AuthorizePrimaryResponse
import com.draronor.android_sdk.data.confirm.IrisConfirmResponse
import com.draronor.android_sdk.data.createReflection.IrisCreateReflectionResponse
import com.draronor.android_sdk.data.login.IrisLoginRequest
import com.draronor.android_sdk.data.login.IrisLoginResponse
import com.draronor.android_sdk.data.login.IrisLoginSettings
import com.draronor.android_sdk.data.mfaVerification.MFAVerification
import com.draronor.android_sdk.data.notifications.Notification
import com.draronor.android_sdk.data.reflectionInfo.IrisReflectionInfo
import com.draronor.android_sdk.data.reflections.ViewType
import com.draronor.android_sdk.data.resetPassword.ResetPasswordRequest
import com.draronor.android_sdk.data.sso.SsoIntegration
import com.draronor.android_sdk.data.sso.SsoIntegrationsRequest
import com.draronor.android_sdk.data.sso.SsoLoginRequest
import com.draronor.android_sdk.data.sso.SsoLoginResponse
import com.draronor.android_sdk.data.user.IrisUserResponse
import com.draronor.android_sdk.data.userAuthorization.UserAuthorizationRequest
import com.draronor.android_sdk.data.userAuthorization.UserAuthorizationResponse
import com.draronor.android_sdk.model.Reflection

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** This class provides the API for interacting with Iris
 */
interface AtlasAPI {

    /** Perform an Iris login with email and password as a Retrofit [Call]
     * @param [mobileAPIKey]     mobile api key header
     * @param [body]             login credentials payload of [IrisLoginRequest]
     * @param [contentType]      content type if required
     */
    @POST("/v0/mobile/login")
    fun login(
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Body body: IrisLoginRequest,
        @Header("Content-Type") contentType: String = "application/json",
        @Header("x-db-instance") dbInstance: String? = null,
        @Header("x-atlas-production-mode") productionMode: String? = null
    ): Call<IrisLoginResponse>

    /** Perform an Iris login with email and password via kotlin co-routines (done automatically with suspend)
     * @param [mobileAPIKey]     mobile api key header
     * @param [body]             login credentials payload of [IrisLoginRequest]
     * @param [contentType]      content type if required
     */
    @POST("/v1/mobile/login")
    suspend fun login2(
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Body body: IrisLoginRequest,
        @Header("Content-Type") contentType: String = "application/json",
        @Header("x-db-instance") dbInstance: String? = null,
        @Header("x-atlas-production-mode") productionMode: String? = null
    ): IrisLoginResponse

    /**
     * Sends the request as JSON. The recording format and both app-version headers have no
     * defaults, so every caller must supply them, while resultSchema is sent as "forked" unless
     * the caller overrides it.
     */
    @POST("/v1/mobile/primary")
    suspend fun authorizingPrimary(
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Header("Authorization") authorizationKey: String,
        @Body body: AuthorizePrimaryRequest,
        @Header("x-atlas-mobile-recording-format") recordingFormat: String,
        @Header("x-atlas-mobile-app-version") mobileAppVersion: String,
        @Header("x-atlas-mobile-app-record-version") recordedVersion: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Header("x-db-instance") dbInstance: String? = null,
        @Header("x-atlas-production-mode") productionMode: String? = null,
        @Header("x-atlas-json-result-schema") resultSchema: String = "forked"
    ): AuthorizePrimaryResponse

    /**
     * Takes the same parameters, defaults, body type and response type as authorizingPrimary; only
     * the endpoint path differs.
     */
    @POST("/v1/mobile/secondary")
    suspend fun authorizingSecondary(
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Header("Authorization") authorizationKey: String,
        @Body body: AuthorizePrimaryRequest,
        @Header("x-atlas-mobile-recording-format") recordingFormat: String,
        @Header("x-atlas-mobile-app-version") mobileAppVersion: String,
        @Header("x-atlas-mobile-app-record-version") recordedVersion: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Header("x-db-instance") dbInstance: String? = null,
        @Header("x-atlas-production-mode") productionMode: String? = null,
        @Header("x-atlas-json-result-schema") resultSchema: String = "forked"
    ): AuthorizePrimaryResponse

    @FormUrlEncoded
    @POST("/v1/mobile/completed")
    fun confirmationUpload(
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Header("Authorization") authorizationKey: String,
        @Header("x-atlas-mobile-sha256") sha256: String,
        @Header("x-atlas-mobile-app-version") mobileAppVersion: String,
        @Header("x-hermes-ios-decryption-key") key: String,
        @Field("vmk") vmk: String
    ): Call<IrisConfirmResponse>

    @FormUrlEncoded
    @POST("/v1/mobile/completed")
    suspend fun confirmationUploadCoroutine(
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Header("Authorization") authorizationKey: String,
        @Header("x-atlas-mobile-sha256") sha256: String,
        @Header("x-atlas-mobile-app-version") mobileAppVersion: String,
        @Header("x-hermes-ios-decryption-key") key: String,
        @Field("vmk") vmk: String,
        @Field("filesize") fileSize: Long?
    ): IrisConfirmResponse

    /**
     * Page and view go in the query string, and the ViewType value is turned into text with its
     * toString(). Only the Authorization header is sent, with no mobile API key.
     */
    @GET("/v1/users/me/reflections/all_direct")
    suspend fun reflections(
        @Header("Authorization") authorizationKey: String,
        @Query("page") page: Int,
        @Query("view") viewType: ViewType
    ): List<Reflection>

    /**
     * Sends Content-Type on a GET that has no body, so the header serves only as a declaration to
     * the server.
     */
    @GET("/v1/users/me/notifications")
    suspend fun notifications(
        @Header("Authorization") authorizationKey: String,
        @Header("Content-Type") contentType: String = "application/json"
    ): List<Notification>

    /**
     * Both path values are inserted as-is; for example, id 7 and accept value A produce
     * /v1/notifications/7/A. Returning Response<Void> means a non-2xx status does not throw, so
     * the caller must check isSuccessful.
     */
    @POST("/v1/notifications/{id}/{accept}")
    suspend fun notificationAcceptReject(
        @Path("id", encoded = true) id: Int,
        @Path("accept", encoded = true) accept: String,
        @Header("Authorization") platformKey: String
    ): Response<Void>

    /**
     * All six form fields are non-null strings and must be supplied. The instance and
     * production-mode headers are omitted when left null.
     */
    @FormUrlEncoded
    @POST("/v1/mobile/reflections")
    fun createReflection(
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Header("Authorization") authorizationKey: String,
        @Field("uuid") uuid: String,
        @Field("start_date") startDate: String,
        @Field("start_time") startTime: String,
        @Field("end_time") endTime: String,
        @Field("title") title: String,
        @Field("lesson_code") lessonCode: String,
        @Header("x-db-instance") dbInstance: String? = null,
        @Header("x-atlas-production-mode") productionMode: String? = null
    ): Call<IrisCreateReflectionResponse>

    /**
     * Uses the same path as createReflection but adds a pairing_id form field and a result-schema
     * header that defaults to "forked".
     */
    @FormUrlEncoded
    @POST("/v1/mobile/reflections")
    suspend fun createReflectionCoroutine(
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Header("Authorization") authorizationKey: String,
        @Field("uuid") uuid: String,
        @Field("start_date") startDate: String,
        @Field("start_time") startTime: String,
        @Field("end_time") endTime: String,
        @Field("title") title: String,
        @Field("lesson_code") lessonCode: String,
        @Field("pairing_id") pairingId: String,
        @Header("x-db-instance") dbInstance: String? = null,
        @Header("x-atlas-production-mode") productionMode: String? = null,
        @Header("x-atlas-json-result-schema") resultSchema: String = "forked"
    ): IrisCreateReflectionResponse

    /**
     * With encoded = true the pairing id is placed in the path without escaping, so a "/" or
     * reserved character in it changes the URL that is requested.
     */
    @GET("/v1/mobile/reflections/pairing-id/{pairingId}")
    suspend fun reflectionInfoSecondary(
        @Path("pairingId", encoded = true) pairingId: String,
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Header("Authorization") authorizationKey: String
    ): IrisReflectionInfo

    /**
     * Returns the same model as reflectionInfoSecondary but looks the reflection up by its id,
     * passed here as a String while the delete methods take an Int.
     */
    @GET("/v1/mobile/reflections/{reflection_id}")
    suspend fun reflectionInfo(
        @Path("reflection_id", encoded = true) reflectionId: String,
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Header("Authorization") authorizationKey: String
    ): IrisReflectionInfo

    /**
     * Only the bearer value in Authorization identifies the user.
     */
    @GET("/v1/users/me")
    suspend fun me(
        @Header("Authorization") authorizationKey: String,
        @Header("Content-Type") contentType: String = "application/json"
    ): IrisUserResponse

    /**
     * Has no return type, so any response body is discarded; the call completes on a 2xx status
     * and throws HttpException otherwise.
     */
    @POST("/v1/reset-password")
    suspend fun resetPassword(
        @Body request: ResetPasswordRequest,
        @Header("Authorization") platformKey: String
    )

    /**
     * The delete query value selects the kind of deletion. Because the result is Response<Void>,
     * status errors must be read from the returned object rather than caught.
     */
    @DELETE("/v1/mobile/reflections/{reflection_id}")
    suspend fun deleteReflectionFromMobile(
        @Path("reflection_id", encoded = true) reflectionId: Int,
        @Query("delete") deleteType: String,
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Header("Authorization") authorizationKey: String
    ): Response<Void>

    /**
     * Same shape as deleteReflectionFromMobile but under /v1/reflections and without the mobile
     * API key header.
     */
    @DELETE("/v1/reflections/{reflection_id}")
    suspend fun deleteReflection(
        @Path("reflection_id", encoded = true) reflectionId: Int,
        @Query("delete") deleteType: String,
        @Header("Authorization") authorizationKey: String
    ): Response<Void>

    /**
     * The leading slash makes /api/v0/sessions resolve from the host root of whichever base URL
     * create chose. Because contentType has a default and comes before platformKey, a Kotlin
     * caller keeping that default must pass platformKey by name.
     */
    @POST("/api/v0/sessions")
    suspend fun agoraSessions(
        @Body request: AgoraSessionRequest,
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Authorization") platformKey: String
    ): AgoraSessionResponse

    /**
     * Sends the JSON body with the platform key and returns the same response type that
     * mfaVerification returns.
     */
    @POST("/v1/authorizations")
    suspend fun userAuthorization(
        @Header("Authorization") platformKey: String,
        @Body request: UserAuthorizationRequest,
    ) : UserAuthorizationResponse

    /**
     * Parses into the same UserAuthorizationResponse as userAuthorization, so one model handles
     * both the first authorization step and the MFA step.
     */
    @POST("/v1/authorizations/mfa/verify")
    suspend fun mfaVerification(
        @Header("Authorization") authKey: String,
        @Body request: MFAVerification,
    ) : UserAuthorizationResponse

    /**
     * Identifies the caller only by the mobile API key, since no Authorization header is sent. The
     * list is parsed into a java.util.ArrayList.
     */
    @POST("/v1/mobile/sso_integrations")
    suspend fun ssoIntegrations(
        @Body request: SsoIntegrationsRequest,
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Header("Content-Type") contentType: String = "application/json",
    ) : ArrayList<SsoIntegration>

    /**
     * Like ssoIntegrations, authenticates only with the mobile API key.
     */
    @POST("/v1/mobile/sso/login")
    suspend fun ssoLogin(
        @Body request: SsoLoginRequest,
        @Header("x-atlas-mobile-api-key") mobileAPIKey: String,
        @Header("Content-Type") contentType: String = "application/json",
    ) : SsoLoginResponse

    /**
     * Holds the single factory that turns base URLs into a ready AtlasAPI; the interface has no
     * other construction path.
     */
    companion object {

        /** Build a new [Retrofit] instance and return an [AtlasAPI] implementation for it
         * @param [apiUrl]    the API base url, used when [isMobile] is true
         * @param [browserUrl]    the browser base url, used when [isMobile] is false
         */
        fun create(apiUrl: String, browserUrl: String, isMobile: Boolean = true): AtlasAPI {

            // setLenient lets Gson accept loosely formed JSON. The registered adapter is used
            // wherever an IrisLoginSettings.FeatureControl appears in any response model, not only
            // in login responses.
            val gson = GsonBuilder()
                .setLenient()
                .registerTypeAdapter(
                    IrisLoginSettings.FeatureControl::class.java,
                    FeatureControlDeserializer()
                )
                .create()

            // Each timeout limits one phase separately and no overall call timeout is set, so a
            // request spending 15 s connecting and 15 s reading takes 30 s without failing.
            val client = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()

            // isMobile false selects browserUrl and anything else selects apiUrl. Every endpoint
            // path starts with "/", so any path in the base URL is replaced, and Retrofit's build
            // throws if a base URL with a path does not end in "/".
            val retrofit =
                Retrofit.Builder()
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(if (!isMobile) browserUrl else apiUrl)
                    .build()

            // Returns a dynamic proxy whose method annotations are checked on first use. Every
            // call to create builds a new Gson, OkHttp client and Retrofit instance, and
            // AtlasAPIBuilder.api calls it each time it is asked.
            return retrofit.create(AtlasAPI::class.java)
        }
    }


}
