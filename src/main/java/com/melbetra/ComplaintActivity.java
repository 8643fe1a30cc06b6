/*
 * Complaint menu screen. One button opens RegisterComplaintActivity; the other opens a popup
 * asking for a complaint registration number. On OK with a non-blank number and a network
 * connection, the number is URL-encoded and placed between a base-URL string resource and the
 * stored token, and TrackComplaintTask fetches that URL through BaseActivity.fetchData on a
 * background thread. If the result list is non-empty, the popup closes and TrackComplaintActivity
 * opens with the first entry; otherwise a no-records error dialog is shown.
 */
package com.melbetra;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.AppPreferences;
import app.helper.ConnectionHelper;

import com.melbetra.pojo.POJO_Track_Complain;

import web.request.RequestParam;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends BaseActivity implements OnClickListener {

	public Button registerButton, trackButton;

	public Dialog trackDialog;

	public ImageButton backButton;

	public TextView titleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint);
		currentActivity = this;
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		currentActivity = this;
	}

	public final void setClickListeners() {
		registerButton.setOnClickListener(this);
		trackButton.setOnClickListener(this);
	}

	public final void initViews() {
		registerButton = findViewById(R.id.btnRegComplaint);
		trackButton = findViewById(R.id.btnTackComplain);
		backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);

		titleText = findViewById(R.id.txtTilte);
		titleText.setText(getResources().getString(R.string.complaint_reg));

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		setClickListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegComplaint:

			Intent regComplaintIntent = new Intent(this,
					RegisterComplaintActivity.class);
			startActivity(regComplaintIntent);
			break;
		case R.id.btnTackComplain:
			showTrackComplaintDialog();
			break;

		default:
			break;
		}

	}

	/**
	 * Each call builds a fresh popup and replaces trackDialog, so only the latest popup can be
	 * dismissed by the task.
	 */
	public final void showTrackComplaintDialog() {
		trackDialog = new Dialog(ComplaintActivity.this,
				android.R.style.Theme_Dialog);
		trackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		trackDialog.setContentView(R.layout.track_complain_popup);
		final EditText edtComplaintRegNO = (EditText) trackDialog
				.findViewById(R.id.edt_Complaint_reg_no);
		Button btnOK = trackDialog.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank or whitespace-only number shows a validation error and no request is
				// sent.
				if (edtComplaintRegNO.getText().toString().trim().length() > 0) {
					if (ConnectionHelper.isNetworkConnected(ComplaintActivity.this)) {
						AppPreferences preferences = new AppPreferences(
								ComplaintActivity.this);
						String token = preferences.getToken().toString();
						// Encoding keeps the number within one path segment. Example: "C/10 A"
						// becomes "C%2F10+A", giving base + "C%2F10+A/" + token.
						String url = getResources().getString(
								R.string.track_complain_reg)
								+ URLEncoder.encode(edtComplaintRegNO.getText()
										.toString().trim()) + "/" + token;
						new TrackComplaintTask().execute(url);
					} else {
						showNoNetworkDialog();
					}
				} else {
					showErrorDialog(
							ComplaintActivity.this,
							getResources().getString(
									R.string.complaint_reg_no_validator));

				}

			}
		});

		trackDialog.show();
	}

	/**
	 * Runs fetchData in doInBackground, off the UI thread, and handles the result in onPostExecute
	 * on the UI thread, with a progress dialog shown in between.
	 */
	public class TrackComplaintTask extends
			AsyncTask<String, Void, POJO_Track_Complain> {

		@Override
		public POJO_Track_Complain doInBackground(String... arg0) {
			POJO_Track_Complain dataResult = new POJO_Track_Complain();
			try {
				List<RequestParam> nameValuePairs = new ArrayList<RequestParam>();
				// The 130000 ms (130 s) limit applies to connecting and again to each read of the
				// body.
				dataResult = (POJO_Track_Complain) fetchData(arg0[0],
						nameValuePairs, dataResult, "track_complaintResult",
						130000);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return dataResult;
		}

		@Override
		public void onPostExecute(POJO_Track_Complain result) {
			super.onPostExecute(result);

			// Null comes from Gson parsing an empty body and leads to the no-records message.
			if (result != null && result.toString().trim().length() > 0) {

				if (result.getmTrack_complaintResult().size() > 0) {
					final Intent intent = new Intent(ComplaintActivity.this,
							TrackComplaintActivity.class);
					// Only the first matching record is passed on, under the "CompID" extra.
					intent.putExtra("CompID", result
							.getmTrack_complaintResult().get(0));

					if (trackDialog != null) {
						trackDialog.dismiss();
					}
					startActivity(intent);
				} else {

					showErrorDialog(
							ComplaintActivity.this,
							getResources().getString(R.string.no_records));

				}

			} else {
				ComplaintActivity.this.showErrorDialog(ComplaintActivity.this,
						ComplaintActivity.this.getResources().getString(
								R.string.no_records));
			}
			// Runs after every branch, so the spinner opened in onPreExecute always closes.
			dismissProgressDialog();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(ComplaintActivity.this);
		}

	}

}
