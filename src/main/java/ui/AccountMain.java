package ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.reader.app.R;

/**
 * Signs in with a username and password; a successful sign-in closes with the refresh result.
 */
public class AccountMain extends Activity {

    Context context;
    EditText usernameEdit;
    EditText passwordEdit;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_main);
        context = this;
        usernameEdit = (EditText) findViewById(R.id.username_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        passwordEdit.setOnEditorActionListener(new AccountMainEditorListener(this));
        findViewById(R.id.sign_in_button).setOnClickListener(new AccountMainClickListener(this));
        findViewById(R.id.create_account_button).setOnClickListener(new OpenCreateAccountListener(this));
    }

    void signIn() {
        progressDialog = ProgressDialog.show(this, getString(R.string.sign_in), getString(R.string.progress_message));
        new LoginTask(this).execute(new String[]{usernameEdit.getText().toString(), passwordEdit.getText().toString()});
    }

    /** An account created and kept from here counts as signed in. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_FIRST_USER) {
            setResult(RESULT_FIRST_USER, data);
            finish();
        }
    }
}
