/*
 * Yoga class model that crosses parcels as a Bundle: toBundle packs its fields under string keys,
 * writeToParcel writes that Bundle, and the Parcel constructor passes the read Bundle to
 * loadFromBundle. A class is identified by classId alone, as equals and hashCode show. createdAt
 * comes from BaseModel and travels only when it is set.
 */
package com.talmevan.yoga.datalayer.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class PYogaClass extends BaseModel implements Parcelable {

    public static final Parcelable.Creator<PYogaClass> CREATOR = new Parcelable.Creator<PYogaClass>() {
        @Override
        public PYogaClass createFromParcel(Parcel in) {
            return new PYogaClass(in);
        }

        @Override
        public PYogaClass[] newArray(int size) {
            return new PYogaClass[size];
        }
    };
    private int classId;
    private int posesCount;
    private int kriyaPoints;
    private String duration;
    private String level;
    private String type;
    private String name;
    private String contentType;
    private String audioGuidance;
    private String backgroundImage;
    private String videoFileName;
    /**
     * Neither written by toBundle nor read by loadFromBundle, so a copy rebuilt from a parcel
     * holds 0 here, although toString prints it.
     */
    private int backgroundImageResId;
    private String classDescription;

    public PYogaClass() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Classes with the same classId are equal regardless of their other fields; hashCode returns
     * classId to match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PYogaClass pyc = (PYogaClass) o;

        return classId == pyc.classId;

    }

    @Override
    public int hashCode() {
        return classId;
    }

    public PYogaClass(Parcel in) {
        loadFromBundle(in.readBundle());
    }

    /**
     * Package-private. It overwrites every bundled field, and a missing key gives 0 for the ints
     * and null for the strings. createdAt is left untouched when its key is absent.
     */
    void loadFromBundle(Bundle bundle) {
        this.classId = bundle.getInt("classId");
        this.posesCount = bundle.getInt("posesCount");
        this.kriyaPoints = bundle.getInt("kriyaPoints");
        this.duration = bundle.getString("duration");
        this.level = bundle.getString("level");
        this.type = bundle.getString("type");
        this.name = bundle.getString("name");
        this.contentType = bundle.getString("contentType");
        this.audioGuidance = bundle.getString("audioGuidance");
        this.videoFileName = bundle.getString("videoFileName");
        this.backgroundImage = bundle.getString("backgroundImage");
        this.classDescription = bundle.getString("classDescription");
        if (bundle.containsKey("createdAt")) {
            setCreatedAt(new Date(bundle.getLong("createdAt")));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(toBundle());
    }

    /**
     * Key names must stay identical to those read in loadFromBundle; createdAt is stored as
     * milliseconds, e.g. a date 1000 ms after the epoch becomes 1000.
     */
    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putInt("classId",this.classId);
        bundle.putInt("posesCount",this.posesCount);
        bundle.putInt("kriyaPoints",this.kriyaPoints);
        bundle.putString("duration",this.duration);
        bundle.putString("level",this.level);
        bundle.putString("type",this.type);
        bundle.putString("name",this.name);
        bundle.putString("contentType",this.contentType);
        bundle.putString("audioGuidance",this.audioGuidance);
        bundle.putString("videoFileName",this.videoFileName);
        bundle.putString("backgroundImage",this.backgroundImage);
        if(getCreatedAt() != null) {
            bundle.putLong("createdAt", getCreatedAt().getTime());
        }
        // classDescription is written after createdAt, but key order in a Bundle does not affect
        // reading.
        bundle.putString("classDescription",this.classDescription);
        return bundle;
    }

    @Override
    public String toString() {
        // The text is labelled "UserClass" and leaves out classDescription and createdAt.
        return "UserClass{" +
                "classId=" + classId +
                ", posesCount=" + posesCount +
                ", kriyaPoints=" + kriyaPoints +
                ", duration='" + duration + '\'' +
                ", level='" + level + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", contentType='" + contentType + '\'' +
                ", audioGuidance='" + audioGuidance + '\'' +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", videoFileName='" + videoFileName + '\'' +
                ", backgroundImageResId=" + backgroundImageResId +
                '}';
    }

    /**
     * Also the sole input to equals and hashCode, so changing it on an object already in a hash
     * set leaves it filed under its old hash.
     */
    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

}
