/*
 * Stand-in for the colour picker library com.flask.colorpicker that the app was built with (served
 * only by JitPack, which is not reached here): a small working replacement written from the
 * app's calls.
 * Listener of the picker dialog's positive button.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
