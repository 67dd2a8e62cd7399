/*
 * Holds one part of a class. Firebase can build it through the no-argument constructor, and
 * Android can pass it between components as a Parcelable. writeToParcel and ClassPoseCreator must
 * read and write the fields in the same order.
 */
package com.calvora.firebase.dataObjects

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

// FB requires empty constructor for deserialisation
@Keep
data class FClassPose(
    val partId: Int,
    val partType: String = "Pose",
    val name: String = "Pose name",
    val partDurationSecs: Int = 0,
    val noDetails: Boolean = false
) : Parcelable {

    constructor() : this(0)

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(partId)
        out.writeString(partType)
        out.writeString(name)
        out.writeInt(partDurationSecs)
        // The Boolean is written as an Int, 1 or 0, and createFromParcel turns any nonzero value
        // back into true.
        out.writeInt(if (noDetails) 1 else 0)
    }

    class ClassPoseCreator : Parcelable.Creator<FClassPose> {

        override fun createFromParcel(source: Parcel): FClassPose {
            return FClassPose(
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FClassPose?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FClassPose> = ClassPoseCreator()
    }

}
