/*
 * Draws a progress ring as one stroked arc that starts at the top (-90°) and sweeps clockwise by
 * the angle last passed to setSweepAngle, so 180 gives a half ring. The arc is laid out in a
 * size-by-size square placed at the top-left corner of the drawable's bounds, and the paint and
 * arc rectangle are built on first draw and then reused.
 */
package com.solvatec.android.smartlink.utils.loginbutton;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

class ArcProgressDrawable extends Drawable
{
    private final int size;
    private final int strokeWidth;
    private final int strokeColor;
    private final float startAngle;
    private float sweepAngle;
    private Paint paint;
    private RectF arcBounds;
    private Path path;

    public ArcProgressDrawable(int size, int strokeWidth, int strokeColor)
    {
        this.size = size;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.startAngle = -90f;
        this.sweepAngle = 0f;
    }

    private Paint getPaint()
    {
        if (paint == null)
        {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
        }
        return paint;
    }

    private RectF getArcBounds()
    {
        if (arcBounds == null)
        {
            // Inset by half the stroke so the stroke stays inside the square: size 48 and stroke 4
            // give a rectangle from (2,2) to (46,46).
            int inset = strokeWidth / 2;
            arcBounds = new RectF(inset, inset, getSize() - inset, getSize() - inset);
        }
        return arcBounds;
    }

    public int getSize()
    {
        return size;
    }

    @Override
    public void setAlpha(int alpha)
    {
        // Ignore it
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        // Ignore it
    }

    @Override
    public int getOpacity()
    {
        return 1;
    }

    /**
     * Only stores the angle; this method does not call invalidateSelf, so the new sweep appears
     * the next time draw runs.
     */
    public void setSweepAngle(float sweepAngle)
    {
        this.sweepAngle = sweepAngle;
    }

    @Override
    public void draw(Canvas canvas)
    {
        final Rect bounds = getBounds();

        if (path == null)
        {
            path = new Path();
        }
        path.reset();
        path.addArc(getArcBounds(), startAngle, sweepAngle);
        // The arc rectangle is relative to the origin, so the path is shifted to the bounds'
        // corner; the bounds' width and height do not change the ring's size.
        path.offset(bounds.left, bounds.top);
        canvas.drawPath(path, getPaint());
    }
}
