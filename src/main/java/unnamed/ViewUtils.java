/*
 * Static helper that changes how a scroll view and its fields share focus.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * View helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Lets the scroll view take focus before its fields, so a form does not jump to its first field
     * and open the keyboard when the screen starts; a touch still focuses the field touched.
     */
    public static void applyScrollFix(ScrollView scrollView) {
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        // Returning false leaves the touch unconsumed, so scrolling and the touched child still
        // receive it.
        scrollView.setOnTouchListener((view, event) -> {
            view.requestFocusFromTouch();
            return false;
        });
    }
}
