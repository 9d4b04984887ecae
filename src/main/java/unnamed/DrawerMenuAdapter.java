/*
 * Binds each drawer row from its DrawerItem and forwards taps to the listener given at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvatec.android.smartlink.model.DrawerItem;

import java.util.List;

/**
 * Drawer menu rows: each item's name with its icon; a tap tells the listener the row's position.
 */
public class DrawerMenuAdapter extends ArrayAdapter<DrawerItem> {

    private final DrawerItemClickListener listener;

    public DrawerMenuAdapter(Context context, List<DrawerItem> items, DrawerItemClickListener listener) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 is a single TextView, which the cast relies on.
        TextView row = (TextView) super.getView(position, convertView, parent);
        DrawerItem item = getItem(position);
        row.setText(item.getItemName());
        // The icon goes on the left at its own size.
        row.setCompoundDrawablesWithIntrinsicBounds(item.getImgResID(), 0, 0, 0);
        // Set again on every bind, so a recycled row reports the position it now shows.
        row.setOnClickListener(view -> listener.onDrawerItemSelected(position));
        return row;
    }
}
