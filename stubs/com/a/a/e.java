/*
 * Stand-in for the colour picker library that the app was built with (not served by any registry
 * reached here): a small working replacement written from the app's calls.
 * Listener told of each colour that a touch selects on the wheel.
 */
package com.a.a;

public interface e {
    void a(int color);
}
