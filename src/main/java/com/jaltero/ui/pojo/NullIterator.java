/*
 * Stands for an empty collection. hasNext() is always false, so loops end at once, and next()
 * throws as the Iterator contract requires.
 */
package com.jaltero.ui.pojo;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over nothing, for leaves of the channel tree.
 */
public class NullIterator implements Iterator {
	@Override
	public boolean hasNext() {
		return false;
	}

	@Override
	public Object next() {
		throw new NoSuchElementException();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
