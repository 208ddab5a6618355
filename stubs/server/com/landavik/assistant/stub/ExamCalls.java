/*
 * Part of the backend stand-in (see StubServer): the exam and article calls (exams by coach and date with their students, articles and submissions).
 */
package com.landavik.assistant.stub;

public class ExamCalls {

	ExamCalls(StubServer server) {
	}
}
