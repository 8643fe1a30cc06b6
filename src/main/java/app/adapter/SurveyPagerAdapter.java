/*
 * Builds one ViewPager page per survey question, showing the question text, its answer options and
 * an optional block of sub-questions. instantiateItem inflates a page and passes its answer and
 * sub-answer containers to bindAnswers. bindAnswers draws either a free-text field or a set of
 * selectable cards, then calls addSubRows for questions that have children. The surveys list is
 * shared state: text watchers and card click listeners write the chosen answer ID and value
 * straight back into the PojoSurvey and Child objects. Highlighting is redone on each click by
 * recoloring every card in the group.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbetra.R;
import com.melbetra.pojo.Answer;
import com.melbetra.pojo.Answer_;
import com.melbetra.pojo.Child;
import com.melbetra.pojo.PojoSurvey;

import java.util.ArrayList;
import java.util.List;

public class SurveyPagerAdapter extends PagerAdapter {
    public Context context;
    /**
     * Holds the questions, one per page. The constructor replaces this empty default with the
     * caller's list reference, so every edit made through the pages lands in the caller's own
     * objects.
     */
    public List<PojoSurvey> surveys = new ArrayList<>();
    public LayoutInflater inflater;


    /**
     * Construct an adapter showing one survey question per page
     *
     * @param context - context used to inflate the rows
     * @param surveyData-   survey questions to show
     */
    public SurveyPagerAdapter(Context context, List<PojoSurvey> surveyData) {
        this.surveys = surveyData;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    // number of pages
    @Override
    public int getCount() {
        // Page count follows the list size, so the list must not be null; an empty list gives a
        // pager with no pages.
        return surveys.size();
    }

    // title of a page
    @Override
    public CharSequence getPageTitle(int position) {
        // The page title is the question text itself, the same string shown in txtQuestion.
        return surveys.get(position).getQuestion();
    }

    // creates and attaches the view of a page
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly below, only
        // after its answers are bound.
        ViewGroup rowView = (ViewGroup) inflater.inflate(R.layout.item_survey_row, container, false);
        TextView txtQuestion = rowView.findViewById(R.id.txtQuestion);
        LinearLayout rgAnswer = rowView.findViewById(R.id.rgAnswer);
        LinearLayout rgSubAnswer = rowView.findViewById(R.id.rgSubAnswer);
        // The answer group's tag records the page position it belongs to.
        rgAnswer.setTag(position);
        txtQuestion.setText(surveys.get(position).getQuestion());

        // Both containers are filled before the page is attached, so the page appears complete.
        bindAnswers(rgAnswer, rgSubAnswer, position);

        // ViewPager expects instantiateItem to add the view itself; the returned view is also the
        // key that isViewFromObject compares against.
        container.addView(rowView);
        return rowView;
    }

    /**
     * Adds one sub-row per child question of the survey at position. Each sub-row holds either one
     * text field or one card per child answer. Answers are stored on the Child objects, so they
     * survive the page being rebuilt.
     */
    public final void addSubRows(LinearLayout rgSubAnswer, int position) {
        List<Child> childList = surveys.get(position).getChild();
        for (int i = 0; i < childList.size(); i++) {
            // Reads the same child as childList.get(i), by going through the survey again.
            final Child myChild = surveys.get(position).getChild().get(i);
            View rowView = inflater.inflate(R.layout.item_survey_subrow, null);
            TextView txtLabel = rowView.findViewById(R.id.txtQuestion);
            txtLabel.setText(myChild.getQuestion());

            final LinearLayout rgAnswer = rowView.findViewById(R.id.rgAnswer);
            // A null type falls through to the card branch, the same as "radio". This check
            // ignores case, while bindAnswers matches "radio" exactly.
            if (myChild.getmType() != null && !myChild.getmType().equalsIgnoreCase("radio")) {
                View optionView = inflater.inflate(R.layout.item_surveyrow_option, null);
                // The option view's id stores the child index i, so the text watcher can find its
                // Child again; for example, the third child gets id 2.
                optionView.setId(i);
                optionView.setTag(i);
                optionView.findViewById(R.id.idRadioOption).setVisibility(View.GONE);
                EditText edt = optionView.findViewById(R.id.edtOption);

                // Prefills the field with the child's stored value, so text typed earlier
                // reappears when the page is rebuilt.
                edt.setText(surveys.get(position).getChild().get(optionView.getId()).getSelectedValue());

                edt.setVisibility(View.VISIBLE);
                edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit clears the answer ID and stores the raw text as the value, so
                        // a typed answer never carries an option ID.
                        surveys.get(position).getChild().get(optionView.getId()).setSelectedAnswerID("");
                        surveys.get(position).getChild().get(optionView.getId()).setSelectedValue(s.toString());

                    }
                });
                rgAnswer.addView(optionView);

            } else {
                // Builds one card per answer of this child, in list order, so card index j matches
                // answer index j.
                for (int j = 0; j < myChild.getAnswer().size(); j++) {
                    View optionView = inflater.inflate(R.layout.item_surveyrow_option, null);

                    CardView card_view = optionView.findViewById(R.id.mainView);
                    optionView.findViewById(R.id.idRadioOption).setVisibility(View.VISIBLE);
                    EditText edt = optionView.findViewById(R.id.edtOption);
                    edt.setText(surveys.get(position).getSelectedValue());
                    edt.setVisibility(View.GONE);
                    Answer_ myAnswer = myChild.getAnswer().get(j);

                    TextView txtValue = optionView.findViewById(R.id.text_view_value);
                    TextView txtUnit = optionView.findViewById(R.id.text_view_unit);

                    txtValue.setText(myAnswer.getValue());
                    // the card's id holds the child index, its tag the answer index
                    card_view.setId(i);
                    card_view.setTag(j);


                    // Highlights the card whose answer ID matches the child's stored selection,
                    // ignoring case. getSelectedAnswerID must not be null here, because it is the
                    // receiver of equalsIgnoreCase.
                    if (myChild.getSelectedAnswerID().equalsIgnoreCase(myAnswer.getAnswerID())) {
                        card_view.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                        txtUnit.setBackgroundResource(R.drawable.background_shape_selected_round);
                        txtValue.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        txtUnit.setBackgroundResource(R.drawable.background_shape_normal_round);
                        txtValue.setTextColor(context.getResources().getColor(R.color.unselectedoption));
                        card_view.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                    card_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads back the indices set when the card was built: the tag holds
                            // the answer index and the id holds the child index. For example, tag
                            // 1 with id 2 selects the second answer of the third child.
                            final int k = (int) v.getTag();

                            final int childIndex = v.getId();
                            Answer_ myanswer = surveys.get(position).getChild().get(childIndex).getAnswer().get(k);

                            // Stores both the ID and the value on the Child, so the choice
                            // outlives this view.
                            surveys.get(position).getChild().get(childIndex).setSelectedAnswerID(myanswer.getAnswerID());
                            surveys.get(position).getChild().get(childIndex).setSelectedValue(myanswer.getValue());
                            // Recolors every card in this child's answer group. The k1-th child of
                            // rgAnswer is an inflated option layout whose first child is the card,
                            // so the layout must keep the CardView at index 0.
                            for (int k1 = 0; k1 < myChild.getAnswer().size(); k1++) {

                                LinearLayout inlinear = (LinearLayout) rgAnswer.getChildAt(k1);
                                CardView card_view = (CardView) inlinear.getChildAt(0);

                                TextView txtValue = inlinear.findViewById(R.id.text_view_value);
                                TextView txtUnit = inlinear.findViewById(R.id.text_view_unit);

                                // Only the card at the clicked index gets the selected style; all
                                // the others are reset to the normal style.
                                if (k == k1) {
                                    card_view.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                                    txtUnit.setBackgroundResource(R.drawable.background_shape_selected_round);
                                    txtValue.setTextColor(context.getResources().getColor(R.color.white));
                                }

                                else {
                                    card_view.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                                    txtUnit.setBackgroundResource(R.drawable.background_shape_normal_round);
                                    txtValue.setTextColor(context.getResources().getColor(R.color.unselectedoption));
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                    rgAnswer.addView(optionView);
                }
            }
            // The finished sub-row is appended under the question's answers, so sub-rows keep the
            // order of the child list.
            rgSubAnswer.addView(rowView);
        }
    }


    public void setSurveyListener(SurveyListener surveyListener) {
    }

    // removes the view of a page
    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes exactly the view that instantiateItem added for this page.
        collection.removeView((View) view);
    }

    // whether the view is the page object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page object is its own root view, as returned by instantiateItem.
        return view == object;
    }

    /**
     * Fills rgAnswer for the question at pos and decides whether rgSubAnswer shows. Sub-rows are
     * visible when the question names no trigger option (getChilldforoption is empty), or when the
     * stored answer ID equals that trigger.
     */
    public final void bindAnswers(final LinearLayout rgAnswer, final LinearLayout
            rgSubAnswer, final int pos) {

        // Prefixing with "" turns a null ID into the text "null", so the equalsIgnoreCase call
        // below always has a non-null receiver.
        String selectedOption = "" + surveys.get(pos).getSelectedAnswerID();
        // For example, with trigger "5", a stored ID of "5" shows the sub-rows and a stored ID of
        // "3" hides them.
        if (!TextUtils.isEmpty(surveys.get(pos).getChilldforoption()) && !selectedOption.equalsIgnoreCase
                (surveys.get(pos).getChilldforoption())) {
            rgSubAnswer.setVisibility(View.GONE);
        }
        else {
            rgSubAnswer.setVisibility(View.VISIBLE);
        }
        // Uses the text branch for any non-null type other than exactly "radio"; this check is
        // case-sensitive.
        if (surveys.get(pos).getmType() != null && !surveys.get(pos).getmType().equals("radio")) {
            View optionView = inflater.inflate(R.layout.item_surveyrow_option, null);
            optionView.findViewById(R.id.idRadioOption).setVisibility(View.GONE);
            EditText edt = optionView.findViewById(R.id.edtOption);
            edt.setText(surveys.get(pos).getSelectedValue());
            edt.setVisibility(View.VISIBLE);
            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // As with the child fields, typing clears the ID and keeps only the text as
                    // the value.
                    surveys.get(pos).setSelectedAnswerID("");
                    surveys.get(pos).setSelectedValue(s.toString());


                }
            });
            rgAnswer.addView(optionView);
        } else {
            // The answers list is captured as final, so the click listener reads the same list the
            // cards were built from.
            final List<Answer> answers = surveys.get(pos).getAnswer();

            for (int i = 0; i < answers.size(); i++) {
                View optionView = inflater.inflate(R.layout.item_surveyrow_option, null);
                CardView idCardView = optionView.findViewById(R.id.mainView);
                idCardView.findViewById(R.id.idRadioOption).setVisibility(View.VISIBLE);
                idCardView.findViewById(R.id.edtOption).setVisibility(View.GONE);

                TextView txtValue = idCardView.findViewById(R.id.text_view_value);
                TextView txtUnit = idCardView.findViewById(R.id.text_view_unit);

                txtValue.setText(answers.get(i).getValue());
                // The tag holds the answer index, which the click handler uses both to find the
                // answer and to choose which card to highlight.
                idCardView.setTag(i);

                if (surveys.get(pos).getSelectedAnswerID() == answers.get(i).getAnswerID()) {
                    idCardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    txtUnit.setBackgroundResource(R.drawable.background_shape_selected_round);
                    txtValue.setTextColor(context.getResources().getColor(R.color.white));

                }
                else {
                    idCardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                    txtUnit.setBackgroundResource(R.drawable.background_shape_normal_round);
                    txtValue.setTextColor(context.getResources().getColor(R.color.black));
                }


                idCardView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Looks up the clicked answer by the index stored in the card's tag.
                        Answer myanswer = answers.get((int) v.getTag());
                        // Recolors every option in the group, assuming each child of rgAnswer is
                        // an option layout containing the mainView card.
                        for (int j = 0; j < rgAnswer.getChildCount(); j++) {

                            View optionView = rgAnswer.getChildAt(j);

                            CardView optionCard = optionView.findViewById(R.id.mainView);
                            TextView txtValueInner = optionView.findViewById(R.id.text_view_value);
                            TextView txtUnitInner = optionView.findViewById(R.id.text_view_unit);
                            if ((int) v.getTag() == j) {
                                optionCard.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                                txtUnitInner.setBackgroundResource(R.drawable.background_shape_selected_round);
                                txtValueInner.setTextColor(context.getResources().getColor(R.color.white));

                            } else {
                                optionCard.setCardBackgroundColor(context.getResources().getColor(R.color.white));

                                txtUnitInner.setBackgroundResource(R.drawable.background_shape_normal_round);
                                txtValueInner.setTextColor(context.getResources().getColor(R.color.unselectedoption));
                            }
                            String answerId = "" + myanswer.getAnswerID();

                            // When a trigger is set and the picked option is not it, the sub-block
                            // is hidden and every child's stored ID and value are cleared, so
                            // answers in a hidden block are not kept.
                            if (!TextUtils.isEmpty(surveys.get(pos).getChilldforoption()) &&
                                    !answerId.equalsIgnoreCase
                                            (surveys.get(pos).getChilldforoption())) {
                                rgSubAnswer.setVisibility(View.GONE);
                                if (surveys.get(pos).getChild().size() > 0) {
                                    for (int k = 0; k < surveys.get(pos).getChild().size(); k++) {
                                        surveys.get(pos).getChild().get(k).setSelectedAnswerID("");
                                        surveys.get(pos).getChild().get(k).setSelectedValue("");
                                    }
                                }

                            } else {
                                rgSubAnswer.setVisibility(View.VISIBLE);


                            }
                        }

                        // Hidden sub-rows are redrawn once from the cleared child answers, so they
                        // show no stale choice when the trigger option is picked again.
                        if (rgSubAnswer.getVisibility() == View.GONE && surveys.get(pos).getIsChild()) {
                            rgSubAnswer.removeAllViews();
                            addSubRows(rgSubAnswer, pos);
                        }

                        // The question's own selection is stored only after the sub-row handling;
                        // the "" prefix stores the ID as a String.
                        surveys.get(pos).setSelectedAnswerID("" + myanswer.getAnswerID());
                        surveys.get(pos).setSelectedValue(myanswer.getValue());
                        // Tells the pager the data changed after the new selection is saved.
                        notifyDataSetChanged();
                    }
                });
                rgAnswer.addView(optionView);
            }
        }
        // Runs on every bind, so sub-rows are built even while rgSubAnswer is hidden, and they
        // appear as soon as the trigger option is picked.
        if (surveys.get(pos).getIsChild())
            addSubRows(rgSubAnswer, pos);
    }

    /**
     * Type accepted by setSurveyListener; it declares no methods.
     */
    public interface SurveyListener {

    }
}
