/*
 * Pairs a display label with a short id; equality looks only at id, and toString returns the
 * label, so list widgets show the label.
 */
package com.telrora.gui;

final class NamedIdItem
{
	String label;
	short id;
	
	public NamedIdItem(String label, short id)
	{
		this.label = label;
		this.id = id;
	}
	
	/**
	 * Leaves label null, so toString returns null, while equals still matches any item with the
	 * same id.
	 */
	public NamedIdItem(short id)
	{
		this.id = id;
	}
	
	public final boolean equals(Object other)
	{
		return (other instanceof NamedIdItem && ((NamedIdItem) other).id == id);
	}
	
	public final String toString()
	{
		return label;
	}
}
