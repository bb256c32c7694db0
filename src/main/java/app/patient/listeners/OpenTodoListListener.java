package app.patient.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.patient.PatientDataActivity;
import com.ralrenor.doctortodo.todo.TodoListActivity;

public class OpenTodoListListener implements View.OnClickListener {
    public final PatientDataActivity activity;

    public OpenTodoListListener(PatientDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, TodoListActivity.class);
        intent.putExtra("list_type", 3);
        intent.putExtra("list_id", this.activity.patientId);
        // Request code 10 marks this result in onActivityResult.
        this.activity.startActivityForResult(intent, 10);
    }
}
