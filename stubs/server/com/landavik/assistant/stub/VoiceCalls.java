/*
 * Part of the backend stand-in (see StubServer): the teaching voice calls (lesson-2 and lesson-3 voice lines, routes with their points, the red-paper banner).
 */
package com.landavik.assistant.stub;

public class VoiceCalls {

	VoiceCalls(StubServer server) {
	}
}
