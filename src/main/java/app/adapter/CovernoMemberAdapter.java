/*
 * Shows a RecyclerView of CovernoMember entries as item_surveyrow_option cards, one per entry,
 * coloured by whether that member's survey is done. The list passed to the constructor is held
 * directly, so the caller must notify the adapter after changing it. A tap on a card reports the
 * holder's adapter position to the listener set through setItemClickListener; before one is set,
 * taps are ignored.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbetra.R;
import com.melbetra.pojo.CovernoMember;

import java.util.ArrayList;
import java.util.List;

public class CovernoMemberAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor's list, so a null list there makes getItemCount throw.
     */
    public List<CovernoMember> members = new ArrayList<>();
    public LayoutInflater inflater;
    public CovernoItemClickListener itemClickListener;
    public Context context;
    public CovernoMemberAdapter(Context context, List<CovernoMember> members){
        this.members = members;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return this.members.size();
    }


    public void setItemClickListener (CovernoItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // Type 1 for a present member and 0 for a null entry; onCreateViewHolder ignores the type,
        // so both share one layout.
        if (members.get(position) != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_surveyrow_option, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MemberViewHolder.
        MemberViewHolder memberViewHolder = (MemberViewHolder) holder;


        memberViewHolder.valueView.setText(members.get(position).getName());




        // Done members get the primary-colour card, selected round shape and white text, others a
        // white card, normal shape and black text; both branches set all three, so a recycled
        // holder never keeps the other state's look.
        if(members.get(position).getSurvery_done() == true){
            memberViewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            memberViewHolder.unitView.setBackgroundResource(R.drawable.background_shape_selected_round);
            memberViewHolder.valueView.setTextColor(context.getResources().getColor(R.color.white));
        }else{

            memberViewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            memberViewHolder.unitView.setBackgroundResource(R.drawable.background_shape_normal_round);
            memberViewHolder.valueView.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    public interface CovernoItemClickListener{
        public void onItemClick(int position);
    }


    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView unitView, valueView;
        public CardView cardView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            unitView = itemView.findViewById(R.id.text_view_unit);
            valueView = itemView.findViewById(R.id.text_view_value);
            cardView = itemView.findViewById(R.id.mainView);
            // The click target is the card found by id, and the holder itself is its listener.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            //on entire item; getAdapterPosition() gives this holder's position
            if (itemClickListener != null)
                itemClickListener.onItemClick(getAdapterPosition());
        }

    }
}
