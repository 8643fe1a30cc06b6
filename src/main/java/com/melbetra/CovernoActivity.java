/*
 * Lists the members of one cover number. onCreate reads the statecode and coverno extras, and
 * initViews requests getSurveyByCover through Retrofit and fills a RecyclerView from the first
 * result entry when its result flag is positive. Tapping a member whose survey is not done asks
 * for a language and starts SurveyActivity for a result under request code 200; an OK result also
 * finishes this screen. A server message, a failure or an empty list shows an error dialog, the
 * empty-record text, or both.
 */
package com.melbetra;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapter.CovernoMemberAdapter;
import app.data.ApiClient;
import app.helper.CommonUtils;
import app.helper.ConnectionHelper;

import com.melbetra.pojo.CovernoMember;
import com.melbetra.pojo.PojoSurveyCover;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CovernoActivity extends BaseActivity implements
		OnClickListener,CovernoMemberAdapter.CovernoItemClickListener {

	public CovernoMemberAdapter adapter;

	public RecyclerView recyclerView;

	public ProgressBar progressBar;

	public List<CovernoMember> members = new ArrayList<CovernoMember>();

	public ApiClient apiClient;

	public TextView emptyRecordText;

	/**
	 * Size of the most recently loaded member list.
	 */
	public int memberCount;

	public ImageButton backButton;

	public TextView titleText;
	
	/**
	 * Stays "" when the extras are missing, and is sent to the API as it is.
	 */
	public String stateCode = "", coverNo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coverno_list);
		
		if (getIntent() != null && getIntent().getExtras() != null) {
			stateCode = getIntent().getExtras().getString("statecode",
					"");
			coverNo = getIntent().getExtras().getString("coverno",
					"");
		}
		initViews();
	}

	public final void initViews() {

		apiClient = new ApiClient(0);
		recyclerView = findViewById(R.id.mRecyclerview);
		progressBar = findViewById(R.id.progressBar);
		emptyRecordText = findViewById(R.id.txtemptyRecord);
		titleText = findViewById(R.id.txtTilte);
		backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		fetchCoverData();
		// Registering here lets showAlertDialog with isFinish close this screen as well.
		MyApplication.allActivities.add(this);
	}

	public final void bindAdapter() {
		// Item clicks are wired only when the list has members; the adapter is null until the
		// first successful response. The back button is wired in initViews.
		adapter.setItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Example: state "KL" and cover "123" give the cover_no text followed by ": KL - 123".
		titleText.setText(getString(R.string.cover_no) + ": "+stateCode + " - "
				+ coverNo);
	}

	public final void fetchCoverData() {
		CommonUtils.hideKeyboard(this);

		// Without a connection, no request is sent and the list stays empty.
		if (ConnectionHelper.isNetworkConnected(this)) {
			progressBar.setVisibility(View.VISIBLE);
			apiClient.getApi().getSurveyByCover(stateCode, coverNo, new Callback<PojoSurveyCover>() {

				@Override
				public void success(PojoSurveyCover dataResult, Response response) {

					if (dataResult != null
							&& dataResult.getSurveyConoResult() != null
							&& dataResult.getSurveyConoResult().size() > 0) {
						// A result flag above zero means success; otherwise the first entry's own
						// message is shown.
						if (dataResult.getSurveyConoResult().get(0)
								.getResultflag() > 0) {
							// The list is cleared before it is refilled, so a reload doesn't
							// duplicate members; the adapter and layout manager are rebuilt on
							// every success.
							members.clear();
							members.addAll(dataResult.getSurveyConoResult()
									.get(0).getCovernoMember());
							adapter = new CovernoMemberAdapter(
									CovernoActivity.this, members);
							recyclerView.setLayoutManager(new LinearLayoutManager(
									CovernoActivity.this));
							recyclerView.setAdapter(adapter);
							progressBar.setVisibility(View.GONE);
							memberCount = members.size();
							if (members.size() > 0) {
								emptyRecordText.setVisibility(View.GONE);
								bindAdapter();
							} else {
								emptyRecordText.setVisibility(View.VISIBLE);
							}
						} else {
							showErrorDialog(CovernoActivity.this, dataResult
									.getSurveyConoResult().get(0).getMessage());
							emptyRecordText.setVisibility(View.VISIBLE);
						}

					} else {
						showErrorDialog(
								CovernoActivity.this,
								CovernoActivity.this.getResources().getString(
										R.string.msg_server));
						emptyRecordText.setVisibility(View.VISIBLE);
					}
					// Hides the spinner after every success branch, including the error-message
					// ones.
					progressBar.setVisibility(View.GONE);

				}

				@Override
				public void failure(RetrofitError error) {
					progressBar.setVisibility(View.GONE);
					showErrorDialog(
							CovernoActivity.this,
							CovernoActivity.this.getResources().getString(
									R.string.msg_server));
					emptyRecordText.setVisibility(View.VISIBLE);
				}
			});
		} else {
			showNoNetworkDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			super.onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(int position) {
		// The position indexes the same members list the adapter displays.
		CovernoMember memberData = members.get(position);
		
		if(!memberData.getSurvery_done())
		showLanguageDialog(memberData.getPassportNo());
		else
			showErrorDialog(CovernoActivity.this, getString(R.string.survey_already_submitted));
	}

	public void showLanguageDialog(final String passportNo) {
		final String[] languages = new String[] {"English", "Hindi", "Urdu"};

		AlertDialog.Builder builder = new AlertDialog.Builder(CovernoActivity.this);
		builder.setTitle(R.string.select_language);
		builder.setItems(languages, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The choice becomes a language code: English sends "en", Hindi "hi" and Urdu
				// "ar".
				String langCode = "";
				if (languages[item]
						.equalsIgnoreCase("English")) {
					langCode = "en";
				} else if (languages[item]
						.equalsIgnoreCase("Hindi")) {
					langCode = "hi";
				} else if (languages[item]
						.equalsIgnoreCase("Urdu")) {
					langCode = "ar";
				}

				final Intent takeSurveyIntent = new Intent(
						CovernoActivity.this,
						SurveyActivity.class);
				takeSurveyIntent.putExtra("passportno", passportNo);
				takeSurveyIntent.putExtra("language", langCode);
				// Request code 200 must match the check in onActivityResult.
				startActivityForResult(
						takeSurveyIntent, 200);
			}
		});
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the survey being backed out of, leaves this list open.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
