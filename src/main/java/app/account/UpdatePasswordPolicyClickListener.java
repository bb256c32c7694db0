/*
 * Opens the shared agreement dialog over the update-password screen whenever the view this
 * listener is set on is clicked; the clicked view is ignored.
 */
package app.account;

import android.view.View;

import com.ralrenor.doctortodo.mainmenu.account.UpdatePasswordActivity;

import app.listeners.AgreementDialog;

public class UpdatePasswordPolicyClickListener implements View.OnClickListener {
    public final UpdatePasswordActivity activity;

    public UpdatePasswordPolicyClickListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AgreementDialog.showAgreementDialog( activity);
    }
}
