/*
 * Gson model that carries the user's learning type from a JSON response.
 */
package com.draronor.android_sdk.data.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IrisUserResponse(
  @SerializedName("learning_type") @Expose val learningType: LearningType
) {
  enum class LearningType {
    @SerializedName("teacher")
    TEACHER,
    @SerializedName("learner")
    LEARNER,
    /**
     * It has no SerializedName, so Gson maps it only from the literal "NONE".
     */
    NONE,
  }
}
