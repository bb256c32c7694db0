/*
 * Builds the tip from the shared guide_tip layout, whose root must be a TextView, and fills in the
 * bottom-tab hint text.
 */
package app.components;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrenor.doctortodo.R;

import app.guide.Component;

/** The first-run guide's tip at the bottom tab bar. */
public class PrimaryGuideComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        TextView tip = (TextView) inflater.inflate(R.layout.guide_tip, null);
        tip.setText("点击底部标签切换病人列表、待办、笔记和医学工具");
        return tip;
    }
}
