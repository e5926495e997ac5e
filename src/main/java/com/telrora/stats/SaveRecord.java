/*
 * Describes one save slot: title, subtitle, file path, date and a float score.
 * GameSession.readState uses the score as the threshold for its optional fields. load and save
 * stream date, title, subtitle, path and score in that order, so the two must change together.
 * compareTo sorts records newest first, and toString builds the slot's label.
 */
package com.telrora.stats;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

public final class SaveRecord implements Comparable {
    private String path = "";
    private String title = "";
    private String subtitle = "";
    private Date date = new Date();
    /**
     * Stays -1 until set or loaded, which is below every threshold checked in
     * GameSession.readState.
     */
    private float score = -1.0f;
    /**
     * Neither written by save nor read by load.
     */
    private long stamp = -1;

    public final float getScore() {
        return this.score;
    }

    public final void setScore(float score) {
        this.score = score;
    }

    public final void setStamp(long stamp) {
        this.stamp = stamp;
    }

    /**
     * Any read error is printed and swallowed. Fields read before the failure keep their new
     * values and the rest keep their old ones. The stream is not closed here.
     */
    public final void load(FileInputStream fis) {
        try {
            DataInputStream dis = new DataInputStream(fis);
            this.date = new Date(dis.readLong());
            this.title = dis.readUTF();
            this.subtitle = dis.readUTF();
            this.path = dis.readUTF();
            this.score = dis.readFloat();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void save(FileOutputStream fos) {
        try {
            DataOutputStream dos = new DataOutputStream(fos);
            // The date goes out as epoch milliseconds, matching readLong in load.
            dos.writeLong(this.date.getTime());
            dos.writeUTF(this.title);
            dos.writeUTF(this.subtitle);
            dos.writeUTF(this.path);
            dos.writeFloat(this.score);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setDate(Date date) {
        this.date = date;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        SaveRecord other = (SaveRecord) obj;
        if (other == null) {
            return 0;
        }
        // Newer dates sort first; equal dates and a null argument compare equal.
        return other.date.compareTo(this.date);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Style 3 is DateFormat.SHORT, used for both the date and the time.
        DateFormat df = DateFormat.getDateTimeInstance(3, 3);
        return this.title + " | " + this.subtitle + " | " + df.format(this.date);
    }
}
