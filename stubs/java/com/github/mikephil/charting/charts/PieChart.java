// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart: a View that keeps the data and
// settings it is given and draws them plainly: slices over the max angle from the rotation angle, the hole, value
// and entry labels, the center text, the legend and the description. Text sizes and offsets are in dp, as in the library.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends View {

    private final float density = getResources().getDisplayMetrics().density;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private PieData data;
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private float centerTextOffsetX;
    private float centerTextOffsetY;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;
    private int entryLabelColor = Color.WHITE;
    /** How much of each slice shows, from 0 to 1; animateY runs it up. */
    private float phaseY = 1f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(12f * density);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    /** When on, slices are labelled with their share of the total instead of their value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextPaint.setTextSize(sizeDp * density);
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterTextOffset(float x, float y) {
        centerTextOffsetX = x * density;
        centerTextOffsetY = y * density;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the chart radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the chart radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /**
     * Only stored: this stub handles no touches, while the library's chart turns under a drag when
     * rotation is on.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /**
     * Only stored; tapping never highlights a slice here, unlike the library.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    /** The angle all slices together cover: 360 is a full pie, 180 a half. */
    public void setMaxAngle(float angle) {
        maxAngle = Math.max(90f, Math.min(360f, angle));
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = (angle % 360f + 360f) % 360f;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** Grows the slices from nothing to their size over the duration, along the easing curve. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12f * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float legendHeight = legend.isEnabled() && !legend.isDrawInsideEnabled() ? drawnLegendHeight() : 0;
        float top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? legendHeight : 0;
        float bottom = getHeight() - (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM ? legendHeight : 0);
        float cx = getWidth() / 2f;
        float cy = (top + bottom) / 2f;
        PieDataSet set = data.getDataSet();
        float radius = Math.max(0, Math.min(getWidth(), bottom - top) / 2f - set.getSelectionShift() * density);
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float total = data.getYValueSum();
        if (total > 0) {
            drawSlices(canvas, set, total, cx, cy, radius);
        }
        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            int width = Math.max(1, Math.round(drawHole ? 2 * radius * holeRadius / 100f : 2 * radius));
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), centerTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(cx - width / 2f + centerTextOffsetX, cy - layout.getHeight() / 2f + centerTextOffsetY);
            layout.draw(canvas);
            canvas.restore();
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, set);
        }
        if (description.isEnabled()) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(8f * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Always draws the fixed text "Description Label", the library's default, because this
            // Description holds no text; the library draws whatever text was set on the
            // description.
            canvas.drawText("Description Label", getWidth() - 5 * density, getHeight() - 5 * density, paint);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float total, float cx, float cy, float radius) {
        // Slice space is a gap in dp at the rim, turned into an angle there.
        float spaceAngle = (float) Math.toDegrees(set.getSliceSpace() * density / Math.max(1f, radius));
        float valueRadius = drawHole ? radius * (1 + holeRadius / 100f) / 2f : radius * 0.7f;
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = set.getEntryForIndex(i).getValue();
            float sweep = value / total * maxAngle * phaseY;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            float gap = Math.min(spaceAngle, sweep / 2f);
            canvas.drawArc(box, angle + gap / 2f, sweep - gap, true, paint);

            double middle = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (valueRadius * Math.cos(middle));
            float y = cy + (float) (valueRadius * Math.sin(middle));
            float shown = usePercentValues ? value / total * 100f : value;
            // With no formatter the raw float goes through String.valueOf, so 12.5f shows as
            // "12.5"; the library falls back to its default value formatter instead.
            String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(data.getValueTextSize() * density);
            paint.setTypeface(data.getValueTypeface());
            paint.setColor(data.getValueTextColor());
            canvas.drawText(text, x, y, paint);
            paint.setColor(entryLabelColor);
            // Entry labels are drawn for every slice here with no way to turn them off, where the
            // library has setDrawEntryLabels.
            canvas.drawText(set.getEntryForIndex(i).getLabel(), x, y + paint.getTextSize(), paint);
            angle += sweep;
        }
    }

    /** Height the legend takes at the top or bottom: one row, or one line per entry when vertical. */
    private float drawnLegendHeight() {
        int rows = legend.getOrientation() == Legend.LegendOrientation.VERTICAL && data != null ? data.getDataSet().getEntryCount() : 1;
        float line = legend.getTextSize() * density;
        return rows * line + (rows - 1) * legend.getYEntrySpace() * density + legend.getYOffset() * density;
    }

    /** A colour box and the label per entry, in a row (or a column when vertical), placed by the alignments. */
    private void drawLegend(Canvas canvas, PieDataSet set) {
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float line = legend.getTextSize() * density;
        float gap = legend.getXEntrySpace() * density;
        paint.setTextSize(line);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(null);
        paint.setStyle(Paint.Style.FILL);
        float width = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float entry = line * 1.5f + paint.measureText(set.getEntryForIndex(i).getLabel());
            width = vertical ? Math.max(width, entry) : width + entry + (i > 0 ? gap : 0);
        }
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - width) / 2f;
                break;
            case RIGHT:
                x = getWidth() - width;
                break;
            default:
                x = 0;
        }
        float height = drawnLegendHeight() - legend.getYOffset() * density;
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = legend.getYOffset() * density;
                break;
            case CENTER:
                y = (getHeight() - height) / 2f;
                break;
            default:
                y = getHeight() - legend.getYOffset() * density - height;
        }
        float startX = x;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            paint.setColor(set.getColor(i));
            // The box side equals the legend text size here, where the library sizes it by the
            // legend's own form size.
            canvas.drawRect(x, y, x + line, y + line, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x + line * 1.5f, y + line - paint.descent(), paint);
            if (vertical) {
                x = startX;
                y += line + legend.getYEntrySpace() * density;
            } else {
                x += line * 1.5f + paint.measureText(label) + gap;
            }
        }
    }
}
