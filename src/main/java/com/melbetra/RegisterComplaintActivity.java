/*
 * Android screen that collects a complaint, checks it, sends it to a web service and shows the
 * reply in a popup. The fields are the state code and cover number, a complaint type from a
 * spinner, a mobile number and a description. onCreate runs bindViews, which wires the views and
 * then calls setupListeners. A submit click runs submitComplaint, which validates the fields,
 * builds a URL from the encoded values and the client IP, and starts RegisterComplaintTask. The
 * task shows a progress dialog, fetches in the background, then shows one popup through showPopup,
 * which uses the dialogShowing flag to avoid stacking popups.
 */
package com.melbetra;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.melbetra.pojo.POJO_Complain;

import net.address.IpAddressHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegisterComplaintActivity extends BaseActivity implements View.OnClickListener{
		public EditText stateCodeInput;
		public EditText coverInput;
		public EditText mobileInput;
		public EditText descriptionInput;
		public Button submitButton;
		public TextView titleView;
		public Spinner complaintTypeSpinner;
		
		// Converts any typed lower-case text to upper case
		public InputFilter upperCaseFilter = new InputFilter() {
		    @Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		        for (int i = start; i < end; i++) {
		    	    if (Character.isLowerCase(source.charAt(i))) {

		    	        // The buffer covers only the inserted range end - start, not the whole
		    	        // field. Pasting "ab" gives start 0, end 2 and a 2-char buffer.
		    	        char[] v = new char[end - start];

		    	        TextUtils.getChars(source, start, end, v, 0);

		    	        String upperCased = new String(v).toUpperCase(Locale.US);
		    	        
		    	        Log.e("Check", upperCased);

		    	        // Spans of a Spanned source, such as styling or composing marks, are
		    	        // copied onto the upper-cased text so the editor keeps them.
		    	        if (source instanceof Spanned) {
		    	            SpannableString sp = new SpannableString (upperCased);
		    	            TextUtils.copySpansFrom ((Spanned)source, start, end, null, sp, 0);
		    	            return sp;
		    	        } else {  
		    	            return upperCased;
		    	        }
		    	    }
		    	}

		        return null; // keep original
		    }
		};

		@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.register_complaint);
	        // Assigned again in onResume, so it points back to this screen after another screen
	        // has been in front.
	        currentActivity = this;
	        
	        bindViews();
	        
	    }

		
		
		
		
		@Override
		public void onResume() {
			super.onResume();
			
			currentActivity = this;
			
		}




		public final void submitComplaint(){
		String failMessage = "";	
			
			hideKeyboard();
			
			// Checks run in order and only the first failure shows its message. This one fails
			// only when both state code and cover are blank, so either one alone is enough.
			if (stateCodeInput.getText().toString().trim().length() <= 0 && coverInput.getText().toString().trim().length() <= 0 ){
				failMessage = getResources().getString(R.string.empty_cover_no_validation); 
				showErrorDialog(RegisterComplaintActivity.this,failMessage);
				
			}else if (complaintTypeSpinner.getSelectedItemPosition() <= 0){
				failMessage = getResources().getString(R.string.complaint_type_empty_validator); 
				showErrorDialog(RegisterComplaintActivity.this,failMessage);
			}else if (mobileInput.getText().toString().trim().length() <= 0){
				failMessage = getResources().getString(R.string.phone_no_empty_validator);
				showErrorDialog(RegisterComplaintActivity.this,failMessage);
				
			}else if (!mobileInput.getText().toString().trim().startsWith("00966")) { 
			    failMessage = getResources().getString(R.string.phone_no_validator);
				showErrorDialog(RegisterComplaintActivity.this,failMessage);
				
			}else if (descriptionInput.getText().toString().trim().length() <= 0){
				failMessage = getResources().getString(R.string.complaint_description_empty_validator); 
				showErrorDialog(RegisterComplaintActivity.this,failMessage);
		  }else {
	  		// Network is checked only after every field is valid, so validation messages still
	  		// appear offline.
	  		if(!isNetworkAvailable()){
	  			showNoNetworkDialog();
				return;
	  		  }
			IpAddressHelper ipAddressHelper = new IpAddressHelper(this);
			// Unlike the typed values, the IP string is appended below without URI-encoding.
			String clientIP = ipAddressHelper.getIpAddress().toString();

			// Values are joined as path segments: state-cover/type/mobile/description/ip, appended
			// to the base from R.string.complain_reg. Each typed value is URI-encoded, so a "/",
			// "?", "#" or "%" stays inside its segment.
			String regComplaintUrl = getResources().getString(R.string.complain_reg) + 
					Uri.encode(stateCodeInput.getText().toString().trim()) + "-" + Uri.encode(coverInput.getText().toString().trim()) + "/" + 
					Uri.encode(complaintTypeSpinner.getSelectedItem().toString().trim()) + "/" + Uri.encode(mobileInput.getText().toString().trim()) + "/" + 
					Uri.encode(descriptionInput.getText().toString().trim()) + "/" + clientIP;

			  (new RegisterComplaintTask()).execute(regComplaintUrl);
		      }
		}
		
		
		public final void setupListeners(){
			submitButton.setOnClickListener(this);
			// setFilters replaces any filters already on these fields rather than adding to them.
			stateCodeInput.setFilters(new InputFilter[] {upperCaseFilter});
			coverInput.setFilters(new InputFilter[] {upperCaseFilter});
		}
		
		public final void bindViews(){
			
			stateCodeInput = findViewById(R.id.edtStateCode);
			coverInput = findViewById(R.id.edtCover);
			mobileInput = findViewById(R.id.edtMobileNo);
			descriptionInput = findViewById(R.id.edt_compaint_description);
			submitButton = findViewById(R.id.btnSubmit);
			ImageButton backButton = findViewById(R.id.btnBack);
			backButton.setVisibility(View.VISIBLE);
			titleView = findViewById(R.id.txtTilte);
			titleView.setText(getResources().getString(R.string.reg_complaint));
			backButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
		    complaintTypeSpinner = findViewById(R.id.spnOption);
		    
			// Custom Array Adapter
		     String[] complaintsSpinnerItems = getResources().getStringArray(R.array.complaint_type);   
			 // Each array item is shown through the spinner_item_text view inside the
			 // spinner_default layout.
			 ArrayAdapter<String> complaintTypeAdapter = new ArrayAdapter<String>(this,R.layout.spinner_default,R.id.spinner_item_text,complaintsSpinnerItems);
			
			// set Adapter
			complaintTypeSpinner.setAdapter(complaintTypeAdapter);
		    
			setupListeners();
		}
		
		
		@Override
		public void onClick(View v) {
			// Only the submit button is handled here; the back button has its own listener set in
			// bindViews.
			switch(v.getId()){	
				case R.id.btnSubmit:
					submitComplaint();
				break;
			}
		}
			
		/**
		 * The task runs in three steps: onPreExecute shows the progress dialog, doInBackground
		 * does the fetch off the UI thread, and onPostExecute shows the popup and then dismisses
		 * the progress dialog.
		 */
		public class RegisterComplaintTask extends AsyncTask<String, Void, POJO_Complain> {
 
				
				@Override 
				public void onPreExecute() {
					super.onPreExecute();
					showProgressDialog(RegisterComplaintActivity.this);
				}
		    

				@Override
				public POJO_Complain doInBackground(String... params) {
					
					// If fetchData throws, the exception is printed and this empty object is
					// returned instead of null.
					POJO_Complain complain =  new POJO_Complain();
					
					try {
						
						ArrayList nameValuePairs = new ArrayList<>();    
				    	String webService = "ComplainRegisteration";
				    	int timeout = 130000;
				    	// The single parameter is the complete URL built in submitComplaint;
				    	// nameValuePairs is passed empty.
				    	String url = params[0];
				    	complain = (POJO_Complain) fetchData(url, nameValuePairs, complain,webService, timeout);
				    	
							
					} catch (Exception e) {
						e.printStackTrace();
					}				
					
					return complain;
				}
				
				
				@Override
				public void onPostExecute(POJO_Complain result) {
					super.onPostExecute(result);
					
					if(result!=null && result.toString().trim().length()>0){
						try{
							List<POJO_Complain.Registration_complaintResult> regResult = result.getmPOJO_Registration_complaintResult();
							
							// Only the first result entry is read. A null or empty list throws
							// here and falls to the catch, which shows the no_records message.
							String requestId = regResult.get(0).getvComplainRegID();
							
							// Success needs a non-blank ID that does not contain "Not Found". Only
							// then does the popup close the screen when OK is pressed; otherwise
							// the returned text itself is shown and the screen stays open.
							if(requestId!=null && (requestId.trim().length() > 0) && !(requestId.contains("Not Found"))){
								showPopupFromActivity(RegisterComplaintActivity.this, requestId, true);
							}else{
								showPopupFromActivity(RegisterComplaintActivity.this, requestId, false);
							}
						}catch(Exception e){
							showPopupFromActivity(RegisterComplaintActivity.this, getResources().getString(R.string.no_records), false);
						}
						
					}else{
						showPopupFromActivity(RegisterComplaintActivity.this, getResources().getString(R.string.no_records), false);
					}		
					// The progress dialog is dismissed after the popup is requested, on every path
					// through this method.
					dismissProgressDialog();
				}
				
			}
		
		
		/**
		 * Static entry that forwards to the given activity's showPopup, so the result popup is
		 * always shown on a RegisterComplaintActivity.
		 */
		public static void showPopupFromActivity(RegisterComplaintActivity activity, String message,boolean finishOnDismiss) {
		       activity.showPopup(message,finishOnDismiss);
		}
		
		 public final void showPopup(String message,final boolean finishOnDismiss) {
			 
			 // dialogShowing keeps a second popup from stacking; it is cleared by the OK button
			 // or by cancelling the popup with back or a tap outside. It is set only once the
			 // popup shows, so a message that cannot be shown blocks no later popup.
			 if(dialogShowing){
				 return;
			 }
			 
			 final Dialog popupDialog = new Dialog(this);
			 popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 popupDialog.setContentView(R.layout.reg_complain_popup);
			 TextView messageView = popupDialog.findViewById(R.id.lbl_popup_title);
			 Button okButton = popupDialog.findViewById(R.id.btn_ok);
			 // The message is parsed as HTML, so any tags in a server-returned ID are rendered
			 // rather than shown as text.
			 messageView.setText(Html.fromHtml(message));
			 okButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) { 
					popupDialog.dismiss();
					dialogShowing = false;
					// Cancelling with back or an outside tap only clears the flag and never
					// finishes, so leaving a success popup that way keeps this screen open.
					if(finishOnDismiss){
						finish();
					}
				}
				 
			 });
			 popupDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface dialog) {
					dialogShowing = false;
				}

			 });
			 
			 dialogShowing = true;
			 popupDialog.show();
						 
		 }
	
}
