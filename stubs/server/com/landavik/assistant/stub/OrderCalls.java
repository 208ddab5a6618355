/*
 * Part of the backend stand-in (see StubServer): the order-taking calls (orders, grab records, history, evaluations, trial lessons, course packages, account).
 */
package com.landavik.assistant.stub;

public class OrderCalls {

	OrderCalls(StubServer server) {
	}
}
