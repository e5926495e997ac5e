package com.telrora.stats;

/**
 * Base class for saved game records.
 */
public abstract class Record {

    /**
     * Writes the record's fields; readFrom must read them back in the same order.
     */
    public void writeTo(SaveFile f) {
    }

    public void readFrom(SaveFile f, SaveRecord r) {
    }
}
