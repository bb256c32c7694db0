/*
 * Turns a tapped name back into a ColorType by matching its name, then stores that type's id as
 * the patient's ybType and shows its name.
 */
package app.patient.listeners;

import android.content.DialogInterface;

import app.todo.model.ColorType;

public final class YbtypeChoiceListener implements DialogInterface.OnClickListener {
    public final String[] options;

    public final YbtypeDialogListener owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // options is the array the dialog was built from, so which indexes into it. The name
        // lookup takes the first match, so duplicate names always resolve to the earliest option.
        String selectedName = options[which];
        for (int i = 0; i < owner.activity.ybtypeOptions.size(); i++) {
            if (owner.activity.ybtypeOptions.get(i).name.equals(selectedName)) {
                ColorType colorType = owner.activity.ybtypeOptions.get(i);
                owner.activity.patient.ybType = colorType.id;
                owner.activity.ybtypeView.setText(colorType.name);
                break;
            }
        }
        dialog.dismiss();
    }

    public YbtypeChoiceListener(YbtypeDialogListener owner, String[] options) {
        this.owner = owner;
        this.options = options;
    }
}
