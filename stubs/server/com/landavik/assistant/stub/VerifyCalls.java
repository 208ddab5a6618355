/*
 * Part of the backend stand-in (see StubServer): the coach verification calls (step, step-1 fields, regions, document images, review).
 */
package com.landavik.assistant.stub;

public class VerifyCalls {

	VerifyCalls(StubServer server) {
	}
}
