/*
 * Part of the backend stand-in (see StubServer): the enrolment calls (coach card, class styles, card photos, red packets, share setting, enrolment channels, banner).
 */
package com.landavik.assistant.stub;

public class EnrollCalls {

	EnrollCalls(StubServer server) {
	}
}
