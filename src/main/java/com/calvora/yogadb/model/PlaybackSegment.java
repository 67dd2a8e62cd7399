package com.calvora.yogadb.model;

/**
 * Plain holder for one background music row. Setters store values as given, with no check;
 * rawResourceId stays 0 when no raw resource matches the file name.
 */
public class PlaybackSegment {
    private String title;
    private int id;
    private int screenOrder;
    private String fileName;
    private int rawResourceId;

    public int getRawResourceId() {
        return rawResourceId;
    }

    public void setRawResourceId(int rawResourceId) {
        this.rawResourceId = rawResourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setScreenOrder(int screenOrder) {
        this.screenOrder = screenOrder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
