/*
 * Stand-in for the colour picker library that the app was built with (not served by any registry
 * reached here): a small working replacement written from the app's calls.
 * Builder of the colour picker dialog.
 */
package com.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.a.a.c_2;
import com.a.a.e;

public class b {

    private final Context context;
    private final int theme;
    private String title;
    private int initialColor;
    private int density = 12;
    private e listener = new e() {
        @Override
        public void a(int color) {
        }
    };
    private String positiveText;
    private a positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private b(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public static b a(Context context, int theme) {
        return new b(context, theme);
    }

    public b a(String title) {
        this.title = title;
        return this;
    }

    public b a(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /** Only the flower wheel exists. */
    public b a(c_2.a wheelType) {
        return this;
    }

    public b b(int density) {
        this.density = density;
        return this;
    }

    public b a(e listener) {
        this.listener = listener;
        return this;
    }

    public b a(String text, a listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog a() {
        final c_2 colorView = new c_2(context, density, initialColor, listener);
        return new AlertDialog.Builder(context, theme)
                .setTitle(title)
                .setView(colorView)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveListener.a(dialog, colorView.getSelectedColor(), colorView.getColors());
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
