/*
 * Swaps a button's text for a progress indicator. setProgress stores the value, starts or stops
 * the spinner and asks for a redraw, and onDraw then picks the plain button, the spinner or an arc
 * from that value. Both drawables are created lazily and reused. The button is the spinner's
 * callback and accepts it in verifyDrawable, so the turning spinner can invalidate the view.
 */
package com.solvatec.android.smartlink.utils.loginbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The login button. Progress 0 is the idle button with its text; 50 in indeterminate mode shows the
 * loading spinner; any other value shows an arc of that percentage.
 */
public class CircularProgressButton extends AppCompatButton {

    private int progress;
    private boolean indeterminateProgressMode;
    private LoadingSpinnerDrawable spinnerDrawable;
    private ArcProgressDrawable arcDrawable;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        this.indeterminateProgressMode = indeterminateProgressMode;
    }

    /**
     * Set indeterminate mode before calling setProgress(50): the spinner only starts when both
     * hold at the time of this call.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (isSpinning()) {
            getSpinnerDrawable().start();
        } else if (spinnerDrawable != null) {
            // Only stopped if one was ever created, so leaving spinning mode without having
            // entered it creates nothing.
            spinnerDrawable.stop();
        }
        invalidate();
    }

    private boolean isSpinning() {
        return progress == 50 && indeterminateProgressMode;
    }

    private int getIndicatorSize() {
        // Shorter side less the vertical padding, never below 1; e.g. 300x60 with 10 px padding
        // top and bottom gives 60 - 20 = 40.
        return Math.max(1, Math.min(getWidth(), getHeight()) - getPaddingTop() - getPaddingBottom());
    }

    private LoadingSpinnerDrawable getSpinnerDrawable() {
        if (spinnerDrawable == null) {
            spinnerDrawable = new LoadingSpinnerDrawable(getCurrentTextColor(), getTextSize() / 4);
            spinnerDrawable.setCallback(this);
        }
        return spinnerDrawable;
    }

    /**
     * Drawn by the button itself, so the spinner can ask for redraws while it turns.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == spinnerDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress == 0) {
            super.onDraw(canvas);
            return;
        }
        int size = getIndicatorSize();
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        if (isSpinning()) {
            getSpinnerDrawable().setBounds(left, top, left + size, top + size);
            spinnerDrawable.draw(canvas);
        } else {
            // Rebuilt only when the indicator size changes, e.g. after a resize; otherwise the
            // same arc is reused and only its sweep changes.
            if (arcDrawable == null || arcDrawable.getSize() != size) {
                arcDrawable = new ArcProgressDrawable(size, (int) (getTextSize() / 4), getCurrentTextColor());
            }
            // E.g. progress 25 gives 90 degrees and 100 a full circle; 50 outside indeterminate
            // mode draws a half arc, not the spinner.
            arcDrawable.setSweepAngle(360f * progress / 100);
            arcDrawable.setBounds(left, top, left + size, top + size);
            arcDrawable.draw(canvas);
        }
    }
}
