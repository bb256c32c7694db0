/*
 * A View with no drawing, layout or input code of its own.
 */
package app.ui.tabs;

import android.content.Context;
import android.view.View;

public class BlankView extends View {

	public BlankView(Context context) {
		super(context);
	}

}
