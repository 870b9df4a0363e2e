/*
 * Feeds a dropdown list of typefaces: getCount and getItem read straight from the list given to
 * the constructor, and getView builds or reuses one TextView per row, styled in code with no
 * layout file.
 */
package editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner rows for the fonts: each row shows the label and its number in that row's typeface.
 */
public class FontAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Typeface> fonts;
    private String label;

    public FontAdapter(Context context, ArrayList<Typeface> fonts, String label) {
        this.context = context;
        this.fonts = fonts;
        this.label = label;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids only stay tied to a font while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; every property is set again below, so
        // nothing from its previous font carries over.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 10 dp converted to pixels and truncated, e.g. 30 px at density 3.0.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(18);
        row.setTextColor(Color.BLACK);
        // Rows are numbered from 1: position 0 shows the label followed by 1.
        row.setText(label + " " + (position + 1));
        row.setTypeface(fonts.get(position));
        return row;
    }
}
