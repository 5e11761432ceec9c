/*
 * Stand-in for db4o's exception: thrown when a database file is opened while it is already open.
 */
package com.db4o.ext;

public class DatabaseFileLockedException extends RuntimeException {

	public DatabaseFileLockedException(String fileName) {
		super(fileName);
	}
}
