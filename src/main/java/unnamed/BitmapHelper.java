/*
 * Builds bitmaps for map markers. drawableToBitmap rasterises a drawable resource at its own size.
 * createLabelBitmap reuses it to place an icon and one line of text side by side on a single
 * bitmap. colorFilterFor picks a tint from the vehicle's state for the marker image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.model.Vehicle;

/**
 * Bitmaps for map markers.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    public static Bitmap drawableToBitmap(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // A drawable with no intrinsic size reports -1, and a bitmap needs at least 1x1, hence the
        // floor of 1 on each side.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A label: the icon (when withIcon) followed by the text, on the background colour (0 leaves it
     * transparent), in the typeface given or the default one.
     */
    public static Bitmap createLabelBitmap(Context context, String text, int backgroundColor, int iconRes, boolean withIcon, Typeface typeface) {
        Bitmap icon = withIcon ? drawableToBitmap(context, iconRes) : null;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // 14 sp in pixels, e.g. a scaled density of 2 gives 28 px.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        String label = text == null ? "" : text;
        int iconWidth = icon == null ? 0 : icon.getWidth();
        // As tall as the icon or one line of text, whichever is taller; the width below is the
        // icon width plus the measured text.
        int height = Math.max(icon == null ? 0 : icon.getHeight(), (int) (paint.descent() - paint.ascent()));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, iconWidth + (int) paint.measureText(label)), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        if (icon != null) {
            canvas.drawBitmap(icon, 0, 0, null);
        }
        // Text starts right of the icon; drawing the baseline at minus the ascent puts the top of
        // the glyphs at y 0.
        canvas.drawText(label, iconWidth, -paint.ascent(), paint);
        return bitmap;
    }

    /**
     * The marker tint of a vehicle's state, the same colours as the vehicle grid.
     */
    public static ColorFilter colorFilterFor(Context context, Vehicle vehicle) {
        int color;
        // States 0 and 1 are off, 2 on, 3 and 7 to 9 driving, 4 to 6 moderating; any other value,
        // e.g. -1, falls back to the gray text colour.
        switch (vehicle.getVehicle_state()) {
            case 0:
            case 1:
                color = R.color.truck_off;
                break;
            case 2:
                color = R.color.truck_on;
                break;
            case 3:
            case 7:
            case 8:
            case 9:
                color = R.color.truck_driving;
                break;
            case 4:
            case 5:
            case 6:
                color = R.color.truck_moderating;
                break;
            default:
                color = R.color.colorPrimaryTextGray;
                break;
        }
        // SRC_IN keeps the marker's alpha shape and paints every visible pixel with the chosen
        // colour.
        return new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN);
    }
}
