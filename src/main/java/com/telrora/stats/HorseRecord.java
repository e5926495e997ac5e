package com.telrora.stats;

import java.util.HashMap;
import java.util.Vector;

/**
 * Starts inactive, with -1 in rank, horseId, minValue and maxValue, and empty collections.
 */
public final class HorseRecord {
  public short rank;
  public short horseId;
  public boolean active;
  public short minValue;
  public short maxValue;
  public Vector events;
  public HashMap lookup;

  public HorseRecord()
  {
    rank = -1;
    horseId = -1;
    active = false;
    minValue = -1; maxValue = -1;
    events = new Vector();
    lookup = new HashMap();
  }
}
