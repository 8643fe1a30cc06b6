/*
 * Shows a list of news results as swipeable pages, one inflated card per item. instantiateItem
 * fills a card's image, title, date and description from the item at that position, adds it to the
 * container and returns the same view as the page key. Because of that, isViewFromObject matches
 * by identity and destroyItem removes the view it is given. A tap on the card's menu area reports
 * the page position to the listener set through setListener.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbetra.R;
import com.melbetra.pojo.HajnewsMobResult;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerAdapter extends PagerAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<HajnewsMobResult> items = new ArrayList<>();
    public OnNewsClickListener listener;

    public NewsPagerAdapter(Context context, List<HajnewsMobResult> list) {

        items = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page titles come straight from the item title, without the details fallback used on the
        // card itself.
        HajnewsMobResult pojo = items.get(position);
        return pojo.getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = LayoutInflater.from(context);
        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.news_item, container, false);

        TextView txtTitle = itemView.findViewById(R.id.txtNewsTitle);
        TextView txtDate = itemView.findViewById(R.id.txtDate);
        TextView txtCountry = itemView.findViewById(R.id.txtCountry);
        ImageView imgNews = itemView.findViewById(R.id.news_image);
        TextView txtDescription = itemView.findViewById(R.id.txtDescription);
        itemView.findViewById(R.id.ll_detail).setVisibility(View.VISIBLE);
        HajnewsMobResult pojo = items.get(position);

        // The image loads asynchronously; the placeholder shows while loading and also replaces a
        // failed load, and fetched images are kept in the disk cache.
        Glide.with(context).load(pojo.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder).
                error(R.drawable.placeholder)
                .into(imgNews);

        // Blank titles fall back to the details text: a title of three spaces trims to length 0,
        // so the details are shown instead.
        txtTitle.setText(((pojo.getTitle() != null) && (pojo.getTitle().trim().length() > 0)) ? pojo.getTitle() : pojo.getDetails());

        txtDate.setText(pojo.getNewsdate());

        txtCountry.setText("");

        txtDescription.setText(pojo.getDetails());
        // The position is stored on the view's tag and read back in the click handler, so a click
        // reports the index this page was built for.
        itemView.findViewById(R.id.rlt_layout_que_menu).setTag(position);
        itemView.findViewById(R.id.rlt_layout_que_menu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // The listener is read at click time, so it may be set after pages exist; with
                // none set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    public interface OnNewsClickListener {
        void onItemClick(int position);
    }
}
