/*
 * Shows a RecyclerView of PojoHomeRow entries, each home_row filled with an image resource and a
 * title. The list passed to the constructor is held directly, so the caller must notify the
 * adapter after changing it. A tap anywhere on a row reports its adapter position to the listener
 * set through setItemClickListener and is ignored when none is set.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbetra.R;
import com.melbetra.pojo.PojoHomeRow;

import java.util.ArrayList;
import java.util.List;

public class HomeRowAdapter extends RecyclerView.Adapter {

    public List<PojoHomeRow> rows = new ArrayList<>();
    public LayoutInflater inflater;
    public HomeItemClickListener itemClickListener;
    public HomeRowAdapter(Context context, List<PojoHomeRow> rows){
        this.rows = rows;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return this.rows.size();
    }


    public void setItemClickListener (HomeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // Type 1 for a present row and 0 for a null entry; onCreateViewHolder ignores the type and
        // always inflates home_row.
        if (rows.get(position) != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_row, parent, false);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PojoHomeRow obj = rows.get(position);

        HomeViewHolder homeViewHolder = (HomeViewHolder) holder;


        // Image and title are both set on every bind, so a recycled holder shows only the current
        // row's content.
        homeViewHolder.imageView.setImageResource(obj.getResId());
        homeViewHolder.textView.setText(obj.getStrTitle());
    }

    public interface HomeItemClickListener{
        public void onItemClick(int position);
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView imageView;
        public TextView textView;

        public HomeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            // The whole row view is the click target, with the holder as its listener.
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being removed,
         * and that value is passed to the listener as is.
         */
        @Override
        public void onClick(View view) {
            //on entire item; getAdapterPosition() gives this holder's position
            if (itemClickListener != null)
                itemClickListener.onItemClick(getAdapterPosition());
        }

    }
}
