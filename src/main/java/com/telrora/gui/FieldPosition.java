/*
 * Holds one pitch spot as a pixel centre plus a position number, measures the straight-line
 * distance to a point, and gives the top-left corner of a cell centred on the spot.
 */
package com.telrora.gui;

final class FieldPosition {
	private int x = 0;
	private int y = 0;
	private short number = 33;
	
	public FieldPosition(int[] coordinates, short playerClass) {		
		// coordinates must hold at least two entries: x, then y, in pixels.
		this.x = coordinates[0];
		this.y = coordinates[1];
		number = playerClass;
	}
	
	public final double distanceTo(int x, int y) {
		// Example: from (100, 200) to the point (103, 204) the result is sqrt(9 + 16) = 5.0.
		return Math.sqrt((this.x-x)*(this.x-x) + (this.y-y)*(this.y-y));
	}

	public final short getNumber() {
		return this.number;
	}
	
	public final int getLeft() {
		return this.x - AufstellungView.cellWidth/2;
	}
	
	public final int getTop() {
		// Uses half of cellWidth, the same offset as getLeft.
		return this.y - AufstellungView.cellWidth/2;
	}
}
