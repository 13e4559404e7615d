/*
 * Shows a sticker image with its controls drawn in a padding ring, and turns one-finger gestures
 * into move, scale, delete or click. Each touch down asks the holder to hide every sticker's
 * controls, then records the screen positions of the finger and of the view's centre. Later moves
 * either shift the translation or set the scale from the finger's distance to that centre.
 */
package lanrotra.backgroundchnager.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A sticker placed on the editing canvas. It moves with a finger; its controls are a border, a
 * delete control at the top left that removes it, and a handle at the bottom right that scales it.
 */
public class StickerView extends ImageView {

    private static final int MOVE = 0;
    private static final int DELETE = 1;
    private static final int SCALE = 2;

    private final StickerEvents.StickerCallback callback;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the control circles, 12dp; also the padding on every side, so the circles sit
     * around the image rather than over it.
     */
    private final int controlRadius;
    private final int touchSlop;
    /**
     * When true, onDraw skips the border and circles, and touch down cannot enter DELETE or SCALE.
     */
    private boolean controlItemsHidden = false;
    private int mode;
    private boolean moved;
    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    private float centerRawX;
    private float centerRawY;
    private float startDistance;
    private float startScale;

    public StickerView(Context context, StickerEvents.StickerCallback callback) {
        super(context);
        this.callback = callback;
        controlRadius = BitmapUtil.dpToPx(context, 12);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setPadding(controlRadius, controlRadius, controlRadius, controlRadius);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BitmapUtil.dpToPx(context, 1));
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        handlePaint.setColor(Color.BLUE);
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controlItemsHidden) {
            int width = getWidth();
            int height = getHeight();
            canvas.drawRect(controlRadius, controlRadius, width - controlRadius, height - controlRadius, borderPaint);
            canvas.drawCircle(controlRadius, controlRadius, controlRadius, deletePaint);
            canvas.drawCircle(width - controlRadius, height - controlRadius, controlRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Read before the callback, which may hide these controls too; the hit test must
                // use what was on screen at touch down.
                boolean controlsShown = !controlItemsHidden;
                callback.onHideControls();
                moved = false;
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                // Screen position of the view's centre: the finger's offset from the centre, times
                // the scale, taken off its raw position. At scale 2, a touch 10 px right of centre
                // at raw x 300 gives 280.
                centerRawX = downRawX - (event.getX() - getWidth() / 2f) * getScaleX();
                centerRawY = downRawY - (event.getY() - getHeight() / 2f) * getScaleY();
                startDistance = (float) Math.hypot(downRawX - centerRawX, downRawY - centerRawY);
                startScale = getScaleX();
                mode = MOVE;
                // Delete is checked first, so it wins where the two hit areas overlap.
                if (controlsShown && near(event, controlRadius, controlRadius)) {
                    mode = DELETE;
                } else if (controlsShown && near(event, getWidth() - controlRadius, getHeight() - controlRadius)) {
                    mode = SCALE;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the finger is past the touch slop from the down point, the gesture no
                // longer counts as a tap.
                if (Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                    moved = true;
                }
                if (mode == MOVE) {
                    setTranslationX(getTranslationX() + event.getRawX() - lastRawX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastRawY);
                } else if (mode == SCALE && startDistance > 0) {
                    // Scale follows the ratio of the current to the starting distance from the
                    // centre: from 100 px at scale 1 out to 150 px gives 1.5.
                    float scale = startScale * (float) Math.hypot(event.getRawX() - centerRawX,
                            event.getRawY() - centerRawY) / startDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a tap reaches either branch; a tap on the scale handle, or anywhere else,
                // counts as a click.
                if (mode == DELETE && !moved) {
                    ((ViewGroup) getParent()).removeView(this);
                } else if (!moved) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean near(MotionEvent event, float x, float y) {
        // Hit test in the view's own coordinates, within 1.5 control radii of a control's centre.
        return Math.hypot(event.getX() - x, event.getY() - y) <= controlRadius * 1.5f;
    }
}
