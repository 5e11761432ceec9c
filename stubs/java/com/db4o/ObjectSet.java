/*
 * Stand-in for db4o's query result: the stored objects that matched, in storage order.
 */
package com.db4o;

import java.util.Iterator;
import java.util.List;

public class ObjectSet {

	private final List<Object> matches;
	private final Iterator<Object> iterator;

	ObjectSet(List<Object> matches) {
		this.matches = matches;
		this.iterator = matches.iterator();
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	public Object next() {
		return iterator.next();
	}

	public int size() {
		return matches.size();
	}
}
