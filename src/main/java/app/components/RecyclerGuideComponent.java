/*
 * Builds the tip from the shared guide_tip layout, whose root must be a TextView, and fills in the
 * patient-row hint text.
 */
package app.components;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrenor.doctortodo.R;

import app.guide.Component;

/** The first-run guide's tip at the first patient row. */
public class RecyclerGuideComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        TextView tip = (TextView) inflater.inflate(R.layout.guide_tip, null);
        tip.setText("点击病人查看详情，长按可编辑或归档");
        return tip;
    }
}
