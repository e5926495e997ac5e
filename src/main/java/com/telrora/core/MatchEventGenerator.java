package com.telrora.core;
public class MatchEventGenerator {
  public void generateAllEvents(com.telrora.stats.Pair p) {}
  public void updateTeamStats(com.telrora.stats.Pair p) {}
  public void start(com.telrora.stats.Pair p) {}
  public boolean isRunning() { return false; }
  public java.util.Vector generateNextEvents(com.telrora.stats.Pair p) { return new java.util.Vector(); }
  public short getCurrentMinute() { return 0; }
}
