/*
 * Models a reflection that Gson builds from JSON and that Android can pass around as a Parcelable.
 * The outer class, ThumbnailS3 and User each write their fields in a fixed order and read them
 * back in that same order. The outer class calls the nested writers and parcel constructors
 * inline, so all fields share one flat stream with no type marker between them. A change to the
 * field order on one side must be made on the other side too.
 */
package com.draronor.android_sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

class Reflection(
    val id: Int,
    val name: String,
    @SerializedName("created_at") val createdAt: Date,
    @SerializedName("thumbnail_s3uri") val thumbnailS3: ThumbnailS3?,
    @SerializedName("prep_state") val prepState: PrepState,
    val user: User
) : Parcelable {

    data class ThumbnailS3(
        val url: String
    ):Parcelable {
        /**
         * The !! throws if the parcel holds a null string at this position.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ThumbnailS3> {
            override fun createFromParcel(parcel: Parcel): ThumbnailS3 =
                ThumbnailS3(parcel)

            override fun newArray(size: Int): Array<ThumbnailS3?> = arrayOfNulls(size)
        }
    }
    enum class PrepState{
        @SerializedName("ready") READY,
        @SerializedName("preparing") PREPARING ,
        @SerializedName("waiting") WAITING ,
        @SerializedName("error") ERROR ,
        @SerializedName("uploading") UPLOADING,
        @SerializedName("transcoding") TRANSCODING ,
        @SerializedName("undecryptable") UNDECRYPTABLE ,
        @SerializedName("unsupported") UNSUPPORTED
    }

    data class User(
        @SerializedName("first_name") val firstName: String,
        @SerializedName("last_name") val lastName: String
    ):Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(firstName)
            parcel.writeString(lastName)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                return User(parcel)
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. The int after the date is a presence flag:
     * 0 means no thumbnail string follows. User(parcel) then consumes the last two strings.
     * valueOf throws if the stored name matches no PrepState constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readSerializable() as Date,
        if (parcel.readInt() == 0) null else ThumbnailS3(parcel),
        PrepState.valueOf(parcel.readString()!!),
        User(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeSerializable(createdAt)
        // A null thumbnail writes only 0, so the next value read is the prep state name.
        if(thumbnailS3 == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            thumbnailS3.writeToParcel(parcel, flags)
        }
        // Stores the constant name, such as READY, rather than Gson's lowercase ready, so valueOf
        // can read it back.
        parcel.writeString(prepState.name)
        user.writeToParcel(parcel, flags)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Reflection> {
        override fun createFromParcel(parcel: Parcel): Reflection {
            return Reflection(parcel)
        }

        override fun newArray(size: Int): Array<Reflection?> {
            return arrayOfNulls(size)
        }
    }
}
