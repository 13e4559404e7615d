/*
 * Stand-in for the colour picker library com.flask.colorpicker that the app was built with (served
 * only by JitPack, which is not reached here): a small working replacement written from the
 * app's calls.
 * Listener told of each colour that a touch selects on the wheel.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
