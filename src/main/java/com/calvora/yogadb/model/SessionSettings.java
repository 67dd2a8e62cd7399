package com.calvora.yogadb.model;

/**
 * Plain holder for session settings. Setters store values as given with no range check, so volume,
 * repeatCount, restSeconds and delaySeconds may be zero or negative. colorHex is kept as an
 * unparsed string.
 */
public class SessionSettings {
    private String label;
    private int repeatCount;
    private int restSeconds;
    private int delaySeconds;
    private String backgroundMusic;
    private String voiceName;
    private int volume;
    private String colorHex;

    public int getRestSeconds() {
        return restSeconds;
    }

    public void setRestSeconds(int restSeconds) {
        this.restSeconds = restSeconds;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setBackgroundMusic(String backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public String getBackgroundMusic() {
        return backgroundMusic;
    }


    public String getVoiceName() {
        return voiceName;
    }

    public int getVolume() {
        return volume;
    }

    public String getColorHex() {
        return colorHex;
    }
}
