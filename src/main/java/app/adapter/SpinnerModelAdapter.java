/*
 * Supplies the names of a list of spinner entries as rows, using one row layout both for the
 * closed spinner and for its drop-down list. Both getView and getDropDownView reuse the recycled
 * view when one is given, or else inflate a new row. They then set the entry's name with
 * multi-line text allowed.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbetra.R;
import com.melbetra.pojo.SpinnerModel;

import java.util.ArrayList;
import java.util.List;

public class SpinnerModelAdapter extends BaseAdapter {
    public Context context = null;
    public List<SpinnerModel> items = new ArrayList<>();
    /**
     * Starts at -1 so that no real position matches before the first getView call.
     */
    public int lastDrawnPosition = -1;
    public SpinnerModelAdapter(Context context, List<SpinnerModel> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressWarnings("NullableProblems")
    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent, so the spinner supplies its layout parameters
            // when it adds the row.
            convertView = inflater.inflate(R.layout.spinner_sub_row, null);
        }
        TextView textView = convertView.findViewById(R.id.spinner_item_text);
        // Single-line mode is turned off so long names wrap instead of being cut to one line.
        textView.setSingleLine(false);
        textView.setText(items.get(position).getName());
        return convertView;
    }
    @SuppressWarnings("NullableProblems")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_sub_row, null);
        }
        TextView textView = convertView.findViewById(R.id.spinner_item_text);
        textView.setSingleLine(false);
        // lastDrawnPosition holds the last position drawn by getView. The
        // closed spinner shows its text whether or not the same position is drawn again, and any
        // other position is remembered.
        if (position == lastDrawnPosition) {
            textView.setText(items.get(position).getName());
            // Visibility is set on each call because a reused row keeps whatever state it had
            // before.
            textView.setVisibility(View.VISIBLE);
        } else {
            lastDrawnPosition = position;
            textView.setText(items.get(position).getName());
            textView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
