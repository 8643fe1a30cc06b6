/*
 * Feeds a spinner with tour operator names from a list it holds by reference. Each row, closed or
 * dropped down, is one inflated spinner_sub_row whose text is the item's ptoname, and positions
 * double as item ids.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbetra.R;
import com.melbetra.pojo.POJO_PVTTourResult_DataList;

import java.util.List;

/**
 * Spinner adapter showing the tour operators' names; the list is kept, not copied.
 */
public class TourOperatorAdapter extends BaseAdapter {
    public Context context;
    public List<POJO_PVTTourResult_DataList> operators;

    /**
     * The list is held as given, so later changes show after notifyDataSetChanged; getCount reads
     * its size, so it must not be null.
     */
    public TourOperatorAdapter(Context context, List<POJO_PVTTourResult_DataList> operators) {
        this.context = context;
        this.operators = operators;
    }

    @Override
    public int getCount() {
        return operators.size();
    }

    @Override
    public Object getItem(int position) {
        return operators.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The opened list reuses the closed row's layout and text, so both look the same.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout and only has its text reset, so each row view is
        // inflated once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_sub_row, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.spinner_item_text);
        textView.setText(operators.get(position).getPtoname());
        return convertView;
    }
}
