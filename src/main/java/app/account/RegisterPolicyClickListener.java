/*
 * Opens the shared agreement dialog over the register screen whenever the view this listener is
 * set on is clicked.
 */
package app.account;

import android.view.View;

import com.ralrenor.doctortodo.mainmenu.account.RegisterActivity;

import app.listeners.AgreementDialog;

public class RegisterPolicyClickListener implements View.OnClickListener {
    public final RegisterActivity activity;

    public RegisterPolicyClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AgreementDialog.showAgreementDialog( activity);
    }
}
