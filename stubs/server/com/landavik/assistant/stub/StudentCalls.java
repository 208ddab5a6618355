/*
 * Part of the backend stand-in (see StubServer): the student calls (students per coach with stage, pin and order, enquiries, search).
 */
package com.landavik.assistant.stub;

public class StudentCalls {

	StudentCalls(StubServer server) {
	}
}
