/*
 * Stand-in for the Flurry SDK's event record: its type code and the session it belongs to.
 */
package com.flurry.android;

final class j {

	final byte type;
	final String sessionId;

	j(byte type, String sessionId) {
		this.type = type;
		this.sessionId = sessionId;
	}
}
