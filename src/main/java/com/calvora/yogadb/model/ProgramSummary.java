package com.calvora.yogadb.model;

/**
 * Program listing entry whose identity is its id alone.
 */
public class ProgramSummary {
    private int id;
    private String title;
    private String subtitle;
    private String instructor;
    private String level;
    private String summary;
    private String thumbnailUrl;
    private String backgroundUrl;
    private String audioUrl;
    private String videoUrl;
    private String category;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLevel() {
        return level;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public String getCategory() {
        return category;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Equal whenever the ids match, regardless of title, urls or category. Lists that compare with
     * equals, such as in contains or indexOf, treat such summaries as the same item.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProgramSummary that = (ProgramSummary) o;

        return id == that.id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * The id doubles as the hash, which matches equals. The id must not change while the object is
     * a key in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
