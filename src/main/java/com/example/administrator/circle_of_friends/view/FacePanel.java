/*
 * Edits the text of the activity's noteprescription EditText at the cursor whenever a face key
 * arrives.
 */
package com.example.administrator.circle_of_friends.view;

import android.app.Activity;
import android.text.Editable;
import android.widget.EditText;

import com.evdanix.kj.kjb.util.DisplayUtils;
import com.example.administrator.circle_of_friends.R;

/** Puts the faces tapped in the face pager into the text being written; the delete key takes back a face or a character. */
public class FacePanel {
    private final EditText edit;

    public FacePanel(Activity activity) {
        this.edit = (EditText) activity.findViewById(R.id.noteprescription);
    }

    public void onFace(String key) {
        Editable editable = edit.getText();
        // Clamping turns a selection start of -1 (no cursor) into 0 and a value past the end into
        // the length.
        int index = Math.max(0, Math.min(edit.getSelectionStart(), editable.length()));
        if ("R.drawable.face_delete".equals(key)) {
            // Delete removes four characters as one face when the fourth before the cursor is '['.
            // For example, with the cursor at 10 and '[' at 6, it deletes 6 to 10; otherwise it
            // deletes one character.
            if (index >= 4 && editable.charAt(index - 4) == '[') {
                editable.delete(index - 4, index);
            } else if (index > 0) {
                editable.delete(index - 1, index);
            }
        } else {
            // The key selects an entry in showTabIds, and the span built from it is inserted at
            // the cursor.
            editable.insert(index, DisplayUtils.toFaceSpan(DisplayUtils.showTabIds.get(key), edit.getContext()));
        }
    }
}
