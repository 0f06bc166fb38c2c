package unnamed;

import android.widget.EditText;

/**
 * LostPassActivitY's keypad: puts a digit at the end of a field and moves the caret there.
 */
public final class KeypadInput {

    public static void appendDigit(CharSequence text, String digit, EditText field) {
        field.setText(text.toString() + digit);
    }

    public static void updateCursor(EditText field) {
        field.setSelection(field.getText().length());
    }
}
