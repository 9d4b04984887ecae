/*
 * Indeterminate spinner that draws one arc whose two ends take turns moving while the whole arc
 * rotates. rotationAnimator moves angle linearly to 360 every 2 s, and arcAnimator moves arcLength
 * to 300 with deceleration every 600 ms, both through the Property fields. Each arcAnimator repeat
 * flips reversing and, on every second flip, advances baseAngle by 60°. draw turns these values
 * into the arc's start and sweep, and start and stop run or cancel both animators together.
 */
package com.solvatec.android.smartlink.utils.loginbutton;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

class LoadingSpinnerDrawable extends Drawable implements Animatable
{
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Stays at zero until onBoundsChange fills it.
     */
    private final RectF arcBounds = new RectF();

    private ObjectAnimator rotationAnimator;
    private ObjectAnimator arcAnimator;

    private float angle;
    private float arcLength;
    private float baseAngle;

    private final float strokeWidth;

    private final Paint paint;
    private boolean running;
    private boolean reversing;

    public LoadingSpinnerDrawable(final int color, final float strokeWidth)
    {
        this.strokeWidth = strokeWidth;

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);

        // angleProperty and arcProperty are declared further down, but as instance field
        // initializers they are assigned before this constructor body runs, so setupAnimators sees
        // them non-null.
        setupAnimators();
    }

    private void setupAnimators()
    {
        rotationAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360f);
        rotationAnimator.setInterpolator(linearInterpolator);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);

        arcAnimator = ObjectAnimator.ofFloat(this, arcProperty, 300f);
        arcAnimator.setInterpolator(decelerateInterpolator);
        arcAnimator.setDuration(600);
        arcAnimator.setRepeatMode(ValueAnimator.RESTART);
        arcAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arcAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {

            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {
                advanceBaseAngle();
            }
        });
    }

    /**
     * The 60° step happens only when entering the reversing phase, which makes the short 30° arc
     * left at the end of a shrinking phase reappear in the same place when growing starts.
     */
    private void advanceBaseAngle()
    {
        reversing = !reversing;
        if (reversing)
        {
            baseAngle = (baseAngle + 60) % 360;
        }
    }

    public float getAngle()
    {
        return angle;
    }

    public float getArcLength()
    {
        return arcLength;
    }

    public void setAngle(final float angle)
    {
        this.angle = angle;
        invalidateSelf();
    }

    @Override
    public void draw(final Canvas canvas)
    {
        // With b = angle - baseAngle: not reversing, start is b + arcLength and sweep is 330 -
        // arcLength, so the head stays at b + 330 while the arc shrinks from 330° to 30°.
        // Reversing, start stays at b and the sweep grows from 30° to 330°. At arcLength 300 the
        // shrinking arc covers b+300 to b+330; after baseAngle grows by 60, the growing arc at
        // arcLength 0 covers b-60 to b-30, which is the same place modulo 360.
        float startAngle = angle - baseAngle;
        float sweepAngle;

        if (!reversing)
        {
            startAngle += arcLength;
            sweepAngle = arcLength;
            sweepAngle = 360f - sweepAngle - 30f;
        }
        else
        {
            sweepAngle = arcLength;
            sweepAngle = 30f + sweepAngle;
        }

        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    public void setArcLength(final float arcLength)
    {
        this.arcLength = arcLength;
        invalidateSelf();
    }

    @Override
    public boolean isRunning()
    {
        return running;
    }

    @Override
    protected void onBoundsChange(final Rect bounds)
    {
        super.onBoundsChange(bounds);
        // Half the stroke plus half a pixel keeps the anti-aliased edge of the stroke inside the
        // bounds.
        arcBounds.left = bounds.left + strokeWidth / 2f + .5f;
        arcBounds.right = bounds.right - strokeWidth / 2f - .5f;
        arcBounds.top = bounds.top + strokeWidth / 2f + .5f;
        arcBounds.bottom = bounds.bottom - strokeWidth / 2f - .5f;
    }

    @Override
    public void setAlpha(int alpha)
    {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void start()
    {
        // The running flag turns repeated start or stop calls into no-ops, so the animators are
        // not restarted mid-cycle.
        if (isRunning())
        {
            return;
        }
        running = true;
        rotationAnimator.start();
        arcAnimator.start();
        invalidateSelf();
    }

    @Override
    public void stop()
    {
        if (!isRunning())
        {
            return;
        }
        running = false;
        // Cancelling does not reset baseAngle or reversing; both carry over to the next start.
        rotationAnimator.cancel();
        arcAnimator.cancel();
        invalidateSelf();
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSPARENT;
    }

    /**
     * Lets the animator drive getAngle and setAngle, and because setAngle invalidates, each
     * animation frame triggers a redraw.
     */
    private final Property<LoadingSpinnerDrawable, Float> angleProperty = new Property<LoadingSpinnerDrawable, Float>(Float.class, "angle")
    {
        @Override
        public Float get(LoadingSpinnerDrawable object)
        {
            return object.getAngle();
        }

        @Override
        public void set(LoadingSpinnerDrawable object, Float value)
        {
            object.setAngle(value);
        }
    };

    private final Property<LoadingSpinnerDrawable, Float> arcProperty = new Property<LoadingSpinnerDrawable, Float>(Float.class, "arc")
    {
        @Override
        public Float get(LoadingSpinnerDrawable object)
        {
            return object.getArcLength();
        }

        @Override
        public void set(LoadingSpinnerDrawable object, Float value)
        {
            object.setArcLength(value);
        }
    };
}
