/*
 * Badge model that crosses parcels as a Bundle: toBundle packs its fields under string keys,
 * writeToParcel writes that Bundle, and the Parcel constructor, reached through CREATOR, reads the
 * same keys back. Equality and hash code depend on badgeId alone.
 */
package com.talmevan.yoga.datalayer.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class PYogaBadge extends BaseModel implements Parcelable {

    public static final Parcelable.Creator<PYogaBadge> CREATOR = new Parcelable.Creator<PYogaBadge>() {
        @Override
        public PYogaBadge createFromParcel(Parcel in) {
            return new PYogaBadge(in);
        }

        @Override
        public PYogaBadge[] newArray(int size) {
            return new PYogaBadge[size];
        }
    };
    private int     badgeId;
    private String  badgeName;
    private String  badgeType;
    private String  description;
    private String  smallImageUrl;
    private String  largeImageUrl;
    private String  otherText;

    public PYogaBadge() {
    }

    /**
     * Reads the keys written by toBundle, so names must match in both places; a missing key comes
     * back as 0 or null. The id travels under "id", not "badgeId".
     */
    public PYogaBadge(Parcel in) {
        Bundle bundle = in.readBundle();
        badgeId = bundle.getInt("id");
        badgeName = bundle.getString("badgeName");
        badgeType = bundle.getString("badgeType");
        description = bundle.getString("description");
        smallImageUrl = bundle.getString("smallImageUrl");
        largeImageUrl = bundle.getString("largeImageUrl");
        otherText = bundle.getString("otherText");
        // createdAt is restored only when its key is present, so an unset date stays unset rather
        // than becoming the epoch.
        if (bundle.containsKey("createdAt")) {
            setCreatedAt(new Date(bundle.getLong("createdAt")));
        }
    }

    public int getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    /**
     * Two badges with the same id are equal even if their names or images differ; hashCode returns
     * that same id, so hash sets and maps agree with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PYogaBadge badge = (PYogaBadge) o;

        return badgeId == badge.badgeId;

    }

    @Override
    public int hashCode() {
        return badgeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(toBundle());
    }

    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putInt("id",badgeId);
        bundle.putString("badgeName",badgeName);
        bundle.putString("badgeType",badgeType);
        bundle.putString("description",description);
        bundle.putString("smallImageUrl",smallImageUrl);
        bundle.putString("largeImageUrl",largeImageUrl);
        bundle.putString("otherText",otherText);
        // createdAt is stored only when set, as in PYogaClass.
        if (getCreatedAt() != null) {
            // Stored as milliseconds from Date.getTime, e.g. a date 1000 ms after the epoch
            // becomes the long 1000.
            bundle.putLong("createdAt",getCreatedAt().getTime());
        }
        return bundle;
    }

}
