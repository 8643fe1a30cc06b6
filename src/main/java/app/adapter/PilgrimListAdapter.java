/*
 * Binds a list of pilgrim records to list rows, each row showing thirteen text fields of one
 * record. getView reuses a recycled row when it carries a ViewHolder tag, and otherwise inflates a
 * new row and caches its field views in a holder. It then copies the record's values into those
 * views.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbetra.R;
import com.melbetra.pojo.POJO_PVTTourPilgrimDataListPojo;

import java.util.List;

public class PilgrimListAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public List<POJO_PVTTourPilgrimDataListPojo> pilgrims;

    public PilgrimListAdapter(Context context, List<POJO_PVTTourPilgrimDataListPojo> pilgrims) {
        // The inflater is taken once from the context's system service and reused for every new
        // row.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.pilgrims = pilgrims;
    }

    @Override
    public int getCount() {
        return (pilgrims.size());
    }

    @Override
    public Object getItem(int position) {
        return (null);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions, so an id follows the slot rather than the record if
        // the list is reordered.
        return (position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row without a tag is treated like no row at all and inflated again, since a
        // missing tag would give no holder to fill.
        if ((convertView == null) || (convertView.getTag() == null)) {
            // Inflating with the parent but without attaching lets the row pick up the parent's
            // layout parameters while the list attaches it itself.
            convertView = inflater.inflate(R.layout.pto_pilgrim_list_details, parent, false);

            holder = new ViewHolder();
            holder.serialNo = convertView.findViewById(R.id.sr_no);
            holder.passportNo = convertView.findViewById(R.id.passport_no);
            holder.pilgrimName = convertView.findViewById(R.id.pilgrim_name);
            holder.pilgrimCity = convertView.findViewById(R.id.pilgrim_city);
            holder.tourOperator = convertView.findViewById(R.id.tour_operator);
            holder.ptoPhone = convertView.findViewById(R.id.pto_phone);
            holder.tourOperatorAddress = convertView.findViewById(R.id.tour_operator_address);
            holder.maktabNo = convertView.findViewById(R.id.maktab_no);
            holder.groupInchargeName = convertView.findViewById(R.id.group_incharge_name);
            holder.makkahAddress = convertView.findViewById(R.id.makkah_address);
            holder.madinaAddress = convertView.findViewById(R.id.madina_address);
            holder.makkahPhone = convertView.findViewById(R.id.makkah_phone);
            holder.madinaPhone = convertView.findViewById(R.id.madina_phone);

            // The holder is kept on the row so later reuse skips the findViewById lookups.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Every field is set on each call, reused rows included, so no text from an earlier record
        // stays behind.
        holder.serialNo.setText(pilgrims.get(position).getSno());
        holder.passportNo.setText(pilgrims.get(position).getPassportno());
        holder.pilgrimName.setText(pilgrims.get(position).getPilgrimname());
        holder.pilgrimCity.setText(pilgrims.get(position).getPilgrim_city());
        holder.tourOperator.setText(pilgrims.get(position).getTouroperator());
        holder.ptoPhone.setText(pilgrims.get(position).getPto_phone());
        holder.tourOperatorAddress.setText(pilgrims.get(position).getTouroperatoraddress());
        // The maktab number view is filled from the record's moallim value.
        holder.maktabNo.setText(pilgrims.get(position).getMoallim());
        holder.groupInchargeName.setText(pilgrims.get(position).getGroupincharge_name());
        holder.makkahAddress.setText(pilgrims.get(position).getMakkah_address());
        holder.madinaAddress.setText(pilgrims.get(position).getMadina_address());
        holder.makkahPhone.setText(pilgrims.get(position).getMakkah_phone());
        holder.madinaPhone.setText(pilgrims.get(position).getMadina_phone());

        return (convertView);
    }

    public class ViewHolder {
        public TextView serialNo, passportNo, pilgrimName, pilgrimCity, tourOperator, tourOperatorAddress;
        public TextView ptoPhone, maktabNo, groupInchargeName, makkahAddress, madinaAddress, makkahPhone;
        public TextView madinaPhone;
    }
}
