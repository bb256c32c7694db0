/*
 * Builds the tip view for the guide: it inflates guide_tip without a parent, so the layout's root
 * parameters are dropped, then sets the add-patient hint.
 */
package guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrenor.doctortodo.R;

import app.guide.Component;

/** The first-run guide's tip at the add button. */
public class AddPatientComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        TextView tip = (TextView) inflater.inflate(R.layout.guide_tip, null);
        tip.setText("点击这里添加病人");
        return tip;
    }
}
