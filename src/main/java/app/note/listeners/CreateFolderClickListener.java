/*
 * Builds and shows the folder-creation dialog on each click: the alert layout is inflated and its
 * views found, the soft keyboard is opened on the name field after an 800 ms delay, cancel is
 * wired to SwitchClickListener with the value 1, and save to CreateFolderConfirmListener, which
 * gets the same dialog so it can dismiss it after a successful insert.
 */
package app.note.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.listeners.AppUtils;
import app.listeners.SwitchClickListener;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.note.FolderExploreActivity;

import java.util.Objects;

public class CreateFolderClickListener implements View.OnClickListener {
  public final FolderExploreActivity activity;

  public CreateFolderClickListener(FolderExploreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    final FolderExploreActivity folderExploreActivity = Objects.requireNonNull(activity);
    AlertDialog dialog = new AlertDialog.Builder(folderExploreActivity).create();
    View alertView = View.inflate(folderExploreActivity, R.layout.layout_alert_note_create_folder, null);
    TextView title = alertView.findViewById(R.id.title);
    EditText folderNameEdt = alertView.findViewById(R.id.edittext);
    AppUtils.showSoftInputDelayed(folderNameEdt, 800);
    Button cancel = alertView.findViewById(R.id.btn_cancel);
    Button save = alertView.findViewById(R.id.btn_save);
    cancel.setOnClickListener(new SwitchClickListener(dialog, 1));
    save.setOnClickListener(new CreateFolderConfirmListener(folderExploreActivity, folderNameEdt, dialog));
    // The inflated view is attached before show so the dialog opens with its content in place.
    dialog.setView(alertView);
    // An outside tap cannot close the dialog while the name is being typed.
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }
}
