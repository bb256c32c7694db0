package app.guide;

import android.view.LayoutInflater;
import android.view.View;

/** A tip of a guide step, shown beside the highlighted view. */
public interface Component {
    View getView(LayoutInflater inflater);
}
