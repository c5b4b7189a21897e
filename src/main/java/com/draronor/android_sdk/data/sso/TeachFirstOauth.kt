/*
 * Starts an OAuth authorisation-code sign-in: it builds the authorise URL from the current
 * environment's config and passes it to TeachFirstAuthActivity through the caller's result
 * launcher.
 */
package com.draronor.android_sdk.data.sso

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.ActivityResultLauncher
import java.util.UUID

import com.draronor.android_sdk.data.EnvironmentInterface
import com.draronor.android_sdk.data.EnvironmentManager

public class TeachFirstOauth(val context: Context, public val activityResultTeachFirtOauth: ActivityResultLauncher<Intent>) {

  /**
   * Read once at construction, so a later environment switch does not affect this instance.
   */
  val environment: EnvironmentInterface = EnvironmentManager.getInstance(context).currentEnvironment
  private val TAG = "TeachFirstOauth"

  public fun startAuthentication(
    ) {
    val url = Uri.parse(environment.teachFirstConfig.authoriseUrl)
      .buildUpon()
      .appendQueryParameter("client_id", environment.teachFirstConfig.clientId)
      .appendQueryParameter("redirect_uri", "https://auth.example/sso/oauth2/redirect")
      .appendQueryParameter("response_type", "code")
      .appendQueryParameter("state", UUID.randomUUID().toString())
      .build()
    val intent = Intent(context, TeachFirstAuthActivity::class.java)
    intent.putExtra("authorizationUrl", url)
    intent.putExtra("redirectUrl", "https://auth.example/sso/oauth2/redirect")
    activityResultTeachFirtOauth.launch(intent)
  }
}
