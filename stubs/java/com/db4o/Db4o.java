/*
 * Stand-in for the db4o object database (not served by any registry): a small working
 * replacement that keeps the stored objects in the named file, written by XStream.
 */
package com.db4o;

public class Db4o {

	public static ObjectContainer openFile(String fileName) {
		return new ObjectContainer(fileName);
	}
}
