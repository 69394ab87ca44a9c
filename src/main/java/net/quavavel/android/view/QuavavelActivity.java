/*
 * Shows a registration form built in code, with account and password fields and a button. Pressing
 * the button shows a progress dialog and starts SdkController.register with a
 * RegisterActivityListener bound to this activity. dismissLoading, showMessage and registered are
 * package-private, so other classes in this package can reach them.
 */
package net.quavavel.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.quavavel.android.core.SdkController;

public class QuavavelActivity extends Activity {
  boolean registered;
  private ProgressDialog loading;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final EditText account = new EditText(this);
    account.setHint("Account");
    final EditText password = new EditText(this);
    password.setHint("Password");
    // Masks the password as it is typed.
    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    Button register = new Button(this);
    register.setText("Register");
    register.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each press replaces the dialog reference, so dismissLoading closes only the most recent
        // dialog.
        loading = ProgressDialog.show(QuavavelActivity.this, "", "Loading...");
        SdkController.register(account.getText().toString(), password.getText().toString(), new RegisterActivityListener(QuavavelActivity.this));
      }
    });
    LinearLayout form = new LinearLayout(this);
    form.setOrientation(LinearLayout.VERTICAL);
    form.addView(account);
    form.addView(password);
    form.addView(register);
    setContentView(form);
  }

  void dismissLoading() {
    // loading is set only by a button press, so this needs a press to have happened first.
    loading.dismiss();
  }

  void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }
}
