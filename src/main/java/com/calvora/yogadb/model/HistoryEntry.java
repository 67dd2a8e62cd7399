package com.calvora.yogadb.model;

import java.util.Date;

/**
 * History record whose identity is its id alone.
 */
public class HistoryEntry {
    private int id;
    private String title;
    private String description;
    private String imageUrl;
    private String videoUrl;
    private String audioUrl;
    private Date createdDate;
    private int sortOrder;
    private String status;
    private String thumbnailUrl;
    private String note;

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

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Two entries with the same id are equal even when their title, dates or urls differ. A Set,
     * or the keys of a Map, therefore keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HistoryEntry that = (HistoryEntry) o;

        return id == that.id;
    }

    /**
     * Returns the id itself, which matches equals. Changing id while the entry is in a HashSet, or
     * is a HashMap key, leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
