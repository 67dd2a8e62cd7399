package com.calvora.yogadb.model;

/**
 * Plain holder for one pose row of a block. Setters store values as given with no range check, so
 * poseId, blockDuration, blockId and pauseTime may be zero or negative. videoDuration is kept as an
 * unparsed string.
 */
public class SessionSettings {
    private String blockName;
    private int blockDuration;
    private int blockId;
    private int pauseTime;
    private String poseMapId;
    private String videoDuration;
    private int poseId;
    private String poseName;

    public int getBlockId() {
        return blockId;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockDuration(int blockDuration) {
        this.blockDuration = blockDuration;
    }

    public void setPoseMapId(String poseMapId) {
        this.poseMapId = poseMapId;
    }

    public int getBlockDuration() {
        return blockDuration;
    }

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public void setPoseId(int poseId) {
        this.poseId = poseId;
    }

    public void setPoseName(String poseName) {
        this.poseName = poseName;
    }

    public String getPoseMapId() {
        return poseMapId;
    }


    public String getVideoDuration() {
        return videoDuration;
    }

    public int getPoseId() {
        return poseId;
    }

    public String getPoseName() {
        return poseName;
    }
}
