/*
 * Drives the login screen against the stub server from the base test. A new number and a stored
 * user both reach the main tab, with their details copied into the shared "mine" model. A wrong
 * SMS code leaves the login screen open and starts no activity.
 */
package com.landavik.assistant.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.landavik.assistant.App;
import com.landavik.assistant.AppTest;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.stub.UserCalls;
import com.landavik.assistant.util.SystemUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

	@Test
	public void newUserLogsInWithTheSmsCode() {
		MainTabActivity main = login("13800000001");
		UserCalls.User user = server.users.byTel.get("13800000001");
		assertNotNull(main);
		assertEquals("13800000001", ((Mine) App.get("mine")).getTel());
		assertEquals(user.openid, new SystemUtil(main).showOpenID());
	}

	@Test
	public void existingUserGetsTheirSavedDetails() {
		server.users.add("13800000002").name = "王教练";
		login("13800000002");
		assertEquals("王教练", ((Mine) App.get("mine")).getName());
		// The saved name must come from exactly one getUserInfoByOpenid request, so a repeated
		// fetch during login breaks the count.
		assertEquals(1, server.log.stream().filter("User/getUserInfoByOpenid"::equals).count());
	}

	@Test
	public void wrongCodeIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, "13800000003");
		click(login, R.id.login_check);
		// Requesting the code runs in the background, so the test waits until the stub has issued
		// a code for this number; the refusal then relies on "0000" differing from that code.
		waitFor(() -> server.users.codes.containsKey("13800000003"));
		settle();
		type(login, R.id.login_password, "0000");
		click(login, R.id.login_submit);
		settle();
		assertEquals("验证码错误", toast());
		assertFalse(login.isFinishing());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
