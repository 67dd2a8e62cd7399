package com.calvora.yogadb.model;

/**
 * Plain holder for one playback segment. Setters store values as given, with no check that
 * startIndex precedes endIndex or that durationSeconds is positive.
 */
public class PlaybackSegment {
    private String title;
    private int startIndex;
    private int endIndex;
    private String subtitle;
    private int durationSeconds;

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
