/*
 * Holds one list row. The title, duration text, colour and ringtonePosition are fixed at
 * construction. The isPlaying flag is the only mutable field: MenuAdapter flips it on each play or
 * pause tap and reads it back to choose the card's icon.
 */
package com.belrelia.ringtones.nepalisong.mp3.nepaliringtone;

public class MenuModel {

    private final String title;
    private boolean isPlaying;
    private final int ringtonePosition;
    private final String duration;
    private final int color;

    public MenuModel(String title, boolean isPlaying, int ringtonePosition, String duration, int color) {
        this.title = title;
        this.isPlaying = isPlaying;
        this.ringtonePosition = ringtonePosition;
        this.duration = duration;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setisPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public int getRingtonePosition() {
        return ringtonePosition;
    }

    public String getDuration() {
        return duration;
    }

    public int getColor() {
        return color;
    }
}
