/*
 * Gives a view a circular outline for clipping or shadows, with its size taken from the fab_size
 * dimension resource.
 */
package app.patient.listeners;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.patient.PatientDataActivity;

public class CircleOutlineProvider extends ViewOutlineProvider {
    public final PatientDataActivity activity;

    public CircleOutlineProvider(PatientDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The oval uses the resource size from the top-left corner, not the view's own bounds, so
        // a view of another size gets an offset or cropped circle.
        int size = this.activity.getResources().getDimensionPixelSize(R.dimen.fab_size);
        outline.setOval(0, 0, size, size);
    }
}
