package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.reader.app.R;

/**
 * Creates an account on the server; afterwards it asks whether to keep the credentials.
 */
public class AccountCreate extends Activity {

    Context context;
    EditText usernameEdit;
    EditText passwordEdit;
    EditText emailEdit;
    CheckBox newsletterOptIn;
    CheckBox partnerOptIn;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_create);
        context = this;
        usernameEdit = (EditText) findViewById(R.id.username_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        emailEdit = (EditText) findViewById(R.id.email_edit);
        newsletterOptIn = (CheckBox) findViewById(R.id.newsletter_opt_in);
        partnerOptIn = (CheckBox) findViewById(R.id.partner_opt_in);
        passwordEdit.setOnEditorActionListener(new AccountCreateEditorListener(this));
    }

    void createAccountNoSave() {
        progressDialog = ProgressDialog.show(this, getString(R.string.create_account), getString(R.string.progress_message));
        new CreateAccountTask(this, this, usernameEdit.getText().toString(), passwordEdit.getText().toString(),
                emailEdit.getText().toString(), "").execute();
    }

    /** The account exists: asks whether to keep its credentials on this device. */
    void createAccountSave() {
        new AlertDialog.Builder(this).setMessage(R.string.account_created_message)
                .setPositiveButton(R.string.ok, new SaveCredentialsListener(this))
                .setNegativeButton(R.string.cancel, new AccountCreateCancelListener(this)).create().show();
    }

    void createAccountFailure() {
        new AlertDialog.Builder(this).setMessage(R.string.account_failed)
                .setPositiveButton(R.string.ok, new AccountCreateDialogListener(this)).create().show();
    }
}
