/*
 * Reads and writes game saves kept as app files. loadAll opens each app file to build a list of
 * save records. loadSlot or saveSlot opens one slot, loads or writes its SaveRecord, and then
 * keeps the same stream open for the typed read and write methods. Callers such as Horse.load and
 * Horse.save then use those methods in a fixed order. close ends both streams. Each typed method
 * swallows its own exceptions.
 */
package com.telrora.stats;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

public final class SaveFile {
  protected DataOutputStream output;
  protected DataInputStream input;

  /**
   * A file that cannot be read as a save is skipped and the scan goes on. Records below
   * minimumScore are dropped.
   */
  public static Vector loadAll(Context context, float minimumScore) {
    Vector records = new Vector();
    String[] files = context.fileList();
    for (String fileName : files) {
      if (fileName != null) {
        try (FileInputStream inputStream = context.openFileInput(fileName)) {
          SaveRecord record = new SaveRecord();
          // The stamp is the file size in whole kilobytes, so a 2047-byte file gets 1.
          record.setStamp(inputStream.getChannel().size()/1024);
          record.load(inputStream);
          if (record.getScore()>=minimumScore)
            records.add((Object)record);
        } catch (Exception e) {
        }
      }
    }
    return records;
  }

  public final SaveRecord loadSlot(Context context, String slotName, boolean externalPath) {
    SaveRecord record = null;
    try {
      FileInputStream inputStream = (externalPath) ? new FileInputStream(slotName) : context.openFileInput(slotName);
      record = new SaveRecord();
      record.load(inputStream);
      // This wraps the stream after record.load has consumed its part, so the read methods
      // continue from that point. The stream stays open until close.
      input = new DataInputStream(inputStream);
    } catch (Exception e) {
      record = null;
    }
    return record;
  }

  public final boolean saveSlot(Context context, String slotName, SaveRecord record)
  {
    try {
      FileOutputStream outputStream = context.openFileOutput(slotName, 0);
      record.setPath(slotName);
      record.save(outputStream);
      // As in loadSlot, the typed write methods append after the record's own data on the same
      // open stream.
      output = new DataOutputStream(outputStream);
      return true;
    } catch (Exception e) {
    }
    // False when the slot could not be opened.
    return false;
  }

  public final long close() {
    long size = -1;

    try {
      if (input!=null) {
        input.close();
        input = null;
      }
      if (output!=null) {
        // This counts only bytes written through output, not those from record.save, divided down
        // to whole kilobytes. It stays -1 when no slot was saved.
        size = output.size()/1024;
        output.close();
        output = null;
      }
    } catch (Exception ignored) {
    }

    return size;
  }

  public final float readFloat() {
    float ret = 0;
    try {
      ret = input.readFloat();
    } catch (Exception ignored) {
    }
    return ret;
  }

  public final String readLine() {
    String ret = null;
    try {
      ret = input.readLine();
    } catch (Exception ignored) {
    }
    return ret;
  }

  public final int readInt() {
    int ret = 0;
    try {
      ret = input.readInt();
    } catch (Exception ignored) {
    }
    return ret;
  }

  /**
   * Any failure, including end of file or no open slot, yields 0, which a caller cannot tell apart
   * from a stored 0.
   */
  public final short readShort() {
    short ret = 0;
    try {
      ret = input.readShort();
    } catch (Exception ignored) {
    }
    return ret;
  }

  public final void writeFloat(float val) {
    try {
      output.writeFloat(val);
    } catch (Exception ignored) {
    }
  }

  public final void writeInt(int val) {
    try {
      output.writeInt(val);
    } catch (Exception ignored) {
    }
  }

  public final void writeBoolean(boolean val) {
    try {
      output.writeBoolean(val);
    } catch (Exception ignored) {
    }
  }

  public final void writeShort(short val) {
    try {
      output.writeShort(val);
    } catch (Exception ignored) {
    }
  }

  public final void writeString(String val) {
    try {
      // Each char is written as one byte, followed by a newline so that readLine stops at the end
      // of the string.
      output.writeBytes(val+"\n");
    } catch (Exception ignored) {
    }
  }

  public final boolean readBoolean() {
    boolean ret = false;
    try {
      ret = input.readBoolean();
    } catch (Exception ignored) {
    }
    return ret;
  }
}
