/*
 * Lets the user start a survey either by cover number, entered as a state code plus a cover
 * number, or by passport number. onCreate sets the layout and then initViews wires the views and
 * listeners. Text watchers keep the two kinds of input apart by clearing the other kind's fields.
 * The add button and the keyboard search action both lead to search, which checks the input and
 * the network, then opens the cover screen or calls fetchPassport. fetchPassport asks the API for
 * the passport's survey status and, when a survey is still open, showLanguageDialog lets the user
 * pick a language before the survey screen opens.
 */
package com.melbetra;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;

import app.data.ApiClient;
import app.helper.CommonUtils;
import app.helper.ConnectionHelper;

import com.melbetra.pojo.PojoSurveyPassport;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 *This class takes survey from passport number or from cover number
 */

public class SurveyCoverActivity extends FragmentBaseActivity implements View.OnClickListener {
    public ProgressBar progressBar;
    /**
     * Created in initViews with argument 0; fetchPassport uses it for the passport lookup.
     */
    public ApiClient apiClient;
    public ImageButton btnHome;
    public TextView txtTitle;
    /**
     * The state code and cover number together form one lookup key and the passport number is the
     * other; the watchers keep only one kind filled at a time.
     */
    public EditText edtStateCode, edtCover, edtPassportNo;
    public Button btnAddSurvey;

