/*
 * Runs when the dialog button it is attached to is pressed. It deletes the activity's current
 * record by recordId through the DAO, then finishes the activity with a result.
 */
package app.galnelio;

import android.content.DialogInterface;

import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final GalnelioActivity.DeleteRecordListener owner;

    public DeleteConfirmListener(GalnelioActivity.DeleteRecordListener owner) { this.owner = owner; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GalnelioActivity activity = owner.getActivity();
        activity.recordDao.delete(activity.recordId);
        owner.getActivity().finishWithResult();
    }
}
