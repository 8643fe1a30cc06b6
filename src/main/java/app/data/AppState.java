/*
 * Keeps app-wide state in static fields: place markers and details, a photo's location, name, size
 * and file, and loading and offline flags. It also turns answered survey items into a request
 * body; buildSurveyRequest reads only its arguments and none of the static fields.
 */
package app.data;

import android.net.Uri;

import com.melbetra.pojo.Child;
import com.melbetra.pojo.POJO_DetailsDataList;
import com.melbetra.pojo.POJO_DetailsList;
import com.melbetra.pojo.POJO_Marker;
import com.melbetra.pojo.PojoRequestQuestion;
import com.melbetra.pojo.PojoSurvey;
import com.melbetra.pojo.PojoSurveyForm;
import com.melbetra.pojo.PojoSurveyRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppState {

    public static Uri photoUri;
    public static List<POJO_Marker> markers = new ArrayList<>();
    public static List<POJO_DetailsList> placeDetails = new ArrayList<>();
    public static List<POJO_DetailsDataList> placeDetailsList = new ArrayList<>();
    public static boolean isLoading;
    /**
     * The cached photo path starts as an empty string and the coordinates start at 0.
     */
    public static String cachedPhotoPath = "";
    public static double latitude = 0;
    public static double longitude = 0;
    public static long cachedPhotoSize;
    public static File photoFile;
    public static String cachedPhotoName;
    public static boolean isOffline;

    /**
     * Flattens survey items into one question list in which each item is followed directly by its
     * child questions, in list order. For items A (with children A1 and A2) and B (none), the list
     * is A, A1, A2, B.
     */
    public static PojoSurveyRequest buildSurveyRequest(String passport, List<PojoSurvey> surveyItems) {
        PojoSurveyRequest request = new PojoSurveyRequest();

        PojoSurveyForm surveyForm = new PojoSurveyForm();

        surveyForm.setPassportno(passport);

        List<PojoRequestQuestion> listQuestion = new ArrayList<>();
        for (int i = 0; i < surveyItems.size(); i++) {
            PojoSurvey pojo = surveyItems.get(i);

            PojoRequestQuestion question = new PojoRequestQuestion();
            question.setQuestionID(pojo.getQuestionID());
            // The answer is always the selected value. For input-type questions, matched ignoring
            // case, the same value is also sent as the description; any other or missing type
            // sends an empty description.
            question.setAnswer(pojo.getSelectedValue());
            if (pojo.getmType() != null && pojo.getmType().equalsIgnoreCase("input")) {
                question.setDescription(pojo.getSelectedValue());
            } else {
                question.setDescription("");
            }
            listQuestion.add(question);

            // Children are added only when the item is marked as having children and its child
            // list is non-null and non-empty.
            if (pojo.getIsChild() && pojo.getChild() != null && pojo.getChild().size() > 0) {
                for (int k = 0; k < pojo.getChild().size(); k++) {
                    Child child = pojo.getChild().get(k);
                    PojoRequestQuestion childQuestion = new PojoRequestQuestion();
                    childQuestion.setQuestionID(child.getQuestionID());
                    childQuestion.setAnswer(child.getSelectedValue());
                    // The child's description depends on the child's own type.
                    if (child.getmType() != null && child.getmType().equalsIgnoreCase("input")) {
                        childQuestion.setDescription(child.getSelectedValue());
                    } else {
                        childQuestion.setDescription("");
                    }
                    listQuestion.add(childQuestion);
                }
            }
        }
        // The list is attached after the loop, so the form carries every parent and child entry
        // built above.
        surveyForm.setQuestions(listQuestion);
        request.setSurveyForm(surveyForm);

        return request;
    }
}
