/*
 * Tests the sign-in SDK's register screen against the local server. Filling the form and clicking
 * register shows a progress dialog while the POST runs. Success hands the listener the result with
 * type 3 and closes the screen, while a taken account shows a message and the screen stays open.
 */
package net.quavavel.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.ixbetro.shell.Harness;

import net.quavavel.android.core.SdkController;
import net.quavavel.android.listener.LoginListener;
import net.quavavel.android.model.RegisterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuavavelActivityTest {
	/**
	 * Set by the login listener, so that tests can see what it was handed.
	 */
	private RegisterResult heard;
	private int heardType;

	/**
	 * Registers through the form, whose first three children are the account field, the password
	 * field and the register button. It returns once the register POST is logged and the progress
	 * dialog is gone.
	 */
	private QuavavelActivity register(String account) throws Exception {
		Harness.startServer();
		ShadowLog.clear();
		// The listener is set before the activity is created, so that a success during this call
		// is heard.
		SdkController.setLoginListener(new LoginListener() {
			@Override
			public void onLoginSuccess(RegisterResult result, int type) {
				heard = result;
				heardType = type;
			}
		});
		QuavavelActivity activity = Robolectric.setupActivity(QuavavelActivity.class);
		ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(account);
		((EditText) form.getChildAt(1)).setText("secret");
		form.getChildAt(2).performClick();
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		Harness.waitForLog("HttpConnection", "register");
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		return activity;
	}

	@Test
	public void registerSignsInAndCloses() throws Exception {
		QuavavelActivity activity = register("tanker");
		assertTrue(activity.registered);
		assertTrue(activity.isFinishing());
		assertEquals(3, heardType);
		assertEquals("tanker", heard.userName);
		assertTrue(heard.userId.matches("\\d+"));
	}

	@Test
	public void takenAccountShowsTheMessageAndStays() throws Exception {
		// The first call makes sure "taken" exists, whether or not an earlier test already
		// registered it on the same server. heard is cleared so the second call's result stands
		// alone.
		register("taken");
		heard = null;
		QuavavelActivity activity = register("taken");
		assertFalse(activity.isFinishing());
		assertNull(heard);
		// The server's message is "account taken", so this toast is text the screen picks for that
		// status.
		assertEquals("This account is already registered", ShadowToast.getTextOfLatestToast());
	}
}
