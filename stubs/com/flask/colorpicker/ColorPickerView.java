/*
 * Stand-in for the colour picker library com.flask.colorpicker that the app was built with (served
 * only by JitPack, which is not reached here): a small working replacement written from the
 * app's calls.
 * The colour view: `density` colours round a wheel; a touch selects the nearest one.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    /** Wheel types. */
    public enum WHEEL_TYPE {FLOWER}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Integer[] colors;
    private final OnColorSelectedListener listener;
    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        selectedColor = initialColor;
        colors = new Integer[density];
        for (int i = 0; i < density; i++) {
            // The stub makes only density colours, one per hue step at full saturation and
            // brightness, so no paler shades can be picked, unlike the library's flower wheel,
            // which also varies saturation from centre to rim.
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        selectionPaint.setColor(Color.BLACK);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return colors;
    }

    /** Centre of colour i, in view coordinates. */
    private float[] centre(int i) {
        float radius = Math.min(getWidth(), getHeight()) * 0.35f;
        double angle = 2 * Math.PI * i / colors.length;
        return new float[]{getWidth() / 2f + radius * (float) Math.cos(angle),
                getHeight() / 2f + radius * (float) Math.sin(angle)};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot = Math.min(getWidth(), getHeight()) * 0.1f;
        for (int i = 0; i < colors.length; i++) {
            float[] c = centre(i);
            paint.setColor(colors[i]);
            canvas.drawCircle(c[0], c[1], dot, paint);
            if (colors[i] == selectedColor) {
                canvas.drawCircle(c[0], c[1], dot, selectionPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int nearest = 0;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < colors.length; i++) {
                float[] c = centre(i);
                double distance = Math.hypot(event.getX() - c[0], event.getY() - c[1]);
                if (distance < best) {
                    best = distance;
                    nearest = i;
                }
            }
            selectedColor = colors[nearest];
            listener.onColorSelected(selectedColor);
            invalidate();
        }
        return true;
    }
}
