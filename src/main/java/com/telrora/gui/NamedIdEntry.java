/*
 * Pairs a name with a short id. Equality compares only the id, and toString yields the name.
 */
package com.telrora.gui;

final class NamedIdEntry {

    String name;
    short id;

    public NamedIdEntry(String s, short i) {
        name = s;
        id = i;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof NamedIdEntry)
            && ((NamedIdEntry) obj).id == id;
    }

    public final String toString() {
        return name;
    }
}
