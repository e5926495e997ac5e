package com.telrora.stats;

/**
 * Base class for saved game records.
 */
public abstract class Record {
}