    /**
     * Must run after setContentView, because every findViewById here resolves against the survey
     * layout; onCreate calls it right after setting that layout.
     */
    public final void initViews() {
        apiClient = new ApiClient(0);
        progressBar = findViewById(R.id.progressBar);
        btnHome = findViewById(R.id.btnHome);
        btnHome.setVisibility(View.VISIBLE);
        txtTitle = findViewById(R.id.txtTilte);
        edtStateCode = findViewById(R.id.edtStateCode);
        edtPassportNo = findViewById(R.id.edtPassprtNo);
        edtCover = findViewById(R.id.edtCover);
        btnAddSurvey = findViewById(R.id.btnAddSurvey);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int densityDpi = outMetrics.densityDpi;
        // Only low, medium and high densities get an explicit title size from the dimension
        // resources; any other density keeps the size set in the layout.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                // getDimension already converts the sp resource to pixels, so the size is applied
                // in raw pixels to avoid scaling it a second time.
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.twelve_sp));
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fourteen_sp));
                break;
            case DisplayMetrics.DENSITY_HIGH:
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sixteen_sp));
                break;
        }
        txtTitle.setText(getResources().getString(R.string.take_title_survey));

        ((MyApplication) getApplicationContext()).registerActivity(SurveyCoverActivity.this);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setListeners();

        MyApplication.allActivities.add(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_piligrim);
        initViews();
    }

    /**
     * Called once from initViews, after every view it touches has been found.
     */
    public final void setListeners() {
       btnAddSurvey.setOnClickListener(SurveyCoverActivity.this);

        // Replaces any filters already on the state code field with the uppercase filter defined
        // below.
        edtStateCode.setFilters(new InputFilter[]{uppercaseFilter});

        // Only the search key on the cover field starts a search; returning false for other
        // actions leaves them to the default handling.
        edtCover.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        edtPassportNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Clearing the cover fields fires their own watchers with empty text, which
                    // fails this length check, so the fields never keep clearing each other back
                    // and forth.
                    if(s.toString().length() > 0){
                        edtStateCode.setText("");
                        edtCover.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        edtStateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    if(s.toString().length() > 0){
                        // Editing the state code or cover empties the passport field, so a cover
                        // search and a passport search are never both filled in.
                        edtPassportNo.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtCover.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    if(s.toString().length() > 0){
                        edtPassportNo.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reached from the add button and from the keyboard search action on the cover field.
     */
    public final void search() {

        hideKeyboard();

        // Input is accepted with a non-blank passport number, or with both state code and cover
        // non-blank; a state code alone, for example, shows the empty-input error.
        if (edtPassportNo.getText().toString().trim().length() > 0
                || (edtStateCode.getText().toString().trim().length() > 0 && edtCover.getText().toString().trim().length() > 0)) {

        } else {
            showErrorDialog(SurveyCoverActivity.this, getResources().getString(R.string.empty_cover_or_passport_no));
            return;
        }
        if (!ConnectionHelper.isNetworkConnected(SurveyCoverActivity.this)) {
            showNoNetworkDialog();
            return;
        }
        String coverNo = "", passportNo = "";

        // When both cover parts are present they take precedence over the passport field; state
        // code AB and cover 123 give coverNo AB-123.
        if (edtStateCode.getText().toString().trim().length() > 0 && edtCover.getText().toString().trim().length() > 0) {
            coverNo = edtStateCode.getText().toString().trim() + "-" + edtCover.getText().toString().trim();
        } else {
            passportNo = edtPassportNo.getText().toString().trim();
        }

        // coverNo only decides the branch; the cover screen receives the two trimmed parts
        // separately, under statecode and coverno.
        if (!TextUtils.isEmpty(coverNo.trim())) {
            Intent intent = new Intent(SurveyCoverActivity.this, CovernoActivity.class);
            intent.putExtra("statecode", edtStateCode.getText().toString().trim());
            intent.putExtra("coverno", edtCover.getText().toString().trim());
            startActivity(intent);
        } else if (!TextUtils.isEmpty(passportNo.trim())) {
            // fetchPassport reads the passport field again itself rather than receiving
            // passportNo.
            fetchPassport();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled, as it is the only view given this listener.
        switch (v.getId()) {
            case R.id.btnAddSurvey:
                search();
                break;
        }
    }

    /**
     * Sends the trimmed passport number to getSurveyByPassport and shows the progress bar until
     * the callback returns; without a connection it shows the no-network dialog instead.
     */
    public final void fetchPassport() {

        CommonUtils.hideKeyboard(this);

        if (ConnectionHelper.isNetworkConnected(SurveyCoverActivity.this)) {

            progressBar.setVisibility(View.VISIBLE);
            apiClient.getApi().getSurveyByPassport(edtPassportNo.getText().toString().trim(), new Callback<PojoSurveyPassport>() {
                @Override
                public void success(PojoSurveyPassport pojoSurveyPassport, Response response) {

                    // Only the first element of the result list is read; a null body, null list or
                    // empty list counts as a server error.
                    if (pojoSurveyPassport != null && pojoSurveyPassport.getSurveyPpnoResult() != null && pojoSurveyPassport.getSurveyPpnoResult().size() > 0) {
                        // A result flag above zero marks a found passport; otherwise the server's
                        // own message is shown as the error.
                        if (pojoSurveyPassport.getSurveyPpnoResult().get(0).getResultflag() > 0) {
                            // A finished survey blocks another one; an open survey moves on to the
                            // language choice, using the passport number returned by the server.
                            if (pojoSurveyPassport.getSurveyPpnoResult().get(0).getSurveryDone()) {
                                showErrorDialog(appContext, getString(R.string.survey_already_submitted));
                            } else
                                showLanguageDialog(pojoSurveyPassport.getSurveyPpnoResult().get(0).getPassportNo());
                        } else
                            showErrorDialog(appContext, pojoSurveyPassport.getSurveyPpnoResult().get(0).getMessage());
                    } else
                        showErrorDialog(SurveyCoverActivity.this, SurveyCoverActivity.this.getResources().getString(R.string.msg_server));
                    // Hidden after whichever dialog was chosen, and again in failure, so the
                    // progress bar does not stay visible after a reply.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    showErrorDialog(SurveyCoverActivity.this, SurveyCoverActivity.this.getResources().getString(R.string.msg_server));
                }
            });
        } else {
            showNoNetworkDialog();
        }
    }

    /**
     * Returns null to keep the typed text as it is when it has no lowercase letter; otherwise it
     * returns the whole typed range upper-cased, so typing ab yields AB.
     */
    public InputFilter uppercaseFilter = (source, sourceStart, sourceEnd, dest, destStart, destEnd) -> {
        for (int i = sourceStart; i < sourceEnd; i++) {
            if (Character.isLowerCase(source.charAt(i))) {
                char[] v = new char[sourceEnd - sourceStart];
                TextUtils.getChars(source, sourceStart, sourceEnd, v, 0);
                // Locale.US keeps the case mapping independent of the device language, so i always
                // becomes I.
                String s = new String(v).toUpperCase(Locale.US);
                Log.e("Check", s);
                // Spans on the original input are copied onto the replacement so they are not lost
                // when the text is swapped.
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(s);
                    TextUtils.copySpansFrom((Spanned) source, sourceStart, sourceEnd, null, sp, 0);
                    return sp;
                } else {
                    return s;
                }
            }
        }
        return null;
    };

    /*
        METHOD:showLanguageDialog
        DESC:This method shows dialog box
     */
    public void showLanguageDialog(String passportNo) {
        // The tapped index maps back to a name here, and the name to the language code sent to
        // SurveyActivity; a name not matched below would leave the code empty.
        final String[] langArray = {"English", "Hindi", "Urdu"};
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(
                this);
        alertbox.setTitle(R.string.select_language);
        alertbox.setItems(langArray, (dialog, which) -> {
            String language = "";
            if (langArray[which].equalsIgnoreCase("English")) {
                language = "en";
            } else if (langArray[which].equalsIgnoreCase("Hindi")) {
                language = "hi";
            } else if (langArray[which].equalsIgnoreCase("Urdu")) {
                language = "ar";
            }
            // The passport number and language code travel as the extras passportno and language.
            Intent intent = new Intent(SurveyCoverActivity.this, SurveyActivity.class);
            intent.putExtra("passportno", passportNo);
            intent.putExtra("language", language);
            startActivity(intent);

        });
        alertbox.show();
    }
}
