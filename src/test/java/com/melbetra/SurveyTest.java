/*
 * Robolectric tests that drive the survey flow end to end. They search for a member by state code
 * and cover number or by passport number, pick a language, answer and submit the survey, and check
 * the request body the app builds. The static helpers find views by the text they show, tap the
 * clickable ancestor of that text, read card colours, press a dialog's OK button and pick items
 * from the language list. Each request and looper task is awaited with Screens.waitFor. The
 * expected names, messages and recorded requests come from the stub server, which Screens.reset
 * starts before every test.
 */
package com.melbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbetra.pojo.PojoSurvey;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.data.AppState;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    @Before
    public void setUp() {
        // Screens.reset clears the static dialog flags and AppState collections, so that state
        // left by one test does not carry into the next.
        Screens.reset();
    }

    static String str(int id) {
        // Expected texts are read from the app's own resources, so these assertions follow any
        // change to the wording.
        return Screens.app().getString(id);
    }

    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the given text, ignoring case, so
        // "Imran Yusuf" finds the full name. When nothing matches, get(0) throws and the test
        // fails.
        return found.get(0);
    }

    /** Taps the card that shows the text. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The text itself is usually not clickable, so the loop climbs to the first clickable
        // ancestor, which is the row or card that handles the tap.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        Screens.click(view);
    }

    static int color(View root, String text) {
        View view = find(root, text);
        while (!(view instanceof CardView)) {
            view = (View) view.getParent();
        }
        // Only the colour of the default state is read. Pressed and other states do not count
        // here.
        return ((CardView) view).getCardBackgroundColor().getDefaultColor();
    }

    static void ok() {
        // The latest dialog must be a framework android.app.AlertDialog. The language chooser
        // below is a support AlertDialog and is answered with pickLanguage instead.
        Screens.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void pickLanguage(int which) {
        // The chooser shows after a request answers, so the helper waits for it first. As the
        // assertions below show, item 1 gives "hi" and item 2 gives "ar".
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(which);
    }

    static SurveyCoverActivity searchPassport(String passport) {
        SurveyCoverActivity search = Robolectric.buildActivity(SurveyCoverActivity.class).setup().get();
        search.edtPassportNo.setText(passport);
        // The caller gets the cover screen back so it can read the activity this search starts.
        Screens.click(search.btnAddSurvey);
        return search;
    }

    static void waitDialog(String text) {
        Screens.waitFor(() -> Screens.dialogText().contains(text));
    }

    static SurveyActivity survey(Intent intent) {
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
        // This waits for either outcome: the pager has pages, or an error dialog shows. That lets
        // the failing cases below use the same helper.
        Screens.waitFor(() -> survey.pager.getAdapter().getCount() > 0 || !Screens.dialogText().isEmpty());
        return survey;
    }

    static Intent surveyIntent(String language) {
        return new Intent(Screens.app(), SurveyActivity.class).putExtra("passportno", "K4021002").putExtra("language", language);
    }

    @Test
    public void byCoverListsMembersAndOpensTheSurveyOfOneNotDone() {
        SurveyCoverActivity search = Robolectric.buildActivity(SurveyCoverActivity.class).setup().get();
        // The state code is typed in lower case but shown as "MH - 10234", so the app upper-cases
        // it before the search.
        search.edtStateCode.setText("mh");
        search.edtCover.setText("10234");
        Screens.click(search.btnAddSurvey);
        CovernoActivity cover = Robolectric.buildActivity(CovernoActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        // The stub server answers this cover with two members.
        Screens.waitFor(() -> cover.recyclerView.getChildCount() == 2);
        View list = cover.recyclerView;
        String shown = Screens.texts(cover.getWindow().getDecorView());
        assertTrue(shown.contains("Cover No.: MH - 10234") && shown.contains("Imran Yusuf Patel") && shown.contains("Ayesha Imran Patel"));
        // A primary-coloured card marks a member who has already submitted, as the dialog after
        // the tap on that card confirms. A white card marks a member who has not.
        assertEquals(cover.getColor(R.color.colorPrimary), color(list, "Imran Yusuf"));
        assertEquals(cover.getColor(R.color.white), color(list, "Ayesha"));

        tap(cover, "Imran Yusuf");
        waitDialog(str(R.string.survey_already_submitted));
        ok();
        tap(cover, "Ayesha");
        pickLanguage(1);
        ShadowActivity.IntentForResult started = shadowOf(cover).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(SurveyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("K4021002", intent.getStringExtra("passportno"));
        assertEquals("hi", intent.getStringExtra("language"));
        // The survey is started for a result with request code 200. Feeding RESULT_OK back to that
        // request must finish the member list.
        assertEquals(200, started.requestCode);
        shadowOf(cover).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(cover.isFinishing());

        CovernoActivity unknown = Robolectric.buildActivity(CovernoActivity.class,
                new Intent().putExtra("statecode", "XX").putExtra("coverno", "1")).setup().get();
        // A cover that is not found shows the server's message. The back button still closes the
        // screen after the dialog is dismissed.
        waitDialog("Cover No. XX-1 not found");
        ok();
        Screens.click(unknown.backButton);
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void byPassportOpensTheSurveyOfOneNotDoneOrTellsWhyNot() {
        // Four cases in a row: an empty passport fails the form check, K4021001 has already
        // submitted, X9999999 is not found, and k4021002 proceeds.
        searchPassport("");
        waitDialog(str(R.string.empty_cover_or_passport_no));
        ok();
        searchPassport("K4021001");
        waitDialog(str(R.string.survey_already_submitted));
        ok();
        searchPassport("X9999999");
        waitDialog("Passport No. X9999999 not found");
        ok();
        SurveyCoverActivity search = searchPassport("k4021002");
        pickLanguage(2);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), intent.getComponent().getClassName());
        // The passport was typed as "k4021002" but is passed as "K4021002", so the input is
        // upper-cased.
        assertEquals("K4021002", intent.getStringExtra("passportno"));
        assertEquals("ar", intent.getStringExtra("language"));
    }

    @Test
    public void takingTheSurveySendsTheAnswersAndClosesTheFlow() {
        SurveyCoverActivity search = searchPassport("K4021003");
        pickLanguage(0);
        SurveyActivity survey = survey(shadowOf(search).getNextStartedActivity());
        // Answering "Poor" shows that question's child question on the same page, and its "Water
        // supply" answer is tapped next.
        tap(survey, "Poor");
        tap(survey, "Water supply");
        Screens.click(survey.findViewById(R.id.btnRight));
        tap(survey, "Yes");
        Screens.click(survey.findViewById(R.id.btnRight));
        // The answer field is found through the parent of the question's label, because the field
        // itself shows no text.
        EditText answer = ((View) find(survey.pager, "Any suggestions").getParent()).findViewById(R.id.edtOption);
        answer.setText("More shade");
        Screens.click(survey.findViewById(R.id.btnSubmit));

        waitDialog("Thank you Mohammed Basheer Kutty, your survey has been submitted with 4 answers");
        // Answers are posted in order, each parent followed by its child. Only the typed answer is
        // copied into Description. The thank-you message counts 4 answers.
        assertTrue(StubServer.received.contains("POST /service_mob/Service1.svc/surveyform {\"survey_form\":{\"passportno\":\"K4021003\",\"_questions\":["
                + "{\"Answer\":\"Poor\",\"Description\":\"\",\"QuestionID\":\"1\"},{\"Answer\":\"Water supply\",\"Description\":\"\",\"QuestionID\":\"4\"},"
                + "{\"Answer\":\"Yes\",\"Description\":\"\",\"QuestionID\":\"2\"},{\"Answer\":\"More shade\",\"Description\":\"More shade\",\"QuestionID\":\"3\"}]}}"));
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
        ok();
        // Pressing OK on the thank-you dialog closes the survey and also the search screen that
        // opened it.
        assertTrue(survey.isFinishing() && search.isFinishing());

        searchPassport("K4021003");
        // The stub server remembers the submission, so searching the same passport again is
        // refused.
        waitDialog(str(R.string.survey_already_submitted));
    }

    @Test
    public void surveyLoadsInItsLanguageOrTellsWhyNot() {
        SurveyActivity survey = survey(surveyIntent("hi"));
        // Opening the survey in "hi" also changes the process default Locale. Screens.reset sets
        // it back to US for the next test.
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertEquals("hi", survey.getResources().getConfiguration().locale.getLanguage());
        assertTrue(Screens.texts(survey.pager).contains("मक्का में अपने आवास से आप कितने संतुष्ट हैं?"));

        survey(surveyIntent("xx"));
        waitDialog("No survey in language xx");
        ok();
        // With no active network, the app shows the not-in-network message.
        Screens.offline();
        survey(surveyIntent("en"));
        waitDialog(str(R.string.u_r_not_in_network));
    }

    @Test
    public void choosingAnAnswerHighlightsItAndShowsOrClearsTheChildQuestion() {
        SurveyActivity survey = survey(surveyIntent("en"));
        tap(survey, "Poor");
        tap(survey, "Cleanliness");
        assertEquals(survey.getColor(R.color.colorPrimary), color(survey.pager, "Cleanliness"));
        assertEquals(survey.getColor(R.color.white), color(survey.pager, "Water supply"));
        // Rebuilding page 0 through the adapter shows that the selections are kept in the question
        // objects, not only in the views already drawn.
        View redrawn = (View) survey.adapter.instantiateItem(new FrameLayout(survey), 0);
        assertEquals(survey.getColor(R.color.colorPrimary), color(redrawn, "Poor"));
        assertEquals(survey.getColor(R.color.colorPrimary), color(redrawn, "Cleanliness"));

        tap(survey, "Good");
        assertEquals(survey.getColor(R.color.colorPrimary), color(survey.pager, "Good"));
        assertEquals(survey.getColor(R.color.white), color(survey.pager, "Poor"));
        assertFalse(Screens.texts(survey.pager).contains("What was the main problem?"));
        // Switching to "Good" hides the child question and clears its selected value, so a stale
        // child answer is not sent.
        assertEquals("", survey.questions.get(0).getChild().get(0).getSelectedValue());
        redrawn = (View) survey.adapter.instantiateItem(new FrameLayout(survey), 0);
        assertFalse(Screens.texts(redrawn).contains("What was the main problem?"));

        tap(survey, "Poor");
        // Choosing "Poor" again shows the child question with nothing selected, so its card is
        // white.
        assertEquals(survey.getColor(R.color.white), color(survey.pager, "Cleanliness"));
    }

    @Test
    public void requestListsEachAnswerWithItsChildrenAndDescribesTypedOnes() {
        // Gson parses this unquoted JSON leniently. The numeric QuestionIDs come out as strings
        // such as "1" in the request.
        List<PojoSurvey> questions = new Gson().fromJson("[{QuestionID:1,type:radio,isChild:true,child:[{QuestionID:4,type:INPUT},{QuestionID:5,type:radio}]},"
                + "{QuestionID:2,type:Input,isChild:false,child:[{QuestionID:6,type:input}]},{QuestionID:3,type:radio,isChild:true}]",
                new TypeToken<List<PojoSurvey>>() {}.getType());
        questions.get(0).setSelectedValue("Poor");
        questions.get(0).getChild().get(0).setSelectedValue("Noise");
        questions.get(0).getChild().get(1).setSelectedValue("Yes");
        questions.get(1).setSelectedValue("Shade");
        // Worked trace: question 1 (isChild true) is followed by its children 4 and 5. Question 2
        // (isChild false) is not followed by its child 6. Question 3 has no answer and no
        // children, so it gives empty fields. Description repeats the answer only for type
        // "input", in any case ("INPUT", "Input"). Radio answers get an empty Description.
        assertEquals("{\"survey_form\":{\"passportno\":\"P1\",\"_questions\":[{\"Answer\":\"Poor\",\"Description\":\"\",\"QuestionID\":\"1\"},"
                + "{\"Answer\":\"Noise\",\"Description\":\"Noise\",\"QuestionID\":\"4\"},{\"Answer\":\"Yes\",\"Description\":\"\",\"QuestionID\":\"5\"},"
                + "{\"Answer\":\"Shade\",\"Description\":\"Shade\",\"QuestionID\":\"2\"},{\"Answer\":\"\",\"Description\":\"\",\"QuestionID\":\"3\"}]}}",
                new Gson().toJson(AppState.buildSurveyRequest("P1", questions)));
    }
}
