/*
 * Shows the tour-operator pilgrims that match a name and an operator id passed in the launching
 * intent. onCreate reads those extras, binds the views, hands the shared pilgrims list to a
 * PilgrimListAdapter, and then calls loadPilgrims. loadPilgrims sends the request when the device
 * is online and shows a connection message when it is not. pilgrimCallback copies each returned
 * record into pilgrims, refreshes the adapter and shows or hides the empty-record text; on failure
 * it shows a server message instead. The progress bar is made visible in onCreate and stays up
 * until one of these outcomes hides it.
 */
package com.melbetra;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbetra.pojo.POJO_PVTTourPilgrimDataListPojo;
import com.melbetra.pojo.POJO_PVTTourPilgrim_Det_NResult;

import app.adapter.PilgrimListAdapter;
import app.data.ApiClient;
import app.helper.ConnectionHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <h1>PTOPilgrimNameActivity</h1> 
 * contains list of PTO pilgrim details.
 */
public class PTOPilgrimNameActivity extends BaseActivity {

	public ProgressBar progressBar;
	public TextView emptyRecordView;
	public TextView titleView;
	public ListView listView;
	/**
	 * The activity owns this list and the adapter reads it in place, so every change must be
	 * followed by notifyDataSetChanged before the rows redraw.
	 */
	public List<POJO_PVTTourPilgrimDataListPojo> pilgrims = new ArrayList<POJO_PVTTourPilgrimDataListPojo>();
	public PilgrimListAdapter adapter;
	public boolean isLoading;
	/**
	 * When true, loadPilgrims leaves the progress bar as it is; both callbacks set it back to
	 * false.
	 */
	public boolean isRefreshing = false;
	public boolean loadFailed;
	public ApiClient apiClient;
	public String tourOperatorId, pilgrimName;
	public ImageButton backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pto_pilgrim_list);

		// Without extras, tourOperatorId and pilgrimName stay null and are still sent in the request.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			tourOperatorId = extras.getString("id");
			pilgrimName = extras.getString("piligrimname");
		}
		titleView = findViewById(R.id.txtTilte);
		backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		listView = findViewById(R.id.listview);
		progressBar = findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		emptyRecordView = findViewById(R.id.txtemptyRecord);
		adapter = new PilgrimListAdapter(this, pilgrims);
		listView.setAdapter(adapter);
		apiClient = new ApiClient(0);
		titleView.setText(getResources().getString(R.string.pto_pilgrim_details));

		MyApplication application = (MyApplication) getApplicationContext();
		application.registerActivity(this);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Called last so that the adapter, the list and the progress bar that the callback touches
		// are all assigned before any response can arrive.
		loadPilgrims();
	}

	/**
	 * load all pilgrim list.
	 */
	public void loadPilgrims() {

		if (ConnectionHelper.isNetworkConnected(PTOPilgrimNameActivity.this)) {
			if (!isRefreshing)
				progressBar.setVisibility(View.VISIBLE);
			// The name goes first and the operator id second; the result comes back through
			// pilgrimCallback.
			apiClient.getApi().getPilgrimDetailsByName(pilgrimName, tourOperatorId, pilgrimCallback);
		} else {
			// No request is made here, so the list keeps whatever rows it already had.
			progressBar.setVisibility(View.GONE);
			emptyRecordView.setText(getString(R.string.msg_connection));
			emptyRecordView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Callback object for server call <br>
	 * success: This method is invoked when server return data successfully. 
	 *     POJO_PVTTourPilgrim_Det_NResult: Parsed data from server. 
	 *     Response : Server data to parse. 
	 * failure: This method is invoked, if server return failure message. 
	 *     RetrofitError: failure message.
	 */
	public Callback<POJO_PVTTourPilgrim_Det_NResult> pilgrimCallback = new Callback<POJO_PVTTourPilgrim_Det_NResult>() {

		//<Retrofit>:success to parse callback.
		@Override
		public void success(POJO_PVTTourPilgrim_Det_NResult pilgrimResult, Response arg1) {
			isLoading = false;
			progressBar.setVisibility(View.GONE);
			// A null result adds nothing, so the empty check below then depends only on rows
			// already held in pilgrims.
			if (pilgrimResult != null) {
				List<POJO_PVTTourPilgrimDataListPojo> pilgrimList = pilgrimResult.getPvtTourDataResult();
				// Each server record is copied field by field into a fresh object and appended, so
				// earlier rows are kept; for example, a second successful load of three records
				// after a first load of three leaves six rows.
				for (int i = 0; i < pilgrimList.size(); i++) {
					POJO_PVTTourPilgrimDataListPojo pilgrim = pilgrimList.get(i);
					// The pilgrimName local shadows the activity field of the same name, so the
					// value used for the request is not changed.
					String pilgrimId = pilgrim.getSno();
					String pilgrimPassportNo = pilgrim.getPassportno();
					String pilgrimName = pilgrim.getPilgrimname();
					String pilgrimCity = pilgrim.getPilgrim_city();
					String pto = pilgrim.getTouroperator();
					String ptoContact = pilgrim.getPto_phone();
					String ptoAddress = pilgrim.getTouroperatoraddress();
					String moallim = pilgrim.getMoallim();
					String groupName = pilgrim.getGroupincharge_name();
					String makkahaddress = pilgrim.getMakkah_address();
					String madinaaddress = pilgrim.getMadina_address();
					String makkahphone = pilgrim.getMakkah_phone();
					String madinaphone = pilgrim.getMadina_phone();
					POJO_PVTTourPilgrimDataListPojo pilgrimDetails = new POJO_PVTTourPilgrimDataListPojo();
					pilgrimDetails.setSno(pilgrimId);
					pilgrimDetails.setPassportno(pilgrimPassportNo);
					pilgrimDetails.setPilgrimname(pilgrimName);
					pilgrimDetails.setPilgrim_city(pilgrimCity);
					pilgrimDetails.setTouroperator(pto);
					pilgrimDetails.setPto_phone(ptoContact);
					pilgrimDetails.setTouroperatoraddress(ptoAddress);
					pilgrimDetails.setMoallim(moallim);
					pilgrimDetails.setGroupincharge_name(groupName);
					pilgrimDetails.setMakkah_address(makkahaddress);
					pilgrimDetails.setMadina_address(madinaaddress);
					pilgrimDetails.setMakkah_phone(makkahphone);
					pilgrimDetails.setMadina_phone(madinaphone);
					pilgrims.add(pilgrimDetails);
				}
				// Called once after the loop rather than once per item, and only when a result
				// arrived.
				adapter.notifyDataSetChanged();
			}
			isRefreshing = false;
			// The empty message is decided by the whole list, not by this response, so a response
			// with zero records still hides it if earlier rows exist.
			if (pilgrims.size() > 0)
				emptyRecordView.setVisibility(View.GONE);
			else {
				emptyRecordView.setText(getString(R.string.msg_norecordsfound));
				emptyRecordView.setVisibility(View.VISIBLE);
			}

		}

		//<Retrofit>:failure to parse callback.
		@Override
		public void failure(RetrofitError arg0) {
			// Leaves pilgrims untouched, so rows from an earlier success stay listed beneath the
			// server message.
			progressBar.setVisibility(View.GONE);
			emptyRecordView.setText(getString(R.string.msg_server));
			emptyRecordView.setVisibility(View.VISIBLE);
			isLoading = false;
			loadFailed = false;
			isRefreshing = false;
		}
	};
}
