/*
 * Binds a list of registration results to ListView rows, one accomodation_row per result, filling
 * pilgrim, lodging and flight fields and making the phone fields dial on tap. setResults swaps the
 * list and asks the ListView to rebind; getCount and getItem read that same list and treat null as
 * empty. getView reuses a row through the ViewHolder kept in its tag, then rebuilds the nested
 * other-pilgrim and head rows from comma-separated strings on each bind. Each phone click strips
 * hyphens from the shown text and starts an ACTION_VIEW intent on a tel: URI with the stored
 * context.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbetra.R;
import com.melbetra.pojo.POJO_Consumer.POJO_Consumer_RegistrationResult;

import java.util.ArrayList;
import java.util.List;

public class AccommodationAdapter  extends BaseAdapter
{
	/**
	 * Replaced wholesale by setResults and may become null through it, in which case getCount
	 * reports zero rows.
	 */
	public List<POJO_Consumer_RegistrationResult> results=new ArrayList<>();
	/**
	 * Obtained once from the constructor's context and used for both the main row layout and the
	 * nested row layouts.
	 */
	public final LayoutInflater inflater;
	/**
	 * Used by every click listener to start the dial intent, so it must be able to start
	 * activities.
	 */
	public Context context;

	public AccommodationAdapter(Context context)
	{
		inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
	}

	/**
	 * Keeps the caller's list itself, not a copy; notifyDataSetChanged then makes the ListView
	 * call getCount and getView again, and later edits to that list show only after another
	 * notify.
	 */
	public void setResults(List<POJO_Consumer_RegistrationResult> results)
	{
		this.results=results;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {

		// A null list yields zero rows, which keeps the ListView from reaching getView, where
		// results is indexed directly.
		return (results!=null ? results.size() : 0);
	}

	@Override
	public Object getItem(int i) {

		// No range check, so a position outside 0..size-1 throws just as List.get does.
		return (results==null ? null : results.get(i));
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids do not follow an item when setResults reorders
		// the list.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder holder;

		// A convert view without a tag is treated as fresh and inflated again, because only this
		// branch creates and stores the holder.
		if(view==null || view.getTag()==null)
		{
			// Passing the parent with attachToRoot false lets the row take its layout params from
			// the ListView, which attaches it itself.
			view=inflater.inflate(R.layout.accomodation_row,viewGroup,false);

			holder=new ViewHolder();
			holder.helpLine2= view.findViewById(R.id.help_line_no_2);
			holder.helpLine3= view.findViewById(R.id.help_line_no_3);
			holder.pilgrimName= view.findViewById(R.id.txt_pilgrim_name);
			holder.passportNo = view.findViewById(R.id.txt_passport_no);
			holder.pilgrimMobile = view.findViewById(R.id.txt_pilgrim_mobile_no);
			holder.roomNo = view.findViewById(R.id.txt_room_no);
			holder.makkahBranchNo = view.findViewById(R.id.txt_makkah_branchno);
			holder.makkahBuildingNo = view.findViewById(R.id.txt_makkah_bldg_no);
			holder.makkahBranchTel = view.findViewById(R.id.txt_makkah_brnch_telno);
			holder.makkahLocality = view.findViewById(R.id.txt_makkah_locality);
			holder.maktabNo = view.findViewById(R.id.txt_maktab_no);
			holder.coverNo = view.findViewById(R.id.txtCoverNo);
			holder.madinahRoomNo = view.findViewById(R.id.txt_madina_room_No);
			holder.madinahBranchTel = view.findViewById(R.id.txt_madina_brnch_tel_no);
			holder.madinahBuilding = view.findViewById(R.id.txt_madina_bldg);
			holder.incomingFlightNo = view.findViewById(R.id.txt_incoming_fligh_no);
			holder.incomingFlightDate = view.findViewById(R.id.txt_incoming_fligh_date);
			holder.outgoingFlightNo = view.findViewById(R.id.txt_outgoingflight_no);
			holder.outgoingFlightDate = view.findViewById(R.id.txt_outgoingflight_date);
			holder.place= view.findViewById(R.id.txt_vPlace);

			holder.headRowContainer= view.findViewById(R.id.row_adapter_h1);
			holder.headCoverName= view.findViewById(R.id.txt_name_headCover);
			holder.headCoverMobile= view.findViewById(R.id.txt_mbl_no_headcover);
			holder.otherRowsContainer= view.findViewById(R.id.row_adapter);

			// The else branch casts this tag back on later binds of the same recycled view.
			view.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) view.getTag();
		}
		POJO_Consumer_RegistrationResult result=results.get(i);

		holder.pilgrimName.setText(result.getName());
		// The href drops hyphens while the shown text keeps them: 050-123-4567 links to
		// tel:0501234567 but displays 050-123-4567. getPilgrimMobile must be non-null here.
		String pilgrimMobileLink = "<a href=\"tel:"+result.getPilgrimMobile().toString().replace("-","")+"\">"+result.getPilgrimMobile()+"</a>";
		holder.pilgrimMobile.setText(Html.fromHtml(pilgrimMobileLink));
		// Final copy for the anonymous listeners; they read their view's text at click time, so a
		// recycled row dials whatever number it currently shows.
		final ViewHolder rowHolder = holder;
		holder.pilgrimMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					 // Dials from the displayed text, not from result, after removing hyphens and
					 // surrounding spaces.
					 String numberWithOutHypen = rowHolder.pilgrimMobile.getText().toString().replace("-","").trim();
					 String uri = "tel:" + numberWithOutHypen;
					 // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather
					 // than placing the call.
					 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					 context.startActivity(intent);
				}catch(Exception ex){
					// Any failure, such as no app handling the intent, is only logged, so the tap
					// does nothing visible.
					ex.printStackTrace();
				}
			}
		});
		// Scans the text just set for phone numbers and adds link spans to it.
		Linkify.addLinks(holder.pilgrimMobile, Linkify.PHONE_NUMBERS);
		holder.passportNo.setText(result.getPassportNo());
		holder.roomNo.setText(result.getRoom());
		holder.makkahBranchNo.setText(result.getBranch());
		holder.maktabNo.setText(result.getMoallim_no());

		holder.makkahBuildingNo.setText(result.getMakkahBldgNO());


		// Same hyphen-free href as the pilgrim link; getBranch_tel must be non-null here.
		String branchTelLink = "<a href=\"tel:"+result.getBranch_tel().toString().replace("-","")+"\">"+result.getBranch_tel()+"</a>";

		holder.makkahBranchTel.setText(Html.fromHtml(branchTelLink));
		holder.makkahBranchTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String numberWithOutHypen = rowHolder.makkahBranchTel.getText().toString().replace("-", "").trim();
					String uri = "tel:" + numberWithOutHypen;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					context.startActivity(intent);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		Linkify.addLinks(holder.makkahBranchTel, Linkify.PHONE_NUMBERS);
		holder.makkahLocality.setText(result.getLocality());
		holder.coverNo.setText(result.getState_Code());

		holder.madinahRoomNo.setText(result.getMadinahRoom());

		// Madinah telephone link built the same way as the Makkah one; getMadinahTel must be
		// non-null.
		String madinahTelLink = "<a href=\"tel:"+result.getMadinahTel().toString().replace("-","")+"\">"+result.getMadinahTel()+"</a>";


		holder.madinahBranchTel.setText(Html.fromHtml(madinahTelLink));

		Linkify.addLinks(holder.madinahBranchTel, Linkify.PHONE_NUMBERS);
		holder.madinahBranchTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String numberWithOutHypen = rowHolder.madinahBranchTel.getText().toString().replace("-", "").trim();
					String uri = "tel:" + numberWithOutHypen;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					context.startActivity(intent);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});

		holder.madinahBuilding.setText(result.getMadinahBldg());

		holder.incomingFlightNo.setText(result.getP_IncFlightNo());
		holder.incomingFlightDate.setText(result.getP_KSADtd());

		holder.outgoingFlightNo.setText(result.getvPlp_OutgoingFltNoace());
		holder.outgoingFlightDate.setText(result.getP_OutgoingFltDt());




		// The head-cover name and mobile reuse the pilgrim's own name and the pilgrim link string
		// built above.
		holder.headCoverName.setText(result.getName());


		holder.headCoverMobile.setText(Html.fromHtml(pilgrimMobileLink));
		Linkify.addLinks(holder.headCoverMobile, Linkify.PHONE_NUMBERS);
		holder.headCoverMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String numberWithOutHypen = rowHolder.headCoverMobile.getText().toString().replace("-", "").trim();
					String uri = "tel:" + numberWithOutHypen;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					context.startActivity(intent);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});


		// Splits on commas without trimming, so "A, B" gives "A" and " B"; an empty string still
		// yields one empty element, and a null value throws here.
		String[] otherPilgrimNames=result.getOtherPilgrim().split(",");

		// Numbers pair with names by index only, so a missing or extra comma shifts every later
		// number onto the wrong name.
		String[] otherPilgrimNo=result.getOtherPilgrimNo().split(",");

		// Both values may be null; a missing head name adds an empty row below, and a missing
		// number reads as "".
		String headName=result.getP_Khadimul_Hujjaj_Name1();
		String headNumber=result.getP_Khadimul_Hujjaj_1()==null ? "" : result.getP_Khadimul_Hujjaj_1().trim();

		// Every bind empties both containers and adds this pilgrim's rows, so each row, fresh or
		// recycled, shows its own pilgrim's other-pilgrim and head rows once.
		holder.otherRowsContainer.removeAllViews();
		holder.headRowContainer.removeAllViews();

		{


			// The otherPilgrimNames null test is always true, so only the trimmed length decides
			// between showing and hiding the section.
			if(otherPilgrimNames!=null && result.getOtherPilgrim().toString().trim().length()>0 && otherPilgrimNames.length>0)
			{
				// One nested row per comma-separated name, in input order.
				for(int j=0;j<otherPilgrimNames.length;j++)
				{
					// Inflated with no parent, so the nested root's own layout params are dropped
					// and addView gives it the container's defaults.
					View otherRow=inflater.inflate(R.layout.row_adpter,null,false);

					TextView otherNameTxt=otherRow.findViewById(R.id.txt_other_name);

					// Only other-pilgrim names get the highlight background; the head row below
					// does not.
					otherNameTxt.setBackgroundResource(R.color.highlightColcor1);

					// Stays empty when there is no number at index j, leaving that row's mobile
					// field blank.
					String otherMobileLink="";
					try{
						// Three names and two numbers give the third row no number instead of an
						// out-of-range error.
						if(otherPilgrimNo.length > j){
							otherMobileLink = "<a href=\"tel:"+otherPilgrimNo[j].toString().replace("-","")+"\">"+otherPilgrimNo[j]+"</a>" ;
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}

					final TextView otherMobile=otherRow.findViewById(R.id.txt_other_mobile);
					Linkify.addLinks(otherMobile, Linkify.PHONE_NUMBERS);



					otherNameTxt.setText(otherPilgrimNames[j]);
					otherMobile.setText(Html.fromHtml(otherMobileLink));
					otherMobile.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// Reads this nested row's own captured view, so each nested row
								// dials its own number.
								String numberWithOutHypen = otherMobile.getText().toString().replace("-", "").trim();
								String uri = "tel:" + numberWithOutHypen;
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
								context.startActivity(intent);
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					});


					holder.otherRowsContainer.addView(otherRow);
				}

				// The ll_other_pilgrim section and its container are shown together here and
				// hidden together in the else branch.
				view.findViewById(R.id.ll_other_pilgrim).setVisibility(View.VISIBLE);
				holder.otherRowsContainer.setVisibility(View.VISIBLE);
			}
			else
			{
				// A row without other pilgrims hides the section.
				view.findViewById(R.id.ll_other_pilgrim).setVisibility(View.GONE);
				holder.otherRowsContainer.setVisibility(View.GONE);
			}


			// The null test must come first because headName is taken straight from the result
			// before trim is called.
			if(headName!=null && headName.toString().trim().length()>0)
			{
				View headRow=inflater.inflate(R.layout.row_adpter,null,false);

				TextView headNameTxt=headRow.findViewById(R.id.txt_other_name);

				headNameTxt.setText(headName.trim());

				// headNumber is already trimmed and non-null, so an absent number gives an anchor
				// with empty text and href tel:.
				String headMobileLink="<a href=\"tel:"+headNumber.toString().replace("-","")+"\">"+headNumber+"</a>";

				final TextView headMobile=headRow.findViewById(R.id.txt_other_mobile);
				Linkify.addLinks(headMobile, Linkify.PHONE_NUMBERS);

				headMobile.setText(Html.fromHtml(headMobileLink));

				holder.headRowContainer.addView(headRow);
				headMobile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							String numberWithOutHypen = headMobile.getText().toString().replace("-", "").trim();
							String uri = "tel:" + numberWithOutHypen;
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
							context.startActivity(intent);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				});
			}
			else
			{
				// With no head name a blank nested row is still added, so after every bind the
				// head container holds exactly one row.
				View headRow=inflater.inflate(R.layout.row_adpter,null,false);
				holder.headRowContainer.addView(headRow);
			}





			// The help-line listeners are attached on every bind, so each row's lines dial.
			holder.helpLine2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// helpLine2's text is never set by this adapter, so the number dialed is
						// whatever the row layout provides.
						String numberWithOutHypen = rowHolder.helpLine2.getText().toString().replace("-", "").trim();
						String uri = "tel:" + numberWithOutHypen;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
						context.startActivity(intent);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});

			holder.helpLine3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String numberWithOutHypen = rowHolder.helpLine3.getText().toString().replace("-", "").trim();
						String uri = "tel:" + numberWithOutHypen;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
						context.startActivity(intent);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});

		}


		// getvPlace turns null into "", so every bind replaces the recycled view's place text.
		if(result.getvPlace() != null){
			holder.place.setText(result.getvPlace());
		}

		// Returns the reused or fresh row with every field and both nested containers rebound for
		// position i.
		return view;
	}


	/**
	 * Caches the view lookups for one inflated accomodation_row, stored as the view tag.
	 */
	public static class ViewHolder
	{

		/**
		 * Help-line text comes only from the layout; getView just attaches dial listeners to these
		 * two.
		 */
		public TextView helpLine2;
		public TextView helpLine3;
		public TextView pilgrimName;
		public TextView pilgrimMobile;
		public TextView passportNo;
		public TextView roomNo;
		public TextView makkahBuildingNo;
		public TextView makkahBranchTel;
		public TextView makkahLocality;
		public TextView maktabNo;
		public TextView coverNo;
		public TextView makkahBranchNo;
		public TextView madinahBranchTel;
		public TextView madinahRoomNo;
		public TextView madinahBuilding;
		public TextView incomingFlightNo;
		public TextView incomingFlightDate;
		public TextView outgoingFlightNo;
		public TextView outgoingFlightDate;
		public TextView place;

		/**
		 * Emptied and refilled with exactly one nested row on every bind.
		 */
		public LinearLayout headRowContainer;
		public TextView headCoverName;
		public TextView headCoverMobile;


		/**
		 * Emptied and refilled with one nested row per other-pilgrim name, or hidden when there
		 * are none.
		 */
		public LinearLayout otherRowsContainer;

	}


}
