package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbetra.DetailsListingActivity;
import com.melbetra.R;
import com.melbetra.pojo.POJO_DetailsDataList;
import com.melbetra.pojo.POJO_Location;

import java.util.List;

/**
 * Adapter listing places with their name, address and distance
 */
public class PlaceListAdapter extends BaseAdapter
{
	
	// the ViewHolder to hold the children items of this adapter
	public class PlaceViewHolder
	{
		public TextView nameView, addressView, distanceView;
	}

	public List<POJO_DetailsDataList> places;
	public final LayoutInflater inflater;
	public Context context;
	/**
	 * Overwritten by every getView call, so these hold the last bound row's coordinates; a click
	 * reads the tapped row's own.
	 */
	public String latitude = "", longitude = "";
	
	public PlaceListAdapter(Context context, List<POJO_DetailsDataList> places)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.places = places;
	}

	@Override
	public int getCount()
	{
		return places.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PlaceViewHolder placeListViewHolder = null;

		// if view is null (i.e, new list to be created) or view's tag is null
		if(convertView == null || convertView.getTag() == null)
		{
			convertView = inflater.inflate(R.layout.details_list_item, parent, false);
			placeListViewHolder = new PlaceViewHolder();
			placeListViewHolder.nameView = convertView.findViewById(R.id.place_name);
			placeListViewHolder.addressView = convertView.findViewById(R.id.place_address);
			placeListViewHolder.distanceView = convertView.findViewById(R.id.distance);
			convertView.setTag(placeListViewHolder);
		}
		// view's tag is not null
		else
		{
			placeListViewHolder = (PlaceViewHolder) convertView.getTag();
		}

		placeListViewHolder.nameView.setText(places.get(position).getName());
		placeListViewHolder.addressView.setText(places.get(position).getVicinity());
		
		POJO_Location objPojoLocation = places.get(position).getGeometry().getLocation();
		latitude = objPojoLocation.getLat();
		longitude = objPojoLocation.getLng();
		String unit = "KM";
		double distance = places.get(position).getDistance();
		
		String distanceText;

			// The source distance is in miles. Under 1 mile it is shown in metres through nautical
			// miles; otherwise in km. For example, 0.5 mi becomes 0.5 * 0.8684 * 1852 ≈ 804.1,
			// shown as "804M".
			if (places.get(position).getDistance() < 1.0)
			{

				distance = distance * 0.8684; // convert mi to n-mi
				distance = distance * 1852;
				if(distance < 1000.0){
					if (distance < 100.0 ){
						// Whole metres, so 45.3 becomes "45" and 9.2 becomes "9".
						distanceText = String.valueOf((int) distance);
						unit = "M";
					}else{
						distanceText = String.valueOf(distance).substring(0, 3);
						unit = "M";
					}

				}else{
					// This is reached only if the metre value is 1000 or more, which needs at
					// least about 0.6218 mi; the value is then recomputed from miles as km.
					distance = places.get(position).getDistance();
					distance = distance * 1.609344;// convert mi to km
					// Needs at least 4 characters; for example 1.609344 km gives "1.60".
					distanceText = String.valueOf(distance).substring(0, 4);
				}
			}
			else
			{
				distance = distance * 1.609344;// convert mi to km
				distanceText = String.valueOf(distance).substring(0, 4);
			}

		distanceText = distanceText+""+unit;

		placeListViewHolder.distanceView.setText(distanceText);

		convertView.setOnClickListener(new PlaceClickListener(position));

		return convertView;
	}

	public class PlaceClickListener implements View.OnClickListener{

		public int position;

		public PlaceClickListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Only openDirections is used on this new activity instance; it receives the adapter's
			// context and fields.
			DetailsListingActivity detailsListingActivity = new DetailsListingActivity();
			POJO_Location location = places.get(position).getGeometry().getLocation();
			detailsListingActivity.openDirections(context, position, location.getLat(), location.getLng());
		}
	}
}
