/*
 * Builds the tip from the shared guide_tip layout, whose root must be a TextView for the cast. The
 * text points the user to the drawer menu.
 */
package app.components;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrenor.doctortodo.R;

import app.guide.Component;

/** The first-run guide's tip at the toolbar's drawer icon. */
public class NavigationIconGuideComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        TextView tip = (TextView) inflater.inflate(R.layout.guide_tip, null);
        tip.setText("点击这里打开菜单：账号、设置、归档和备份");
        return tip;
    }
}
