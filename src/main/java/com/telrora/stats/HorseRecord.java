package com.telrora.stats;

import java.util.HashMap;
import java.util.Vector;

/**
 * Starts inactive, with -1 in minute, type, minValue and maxValue, and empty collections.
 */
public final class HorseRecord {
  public short minute;
  public short type;
  public boolean active;
  public short minValue;
  public short maxValue;
  public Vector events;
  public HashMap lookup;

  public HorseRecord()
  {
    minute = -1;
    type = -1;
    active = false;
    minValue = -1; maxValue = -1;
    events = new Vector();
    lookup = new HashMap();
  }
}
