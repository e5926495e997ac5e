/*
 * Pairs a display name with a selected flag, stored as given.
 */
package com.telrora.gui;

final class NamedFlagEntry {

    String name;
    boolean isSelected;

    public NamedFlagEntry(String s, boolean flag) {
        name = s;
        isSelected = flag;
    }
}
