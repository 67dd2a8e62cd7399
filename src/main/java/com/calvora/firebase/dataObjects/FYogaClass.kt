/*
 * Holds one yoga class record and makes it Parcelable so it can be passed between Android
 * components. writeToParcel and CREATOR.createFromParcel must keep the same field order: ints and
 * strings in constructor order, Booleans as 1 or 0, then the pose list's size followed by each
 * FClassPose in its own parcel format. Adding or reordering a field means changing both sides
 * together.
 */
package com.calvora.firebase.dataObjects

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class FYogaClass(
    val classId: Int,
    val name: String,
    val description: String? = null,
    val durationMins: Int = 0,
    val poseCount: Int = 0,
    val level: String? = null,
    val single: Boolean = true,
    val bgImage: String? = null,
    val locked: Boolean = false,
    val screenOrder: Int = 0,
    val kriyaPoints: Int = 0,
    val active: Boolean = true,
    val videoFileName: String? = null,
    val poseList: List<FClassPose> = emptyList()
) : Parcelable {
    /**
     * This no-argument constructor serves reflective mappers: ID 0, an empty name, and every other
     * field at its default.
     */
    constructor() : this(0, "")

    companion object {
        // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable
        // machinery looks for it.
        @JvmField
        val CREATOR = object : Parcelable.Creator<FYogaClass> {
            override fun createFromParcel(parcel: Parcel): FYogaClass {
                val classId = parcel.readInt()
                // name is non-null, so a null read here throws. writeToParcel always writes it
                // from a non-null String.
                val name = parcel.readString()!!
                val description = parcel.readString()
                val durationMins = parcel.readInt()
                val poseCount = parcel.readInt()
                val level = parcel.readString()
                val single = parcel.readInt() != 0
                val bgImage = parcel.readString()
                val locked = parcel.readInt() != 0
                val screenOrder = parcel.readInt()
                val kriyaPoints = parcel.readInt()
                val active = parcel.readInt() != 0
                val videoFileName = parcel.readString()

                // This count is the list size written last, separate from the stored poseCount
                // field. For example, 3 means three FClassPose records follow.
                val poseCount2 = parcel.readInt()
                val poses = ArrayList<FClassPose>(poseCount2)
                repeat(poseCount2) {
                    poses.add(FClassPose.CREATOR.createFromParcel(parcel))
                }

                return FYogaClass(
                    classId, name, description, durationMins, poseCount, level,
                    single, bgImage, locked, screenOrder, kriyaPoints, active,
                    videoFileName, poses
                )
            }

            override fun newArray(size: Int): Array<FYogaClass?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(classId)
        out.writeString(name)
        out.writeString(description)
        out.writeInt(durationMins)
        out.writeInt(poseCount)
        out.writeString(level)
        out.writeInt(if (single) 1 else 0)
        out.writeString(bgImage)
        out.writeInt(if (locked) 1 else 0)
        out.writeInt(screenOrder)
        out.writeInt(kriyaPoints)
        out.writeInt(if (active) 1 else 0)
        out.writeString(videoFileName)
        out.writeInt(poseList.size)
        for (p in poseList) p.writeToParcel(out, flags)
    }
}
