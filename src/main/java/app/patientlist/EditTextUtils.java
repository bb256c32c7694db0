/*
 * Reads an EditText's current text with leading and trailing whitespace removed.
 */
package app.patientlist;

import android.widget.EditText;

public final class EditTextUtils {
    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
