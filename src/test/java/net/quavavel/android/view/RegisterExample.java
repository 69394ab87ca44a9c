/*
 * Runs one registration against the stub server without assertions, printing what the listener is
 * handed and whether the screen closed.
 */
package net.quavavel.android.view;

import android.view.ViewGroup;
import android.widget.EditText;

import net.quavavel.android.core.SdkController;
import net.quavavel.android.listener.LoginListener;
import net.quavavel.android.model.RegisterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.GameServer;

/** The caller's part of the sign-in SDK: hear the login, open the register screen, register. */
@RunWith(RobolectricTestRunner.class)
public class RegisterExample {
  @Test
  public void register() throws Exception {
    GameServer.start();
    // Set before the activity is created, so that the success callback is heard.
    SdkController.setLoginListener(new LoginListener() {
      @Override
      public void onLoginSuccess(RegisterResult result, int type) {
        System.out.println("onLoginSuccess userId=" + result.userId + " userName=" + result.userName + " token=" + result.token + " type=" + type);
      }
    });
    QuavavelActivity activity = Robolectric.setupActivity(QuavavelActivity.class);
    ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    ((EditText) form.getChildAt(0)).setText("player1");
    ((EditText) form.getChildAt(1)).setText("secret");
    form.getChildAt(2).performClick();
    // Polls up to 50 times. Each pass sleeps 100 ms so the register POST can finish, then runs the
    // main looper's pending tasks, and the loop stops early once the screen is finishing.
    for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    // If the running server already holds player1, the register fails and this prints "not
    // registered".
    System.out.println(activity.isFinishing() ? "registered, screen closed" : "not registered");
  }
}
