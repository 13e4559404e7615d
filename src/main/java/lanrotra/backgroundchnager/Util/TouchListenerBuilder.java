/*
 * Moves and scales the view it is attached to by writing the view's translation and scale. A first
 * finger down starts a drag, and a second finger down switches to zoom from the current spacing
 * and scale. Any finger up ends the gesture, so after a pinch the remaining finger does not drag
 * until a new touch starts.
 */
package lanrotra.backgroundchnager.Util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that drags its view with one finger and pinch-scales it with two, never below
 * the minimum scale. While disabled it leaves touches alone.
 */
public class TouchListenerBuilder implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private boolean enabled = true;
    private float minScale = 1f;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    private float startSpacing;
    private float startScale;

    /**
     * Setters return this so calls can chain.
     */
    public TouchListenerBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public TouchListenerBuilder setMinScale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            // Returning false lets the touch go on to the view's other handlers.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM && event.getPointerCount() > 1 && startSpacing > 0) {
                    // The starting scale times the change in finger spacing, floored at minScale:
                    // spacing from 100 to 50 at scale 1 gives 0.5.
                    float scale = Math.max(minScale, startScale * spacing(event) / startSpacing);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (mode == DRAG) {
                    // Raw screen coordinates are used because moving the view also moves its own
                    // coordinate frame.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
