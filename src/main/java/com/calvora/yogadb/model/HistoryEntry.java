/*
 * Holds one history record with a title, descriptions, image references, creation date and sort
 * order, filled and read through its setters and getters. Two entries count as the same when their
 * ids match, and hashCode agrees with that rule, so entries behave consistently in hash sets and
 * maps.
 */
package com.calvora.yogadb.model;

import java.util.Date;

public class HistoryEntry {
    /**
     * Sole key for equals and hashCode; two entries with the same id are equal even if every other
     * field differs.
     */
    private int id;
    private String title;
    private String badgeType;
    private String description;
    private String smallImageUrl;
    private String largeImageUrl;
    private Date createdDate;
    private int sortOrder;
    private String otherText;
    private String drawableImageName;
    private String completedDescription;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBadgeType(String badgeType) {
        this.badgeType = badgeType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public String getDrawableImageName() {
        return drawableImageName;
    }

    public void setDrawableImageName(String drawableImageName) {
        this.drawableImageName = drawableImageName;
    }

    public String getCompletedDescription() {
        return completedDescription;
    }

    public void setCompletedDescription(String completedDescription) {
        this.completedDescription = completedDescription;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a HistoryEntry
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        HistoryEntry that = (HistoryEntry) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, so equal ids give equal hashes as equals requires;
        // e.g. id 42 hashes to 42.
        return id;
    }
}
