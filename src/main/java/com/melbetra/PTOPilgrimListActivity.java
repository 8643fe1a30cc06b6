/*
 * Shows the pilgrim records found for the passport number passed in the "passportno" extra.
 * onCreate binds the views and calls loadPilgrims right away, which checks the network and sends a
 * request by passport number. pilgrimCallback copies each returned record into a new object,
 * appends it to the list shared with pilgrimAdapter and refreshes the list view. The empty view
 * then shows a no-records, no-connection or server message, according to the outcome.
 */
package com.melbetra;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapter.PilgrimListAdapter;
import app.data.ApiClient;
import app.helper.ConnectionHelper;

import com.melbetra.pojo.POJO_PVTTourPilgrim;
import com.melbetra.pojo.POJO_PVTTourPilgrimDataListPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class PTOPilgrimListActivity extends BaseActivity {
	public ApiClient apiClient;
	public ListView listView;
	public ProgressBar progressBar;
	public TextView titleView,emptyView;
	public ImageButton backButton;
	public PilgrimListAdapter pilgrimAdapter;
	public String passportNo;
	public boolean loading, errorShown;
	/**
	 * This list instance is shared with pilgrimAdapter, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	public List<POJO_PVTTourPilgrimDataListPojo> pilgrims = new ArrayList<POJO_PVTTourPilgrimDataListPojo>();
	/**
	 * While true, loadPilgrims leaves the progress bar as it is; both callback paths set it back
	 * to false.
	 */
	public boolean progressHidden = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pto_pilgrim_list);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Without extras passportNo stays null and is sent to the request as null.
			passportNo = extras.getString("passportno");
		}
		
		titleView = findViewById(R.id.txtTilte);
		backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		listView = findViewById(R.id.listview);
		
		progressBar = findViewById(R.id.progressBar);
		// The bar is visible from the start, and only the callbacks or the offline branch hide it.
		progressBar.setVisibility(View.VISIBLE);
		emptyView = findViewById(R.id.txtemptyRecord);
		pilgrimAdapter = new PilgrimListAdapter(PTOPilgrimListActivity.this, pilgrims);
		listView.setAdapter(pilgrimAdapter);
		apiClient = new ApiClient(0);
		titleView.setText(getResources().getString(R.string.pto_pilgrim_details));	
		((MyApplication)getApplicationContext()).registerActivity(PTOPilgrimListActivity.this);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) { 
				onBackPressed();
			}
		});		
		// Loading starts as soon as the screen is created, so the list is empty at the first call.
		loadPilgrims();
	}

	public void loadPilgrims(){		
		// Offline there is no request; the empty view shows the connection message instead.
		if(ConnectionHelper.isNetworkConnected(PTOPilgrimListActivity.this)){
			if(!progressHidden){
			progressBar.setVisibility(View.VISIBLE);
			}
			// The result arrives later in pilgrimCallback, which hides the progress bar.
			apiClient.getApi().getPilgrimsByPassport(passportNo,pilgrimCallback);
		}else{
			progressBar.setVisibility(View.GONE);
			emptyView.setText(getString(R.string.msg_connection));
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
    public retrofit.Callback<POJO_PVTTourPilgrim> pilgrimCallback = new retrofit.Callback<POJO_PVTTourPilgrim>() { 
        @Override
        public void success(POJO_PVTTourPilgrim result, retrofit.client.Response response) {
        	loading = false;
        	progressBar.setVisibility(View.GONE);
        	// A response without its result list adds nothing, like a null body.
        	if(result != null && result.getPvttourPilgrimDetResult() != null){
        		List<POJO_PVTTourPilgrimDataListPojo> list = result.getPvttourPilgrimDetResult();
        		for (int i = 0; i < list.size(); i++) {
        			POJO_PVTTourPilgrimDataListPojo piligrim = list.get(i);
        			final String sno = piligrim.getSno();
        			final String pno = piligrim.getPassportno();
        			final String name = piligrim.getPilgrimname();
        			final String pcity = piligrim.getPilgrim_city();
        			final String pto = piligrim.getTouroperator();
        			final String phone = piligrim.getPto_phone();	
        			final String address = piligrim.getTouroperatoraddress();
        			final String moallim = piligrim.getMoallim();
        			final String gname = piligrim.getGroupincharge_name();		
        			final String makkaha = piligrim.getMakkah_address();		
        			final String madinaa = piligrim.getMadina_address();	
        			final String makkahp = piligrim.getMakkah_phone();		
        			final String madinap = piligrim.getMadina_phone();	        			
        			
        			// The copy carries all thirteen fields read above, so a field the adapter
        			// shows must be copied here too.
        			POJO_PVTTourPilgrimDataListPojo pojo = new POJO_PVTTourPilgrimDataListPojo();
        			pojo.setSno(sno);
        			pojo.setPassportno(pno);
        			pojo.setPilgrimname(name);
        			pojo.setPilgrim_city(pcity);
        			pojo.setTouroperator(pto);
        			pojo.setPto_phone(phone);
        			pojo.setTouroperatoraddress(address);
        			pojo.setMoallim(moallim);
        			pojo.setGroupincharge_name(gname);
        			pojo.setMakkah_address(makkaha);
        			pojo.setMadina_address(madinaa);
        			pojo.setMakkah_phone(makkahp);
        			pojo.setMadina_phone(madinap);       			
        			pilgrims.add(pojo);
        		}
    			// The adapter is refreshed only when records were processed; otherwise the list
    			// view keeps what it had.
    			pilgrimAdapter.notifyDataSetChanged();
        	}
        	
        	progressHidden = false;
			// The empty message depends on the final list size, so a response with an empty list
			// also shows no records found.
			if(pilgrims.size() > 0){
				emptyView.setVisibility(View.GONE);
			}else{
				emptyView.setText(getString(R.string.msg_norecordsfound));
				emptyView.setVisibility(View.VISIBLE);
			}
        }

        @Override
        public void failure(RetrofitError error) {
        	progressBar.setVisibility(View.GONE);
    		// Failures show the server message, unlike an empty result.
    		emptyView.setText(getString(R.string.msg_server));
    		emptyView.setVisibility(View.VISIBLE);
        	loading = false;
        	// Resets the flags so a later call starts from a clean state.
        	errorShown = false;
        	progressHidden = false;
        }
    };
}
