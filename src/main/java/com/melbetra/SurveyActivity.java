/*
 * Loads survey questions for a language into a list shared with the pager adapter, and lets the
 * user page through them with the arrow buttons. It then posts a request that
 * AppState.buildSurveyRequest builds from those same question objects. The locale is set from the
 * language extra before the layout is inflated. Errors from either request show an error dialog,
 * and a successful post sets RESULT_OK before showing the server's reply.
 */
package com.melbetra;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbetra.pojo.PojoSurvey;
import com.melbetra.pojo.PojoSurveyList;

import app.adapter.SurveyPagerAdapter;
import app.data.ApiClient;
import app.data.AppState;
import app.helper.CommonUtils;
import app.helper.ConnectionHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Takes the survey for the "passportno" extra in the "language" extra (en, hi or ar): one question
 * a page, then sends the answers. The reply closes the whole survey flow with RESULT_OK.
 */
public class SurveyActivity extends BaseActivity implements View.OnClickListener {

	public String passportNo = "", language = "";
	/**
	 * Shared by reference with SurveyPagerAdapter, and buildSurveyRequest is given these same
	 * objects on submit.
	 */
	public List<PojoSurvey> questions = new ArrayList<PojoSurvey>();
	public ViewPager pager;
	public SurveyPagerAdapter adapter;
	public ApiClient apiClient;
	public ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			passportNo = getIntent().getExtras().getString("passportno", "");
			language = getIntent().getExtras().getString("language", "");
		}
		// Runs before setContentView, so the inflated layout and the getString calls below use the
		// chosen language.
		CommonUtils.setLocale(this, language);
		setContentView(R.layout.survey);

		apiClient = new ApiClient(0);
		progressBar = findViewById(R.id.progressBar);
		((TextView) findViewById(R.id.txtTilte)).setText(getString(R.string.take_title_survey));
		ImageButton backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		findViewById(R.id.btnLeft).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);

		pager = findViewById(R.id.surveyPager);
		adapter = new SurveyPagerAdapter(this, questions);
		pager.setAdapter(adapter);
		loadQuestions();
	}

	public void loadQuestions() {
		if (!ConnectionHelper.isNetworkConnected(this)) {
			showNoNetworkDialog();
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		apiClient.getApi().getSurveyList(language, new Callback<PojoSurveyList>() {
			@Override
			public void success(PojoSurveyList surveyList, Response response) {
				progressBar.setVisibility(View.GONE);
				// An empty or missing question list is reported with the server's message when one
				// was sent, and with the generic server text otherwise.
				if (surveyList != null && surveyList.getPojoSurveys() != null && surveyList.getPojoSurveys().size() > 0) {
					questions.addAll(surveyList.getPojoSurveys());
					adapter.notifyDataSetChanged();
				} else {
					showErrorDialog(SurveyActivity.this, surveyList != null && surveyList.getMessage() != null ? surveyList.getMessage() : getString(R.string.msg_server));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				progressBar.setVisibility(View.GONE);
				showErrorDialog(SurveyActivity.this, getString(R.string.msg_server));
			}
		});
	}

	/**
	 * No network check is made here, so a request without a connection ends in failure and shows
	 * the server error dialog.
	 */
	public void submitSurvey() {
		progressBar.setVisibility(View.VISIBLE);
		apiClient.getApi().postSurveyForm(AppState.buildSurveyRequest(passportNo, questions), new Callback<String>() {
			@Override
			public void success(String reply, Response response) {
				progressBar.setVisibility(View.GONE);
				// The result is set before the dialog, so it is in place when showAlertDialog
				// closes the screens.
				setResult(RESULT_OK);
				showAlertDialog(SurveyActivity.this, reply, true);
			}

			@Override
			public void failure(RetrofitError error) {
				progressBar.setVisibility(View.GONE);
				showErrorDialog(SurveyActivity.this, getString(R.string.msg_server));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			pager.setCurrentItem(pager.getCurrentItem() + 1);
			break;
		case R.id.btnLeft:
			pager.setCurrentItem(pager.getCurrentItem() - 1);
			break;
		case R.id.btnSubmit:
			submitSurvey();
			break;
		case R.id.btnBack:
			onBackPressed();
			break;
		}
	}
}
