/*
 * Pages through a list of DodontMobResult items in a ViewPager, building each page from
 * dodont_item when the pager asks for it and removing it when the pager drops it. Each page loads
 * the item's image with Glide, shows a title with the details as fallback, and colours two divider
 * lines by the type string given to the constructor. A tap on a page's menu area reports that
 * page's position to the listener set through setItemClickListener.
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
import com.melbetra.pojo.DodontMobResult;

import java.util.ArrayList;
import java.util.List;

public class DodontPagerAdapter extends PagerAdapter {

    public Context context;
    /**
     * Compared case-insensitively with "dont" to choose red dividers; any other value, such as
     * "DONT" versus "do", gives green, and a null type throws in instantiateItem.
     */
    public String type;

    public List<DodontMobResult> items = new ArrayList<>();
    public DodontItemClickListener itemClickListener;

    public DodontPagerAdapter(Context context, String type, List<DodontMobResult> items){
        this.items = items;
        this.context = context;
        this.type = type;
    }


    public void setItemClickListener(DodontItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its root view, since instantiateItem returns that view.
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns the title as is, even null or blank, unlike the page body, which falls back to
        // details.
        return items.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false and added to the container by hand further down, as
        // PagerAdapter expects instantiateItem to do.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dodont_item, container, false);

        TextView txtTitle = rootView.findViewById(R.id.txtNewsTitle);

        // Declare Variables
        ImageView imgNews;
        TextView txtdescription;


        imgNews = rootView.findViewById(R.id.news_image);

        txtdescription = rootView.findViewById(R.id.txtDescription);


        DodontMobResult obj = items.get(position);

        // Load the item's image into the ImageView
        Glide.with(context)
                .load(obj.getImage())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imgNews);

        // A null or whitespace-only title falls back to the details text, so title and description
        // then show the same text.
        if(obj.getTitle()!=null && obj.getTitle().trim().length()>0){
            txtTitle.setText(obj.getTitle());
        }else{
            txtTitle.setText(obj.getDetails());
        }
        // Set the details text
        txtdescription.setText(obj.getDetails());


        // Stores the position as the tag so the listener reports the page this view was built for,
        // not a shared variable.
        rootView.findViewById(R.id.rlt_layout_que_menu).setTag(position);
        rootView.findViewById(R.id.rlt_layout_que_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unboxes the Integer tag set when the page was built.
                int position =(int) view.getTag();

                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }

            }
        });

        if (type.equalsIgnoreCase("dont")){
            rootView.findViewById(R.id.white_line_1).setBackgroundColor(context.getResources().getColor(R.color.red));
            rootView.findViewById(R.id.white_line_2).setBackgroundColor(context.getResources().getColor(R.color.red));
        }else {
            rootView.findViewById(R.id.white_line_1).setBackgroundColor(context.getResources().getColor(R.color.green_back));
            rootView.findViewById(R.id.white_line_2).setBackgroundColor(context.getResources().getColor(R.color.green_back));
        }

        // Attaching here pairs with destroyItem, which removes this same view when the pager drops
        // the page.
        container.addView(rootView);


        return rootView;
    }




    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root view that instantiateItem returned and added for this position.
        container.removeView((View) object);
    }


    public  interface  DodontItemClickListener{
        public void onItemClick(int position);
    }
}
