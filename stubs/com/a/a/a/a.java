/*
 * Stand-in for the colour picker library that the app was built with (not served by any registry
 * reached here): a small working replacement written from the app's calls.
 * Listener of the picker dialog's positive button.
 */
package com.a.a.a;

import android.content.DialogInterface;

public interface a {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
