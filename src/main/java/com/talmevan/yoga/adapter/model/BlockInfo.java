/*
 * Mutable row model for a block. It holds the name, duration and pose count that
 * BlockInfoAdapterDelegate displays, plus a block id that can be set but not read.
 */
package com.talmevan.yoga.adapter.model;

public class BlockInfo implements AdapterItem {
    private int blockId;

    public int getPoseCount() {
        return poseCount;
    }

    public void setPoseCount(int poseCount) {
        this.poseCount = poseCount;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @param id
     *            The ID of the block.
     *
     */
    public void setBlockId(int id) {
        blockId = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private int duration;
    /**
     * The delegate converts this to a string and places it next to the formatted duration.
     */
    private int poseCount; // Number of poses in the block.
}
