/*
 * Stand-in for the colour picker library com.flask.colorpicker that the app was built with (served
 * only by JitPack, which is not reached here): a small working replacement written from the
 * app's calls.
 * Builder of the colour picker dialog.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    private final Context context;
    private final int theme;
    private String title;
    private int initialColor;
    private int density = 12;
    private OnColorSelectedListener listener = new OnColorSelectedListener() {
        @Override
        public void onColorSelected(int selectedColor) {
        }
    };
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /** Only the flower wheel exists. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The stub ignores the wheel type, unlike the library, whose builder chooses the wheel's
        // renderer from it, so every dialog here gets the same ring of dots.
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView colorView = new ColorPickerView(context, density, initialColor, listener);
        return new AlertDialog.Builder(context, theme)
                .setTitle(title)
                .setView(colorView)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveListener.onClick(dialog, colorView.getSelectedColor(), colorView.getAllColors());
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
