/*
 * Lets every node of the channel tree be walked through an iterator.
 */
package com.jaltero.ui.pojo;

import java.util.Iterator;

/**
 * Composite node of the channel tree; a leaf (Channel) returns a NullIterator.
 */
public abstract class ChannelComponent {
	public abstract Iterator createIterator();
}
