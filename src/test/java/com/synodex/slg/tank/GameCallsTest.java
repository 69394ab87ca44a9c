/*
 * Tests each call the game makes into the shell through ToCallShell, with a fresh activity
 * launched by Harness before every test. The calls covered are guest sign-in through the channel
 * SDK, the role report, payment with orders made by the server, gold use, the floating view on
 * pause and resume, and release on finish. Checks read the log lines of the SDK and analytics
 * stubs, the toasts, and the calls the game received.
 */
package com.synodex.slg.tank;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.kkk.commonsdk.CommonSdkManger;

import com.ixbetro.shell.Harness;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.listener.ToCallShell;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
	/**
	 * The order carries youmi, money 6 and gold 60. A Pay without youmi never reaches the server,
	 * as payWithoutYoumiIsNotOpen shows.
	 */
	private static final String ORDER = "{\"youmi\":\"1\",\"money\":\"6\",\"gold\":\"60\"}";
	private ActivityController<Ixbetro_YouMiActivity> controller;
	private Ixbetro_YouMiActivity activity;

	@Before
	public void launch() throws Exception {
		controller = Harness.launch();
		activity = controller.get();
	}

	@Test
	public void loginSignsInTheGuestAndLoginCompletedKeepsTheIds() throws Exception {
		Harness.call(ToCallShell.Login, "");
		// The stub's guest login reaches the game as userId, userName and a positive tstamp.
		JSONObject login = new JSONObject(Harness.received(ToCallGame.Login).get(0));
		assertTrue(login.getString("userId").startsWith("guest"));
		assertEquals("Guest", login.getString("userName"));
		assertTrue(login.getLong("tstamp") > 0);

		// LoginCompleted keeps the serverId parsed to the int 2 and the identityId as it is given.
		Harness.call(ToCallShell.LoginCompleted, "{\"userId\":\"u1\",\"serverId\":\"2\",\"identityId\":\"r9\"}");
		assertEquals(2, activity.getServerId());
		assertEquals("r9", activity.getIdentityId());
	}

	@Test
	public void loginErrorShowsTheWaitViewAndSignsInAgain() {
		Harness.call(ToCallShell.LoginError, "");
		// The wait view is the last child added to the frame under android.R.id.content. After
		// LoginError it is hidden again once the shell has signed in again, which sends Login to
		// the game once.
		ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		View waitView = frame.getChildAt(frame.getChildCount() - 1);
		assertEquals("请稍候...", ((TextView) waitView).getText().toString());
		assertEquals(View.GONE, waitView.getVisibility());
		assertEquals(1, Harness.received(ToCallGame.Login).size());
	}

	@Test
	public void loginCompletedWithGameReportsTheRole() throws Exception {
		// Waits for the server list, so that server id 2 can be named "Server 2" in the report.
		Harness.waitForLog("PreLoad", "requestServerList SC_OK");
		Harness.call(ToCallShell.LoginCompleted, "{\"userId\":\"u1\",\"serverId\":\"2\",\"identityId\":\"r9\"}");
		Harness.call(ToCallShell.LoginCompletedWithGame, "{\"playerName\":\"Tank\",\"lvl\":\"7\"}");
		// roleId comes from LoginCompleted's identityId, servceId and servceName from its serverId
		// and the list, and roleName and roleLevel from playerName and lvl.
		assertTrue(Harness.log("CommonSdkManger").contains("sendExtendData {roleLevel=7, roleId=r9, roleName=Tank, servceId=2, servceName=Server 2}"));
	}

	@Test
	public void payWithoutYoumiIsNotOpen() {
		Harness.call(ToCallShell.Pay, "{\"money\":\"6\",\"gold\":\"60\"}");
		assertEquals("当前充值功能尚未开放，感谢您的关注！", ShadowToast.getTextOfLatestToast());
		// Without youmi the shell shows the not-open toast and posts no createOrder.
		assertFalse(Harness.log("HttpConnection").contains("createOrder"));
	}

	@Test
	public void payCreatesAnOrderForTheChargeViewAndUnpaidIsNotCounted() throws Exception {
		Harness.call(ToCallShell.Pay, ORDER);
		Harness.waitForLog("CommonSdkManger", "showChargeView");
		// amount=600 is money 6 times 100. callBackInfo is all digits, matching the order id the
		// stub server builds from the current milliseconds and a counter. The stub answers unpaid
		// by default.
		assertTrue(Harness.log("CommonSdkManger").matches("(?s).*showChargeView \\{amount=600, .*callBackInfo=\\d+\\} paid=false.*"));
		// An unpaid charge must not be counted in analytics.
		assertFalse(Harness.log("UMGameAgent").contains("pay"));
	}

	@Test
	public void paidChargeIsCounted() throws Exception {
		// paid is static in the stub, so the finally block resets it, or later tests would be
		// charged as paid.
		CommonSdkManger.setPaid(true);
		try {
			Harness.call(ToCallShell.Pay, ORDER);
			// A paid charge is counted as money 6 and gold 60 from source 1.
			Harness.waitForLog("UMGameAgent", "pay money=6 gold=60 source=1");
		} finally {
			CommonSdkManger.setPaid(false);
		}
	}

	@Test
	public void refusedOrderShowsItsReason() throws Exception {
		// Without money the server answers code 1, and its desc is shown as the toast. No charge
		// view opens.
		Harness.call(ToCallShell.Pay, "{\"youmi\":\"1\",\"gold\":\"60\"}");
		Harness.waitForLog("HttpConnection", "createOrder");
		assertEquals("money or gold is missing", ShadowToast.getTextOfLatestToast());
		assertFalse(Harness.log("CommonSdkManger").contains("showChargeView"));
	}

	@Test
	public void consumeGoldReachesTheSdkAndAnalytics() {
		// The string "5" reaches the SDK as 5 golds and analytics as a single buy at price 5.
		Harness.call(ToCallShell.ConsumeGold, "5");
		assertTrue(Harness.log("CommonSdkManger").contains("setGolds 5"));
		assertTrue(Harness.log("UMGameAgent").contains("buy item=金币消耗 number=1 price=5"));
	}

	@Test
	public void flowViewFollowsPauseAndResumeAfterSignIn() {
		// After sign-in, pausing hides the floating view and resuming shows it again, so these are
		// the last two SDK lines. Analytics must see onPause before onResume.
		Harness.call(ToCallShell.Login, "");
		controller.pause().resume();
		assertTrue(Harness.log("CommonSdkManger").endsWith("controlFlowView false\ncontrolFlowView true\n"));
		assertTrue(Harness.log("UMGameAgent").matches("(?s).*onPause .*onResume .*"));
	}

	@Test
	public void finishReleasesTheShell() {
		// Finishing and destroying releases the SDK exactly once, as the last SDK line. Afterwards
		// ConsumeGold no longer reaches the SDK, and the screen receiver logs nothing.
		activity.finish();
		controller.destroy();
		String log = Harness.log("CommonSdkManger");
		assertTrue(log.endsWith("DoRelease\n"));
		assertEquals(log.indexOf("DoRelease"), log.lastIndexOf("DoRelease"));
		Harness.call(ToCallShell.ConsumeGold, "3");
		assertFalse(Harness.log("CommonSdkManger").contains("setGolds"));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(getMainLooper()).idle();
		assertEquals("", Harness.log("ScreenStatusListener"));
	}
}
