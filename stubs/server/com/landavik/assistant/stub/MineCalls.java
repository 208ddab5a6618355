/*
 * Part of the backend stand-in (see StubServer): the home, mine and message calls (profile, shares, messages, version, location, phone change).
 */
package com.landavik.assistant.stub;

public class MineCalls {

	MineCalls(StubServer server) {
	}
}
