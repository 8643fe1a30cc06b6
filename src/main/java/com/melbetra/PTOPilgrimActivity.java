/*
 * Builds a pilgrim enquiry screen where an option spinner picks a search by passport number or by
 * pilgrim name, and a search tap starts a result screen for that choice. Picking passport search
 * shows only the passport field. Picking name search clears the operator list, disables the
 * controls and requests tour operators through ApiClient. tourOperatorCallback refills the shared
 * operator list behind two fixed entries, sorts the fetched operators, re-enables the controls and
 * shows the operator spinner and name field. onResume returns the screen to the prompt entry with
 * both fields hidden and empty.
 */
package com.melbetra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.TourOperatorAdapter;
import app.data.ApiClient;
import app.helper.ConnectionHelper;

import com.melbetra.pojo.POJO_PVTTourResult;
import com.melbetra.pojo.POJO_PVTTourResult_DataList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RetrofitError;

public class PTOPilgrimActivity extends BaseActivity {
	public ApiClient apiClient;
	public EditText passportNoInput, pilgrimNameInput;
	public Spinner tourOperatorSpinner, optionSpinner;
	public TourOperatorAdapter tourOperatorAdapter;
	public ProgressBar progressBar;
	public TextView titleView, emptyRecordView,searchView;
	public ImageButton homeButton;
	/**
	 * Both flags are reset to false by the callbacks; this class never reads them.
	 */
	public boolean fetching, dialogShowing2;
	/**
	 * selectedOption holds the chosen label text, so the labels added in onCreate must match,
	 * ignoring case, the strings tested in both listeners.
	 */
	public String selectedOption = "", selectedOperatorName = "", selectedOperatorId = "";
	/**
	 * This list instance is the one handed to tourOperatorAdapter, so the callback changes it in
	 * place and must then call notifyDataSetChanged for the spinner to follow.
	 */
	public List<POJO_PVTTourResult_DataList> tourOperators = new ArrayList<POJO_PVTTourResult_DataList>();
	public ArrayList<String> optionLabels = new ArrayList<String>();
	/**
	 * While true, loadTourOperators leaves the progress bar hidden; both callback paths set it
	 * back to false.
	 */
	public boolean progressHidden = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pto_pilgrim);
		homeButton = findViewById(R.id.btnHome);
		homeButton.setVisibility(View.VISIBLE);
		titleView = findViewById(R.id.txtTilte);
		searchView = findViewById(R.id.search_info);
		tourOperatorSpinner = findViewById(R.id.spnSelectTourOperator);
		optionSpinner = findViewById(R.id.spnSelectOption);
		passportNoInput = findViewById(R.id.edt_passport_no);
		pilgrimNameInput = findViewById(R.id.edt_piligrim_name);
		progressBar = findViewById(R.id.progressBar);
		emptyRecordView = findViewById(R.id.txtemptyRecord);
		titleView.setText(getResources().getString(R.string.pto_pilgrims_enquiry));
		apiClient = new ApiClient(0);
		tourOperatorAdapter = new TourOperatorAdapter(PTOPilgrimActivity.this, tourOperators);
		tourOperatorSpinner.setAdapter(tourOperatorAdapter);
		((MyApplication)getApplicationContext()).registerActivity(PTOPilgrimActivity.this);
		
		// Entry 0 is the prompt; picking it falls to the last branch of the listener, which hides
		// and clears both fields.
		optionLabels.add("Select Option -Passport No./Name of the Piligrim");
		optionLabels.add("Passport No.");
		optionLabels.add("Piligrim Name");
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_default,R.id.spinner_item_text,optionLabels);
		optionSpinner.setAdapter(adapter);
		optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position,
					long id) {
				// Branches on the label text rather than the position.
				selectedOption = optionLabels.get(position);
				if(selectedOption.equalsIgnoreCase("Passport No.")){
					passportNoInput.setText("");
					pilgrimNameInput.setText("");
					tourOperatorSpinner.setVisibility(View.GONE);
					passportNoInput.setVisibility(View.VISIBLE);					
				}else if(selectedOption.equalsIgnoreCase("Piligrim Name")){
					// The list is emptied first so the callback rebuilds it from scratch instead
					// of appending a second copy.
					tourOperators.clear();
					passportNoInput.setText("");
					pilgrimNameInput.setText("");
					if(ConnectionHelper.isNetworkConnected(PTOPilgrimActivity.this)){          
						// The list was just cleared, so this branch runs whenever the network
						// check passes, and the controls stay disabled until a callback re-enables
						// them.
						if(tourOperators.size() <= 0){
							optionSpinner.setEnabled(false);
							homeButton.setEnabled(false);
							searchView.setEnabled(false);
							pilgrimNameInput.setEnabled(false);
							loadTourOperators();
						}       
					}else{
						// With no network no request is made, so the controls are re-enabled at
						// once and only the dialog is shown.
						optionSpinner.setEnabled(true);
						homeButton.setEnabled(true);
						searchView.setEnabled(true);
						pilgrimNameInput.setEnabled(true);
						showNetworkDialog();
					}				
					// The operator spinner and name field stay hidden until the callback succeeds
					// and reveals them.
					tourOperatorSpinner.setVisibility(View.GONE);
					passportNoInput.setVisibility(View.GONE);
				}else{
					passportNoInput.setText("");
					pilgrimNameInput.setText("");
					tourOperatorSpinner.setVisibility(View.GONE);
					passportNoInput.setVisibility(View.GONE);
				}
				// Runs for every option, so the name field is hidden even in name mode until the
				// operator list arrives.
				pilgrimNameInput.setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		tourOperatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position,
					long id) {
				// Positions map straight onto tourOperators: 0 is the prompt entry with id "-1"
				// and 1 is the all-operators entry with id "0", so only positions 2 and up are
				// fetched operators.
				selectedOperatorName = tourOperators.get(position).getPtoname();
				selectedOperatorId = tourOperators.get(position).getPtoid();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		homeButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
		
		searchView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(selectedOption.equalsIgnoreCase("Passport No.")){
					String strPassportNo = passportNoInput.getText().toString().trim();
					// Input made only of spaces, such as "   ", trims to empty and shows the
					// error.
					if(strPassportNo == null || strPassportNo.equalsIgnoreCase("")){
						showErrorDialog(PTOPilgrimActivity.this, getResources().getString(R.string.err_msg_for_passport_no));
						return;
					}
					if (!isNetworkAvailable()) {
						showNoNetworkDialog();						
					}else{
						// The trimmed passport number travels as the "passportno" extra, which
						// PTOPilgrimListActivity reads.
						Intent intent = new Intent(PTOPilgrimActivity.this, PTOPilgrimListActivity.class);
						intent.putExtra("passportno", strPassportNo);
						startActivity(intent);
						applySlideTransition();
					}
				}else if(selectedOption.equalsIgnoreCase("Piligrim Name")){
					String strPilgrimName = pilgrimNameInput.getText().toString().trim();
					// The prompt entry is rejected by its name; the all-operators entry passes and
					// sends id "0".
					if(selectedOperatorName.equalsIgnoreCase("") || selectedOperatorName.equalsIgnoreCase("Select Tour Operator Name")){
						showErrorDialog(PTOPilgrimActivity.this, getResources().getString(R.string.err_msg_for_select_pvt_tour_operator));
						return;
					}else if(strPilgrimName == null || strPilgrimName.equalsIgnoreCase("")){
						showErrorDialog(PTOPilgrimActivity.this, getResources().getString(R.string.err_msg_for_piligrim_name));
						return;
					}
					
					if (!isNetworkAvailable()) {
						showNetworkDialog();						
					}else{
						Intent intent = new Intent(PTOPilgrimActivity.this, PTOPilgrimNameActivity.class);
						intent.putExtra("id", selectedOperatorId);
						intent.putExtra("piligrimname", strPilgrimName);
						startActivity(intent);
						applySlideTransition();
					}
				}else{
					passportNoInput.setText("");
					pilgrimNameInput.setText("");
					showErrorDialog(PTOPilgrimActivity.this, getResources().getString(R.string.err_msg_for_select_option));
					return;
				}
			}
			
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Returns the option spinner to the prompt entry so a return from a result screen starts
		// from a blank form.
		optionSpinner.setSelection(0);
		tourOperatorSpinner.setVisibility(View.GONE);
		passportNoInput.setText("");
		pilgrimNameInput.setText("");
		passportNoInput.setVisibility(View.GONE);
		pilgrimNameInput.setVisibility(View.GONE);
	}
	public void loadTourOperators(){

		// Rechecks the network because this method can be called apart from the spinner listener.
		if(ConnectionHelper.isNetworkConnected(PTOPilgrimActivity.this)){
			if(!progressHidden){
			progressBar.setVisibility(View.VISIBLE);
			}
			// The result arrives later in tourOperatorCallback; until then the controls disabled
			// by the caller stay disabled.
			apiClient.getApi().getTours(tourOperatorCallback);
		}else{
			progressBar.setVisibility(View.GONE);
			showNetworkDialog();
		}
	}
	
    public retrofit.Callback<POJO_PVTTourResult> tourOperatorCallback = new retrofit.Callback<POJO_PVTTourResult>() { 
        @Override
        public void success(POJO_PVTTourResult result, retrofit.client.Response response) {
        	fetching = false;
        	progressBar.setVisibility(View.GONE);
        	     	
        	// With a null result nothing is added, the list stays empty after the earlier clear,
        	// and the selection step below is skipped.
        	if(result != null){

    			// Two fixed entries go first so that position 0 prompts and position 1 selects all
    			// operators.
    			POJO_PVTTourResult_DataList selectPlaceholder = new POJO_PVTTourResult_DataList();
    			selectPlaceholder.setPtoid("-1");
    			selectPlaceholder.setPtoname("Select Tour Operator Name");
    			tourOperators.add(selectPlaceholder);

    			POJO_PVTTourResult_DataList allOperatorsPlaceholder = new POJO_PVTTourResult_DataList();
    			allOperatorsPlaceholder.setPtoid("0");
    			allOperatorsPlaceholder.setPtoname("All Private Tour Operator");
    			tourOperators.add(allOperatorsPlaceholder);
        		
        		List<POJO_PVTTourResult_DataList> list = result.getPvtTourDataResult();
        		for (int i = 0; i < list.size(); i++) {
        			POJO_PVTTourResult_DataList operator = list.get(i);
        			final String id = operator.getPtoid();
        			final String name = operator.getPtoname();
        			// Each copy keeps only the id and name, the two fields the listener and search
        			// use.
        			POJO_PVTTourResult_DataList operatorCopy = new POJO_PVTTourResult_DataList();
        			operatorCopy.setPtoid(id);
        			operatorCopy.setPtoname(name);
        			tourOperators.add(operatorCopy);
				}
        	
        	// the two placeholder entries stay on top; only the operators are sorted
        	Collections.sort(tourOperators.subList(2, tourOperators.size()), new Comparator<POJO_PVTTourResult_DataList>() {
				@Override
				public int compare(POJO_PVTTourResult_DataList lhs, POJO_PVTTourResult_DataList rhs) {
			    	return lhs.getPtoname().compareToIgnoreCase(rhs.getPtoname());
				}
			});
        	}
        	tourOperatorAdapter.notifyDataSetChanged();
        	
        	progressHidden = false;
        	// After a non-null result the list holds at least the two fixed entries, so the
        	// spinner starts on the prompt.
        	if(tourOperators.size() > 0){
        		tourOperatorSpinner.setSelection(0);
            	emptyRecordView.setVisibility(View.GONE);
        	}
        	optionSpinner.setEnabled(true);
			homeButton.setEnabled(true);
			searchView.setEnabled(true);
			pilgrimNameInput.setEnabled(true);
        	tourOperatorSpinner.setVisibility(View.VISIBLE);
        	passportNoInput.setVisibility(View.GONE);
        	pilgrimNameInput.setVisibility(View.VISIBLE);      	
        }

        @Override
        public void failure(RetrofitError error) {
        	progressBar.setVisibility(View.GONE);
	        // Going back to the prompt entry drops name mode, so a new name search needs the
	        // option picked again.
	        optionSpinner.setSelection(0);
        	Toast.makeText(PTOPilgrimActivity.this, R.string.msg_server, Toast.LENGTH_SHORT).show();
        	tourOperatorSpinner.setVisibility(View.GONE);
        	passportNoInput.setVisibility(View.GONE);
        	pilgrimNameInput.setVisibility(View.GONE); 
        	fetching = false;
        	dialogShowing2 = false;
        	progressHidden = false;
        	optionSpinner.setEnabled(true);
			homeButton.setEnabled(true);
			searchView.setEnabled(true);
			pilgrimNameInput.setEnabled(true);
        }
    };
    
    public void showNetworkDialog(){
		// The dialog is built on the UI thread, so the method can be called from any thread.
		PTOPilgrimActivity.this.runOnUiThread(new Runnable(){
			public void run() {
				try{	
					// networkDialogShowing, an inherited flag, stops a second dialog from stacking
					// while one is open.
					if(networkDialogShowing){
						return;
					}
				networkDialogShowing = true;	
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        switch (which){
				        case DialogInterface.BUTTON_POSITIVE:
				        	// Both buttons reset the form to the prompt state before the flag is
				        	// cleared; the positive one also opens wireless settings in a new
				        	// task.
				        	optionSpinner.setSelection(0);
				        	tourOperatorSpinner.setVisibility(View.GONE);
				        	passportNoInput.setVisibility(View.GONE);
				        	pilgrimNameInput.setVisibility(View.GONE); 
				        	passportNoInput.setText("");
				        	pilgrimNameInput.setText("");
				    		Intent settingsIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				    		settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    		startActivity(settingsIntent);	
				            break;

				        case DialogInterface.BUTTON_NEGATIVE:
				        	optionSpinner.setSelection(0);
				        	tourOperatorSpinner.setVisibility(View.GONE);
				        	passportNoInput.setVisibility(View.GONE);
				        	pilgrimNameInput.setVisibility(View.GONE); 
				        	passportNoInput.setText("");
				        	pilgrimNameInput.setText("");
				            break;

				        default:
				            // Any other button returns early and leaves the flag set.
				            return;
				        }
				        networkDialogShowing = false;	
				    }
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(PTOPilgrimActivity.this);
				builder.setTitle(getString(R.string.alert_text));
				// Dismissing with back clears the flag without resetting the form.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {  
	                @Override  
	                public void onCancel(DialogInterface arg0) {
	                	networkDialogShowing = false;
	                }  
				});  
				builder.setMessage(getString(R.string.u_r_not_in_network))
				    .setPositiveButton("Settings", dialogClickListener)
				    .setNegativeButton("Cancel", dialogClickListener).show();	
				}catch(Exception e){
					e.printStackTrace();
				}
		    }
		});
	}
}
