/*
 * Adapter for the company spinner: both the closed view and the dropdown rows come from the
 * built-in layouts and then show the company's name in place of the default text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvatec.android.smartlink.model.Company;

import java.util.List;

/**
 * Company spinner: shows each company's name.
 */
public class CompanySpinnerAdapter extends ArrayAdapter<Company> {

    public CompanySpinnerAdapter(Context context, List<Company> companies) {
        super(context, android.R.layout.simple_spinner_item, companies);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * The built-in spinner layouts are a single TextView, which the cast relies on; the text
     * ArrayAdapter set from toString is replaced by the name.
     */
    private View showName(int position, View view) {
        ((TextView) view).setText(getItem(position).getNombre());
        return view;
    }
}
