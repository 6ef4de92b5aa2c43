/*
 * Renders an evaluation form, loaded from a content provider, as native input views, keeps their
 * state across recreation and submits the answers. loadEvalForm starts a cursor loader. Its
 * callback parses the form JSON with Gson and, on the first delivery only, calls populateForm,
 * which renders every field through renderQuestion. Each input view is tagged "fieldId|value" and
 * kept in questionViews. That tag list links rendering, buildAnswer, and saving and restoring
 * state. submitAnswers builds an EvalResultDTO, queues it and posts a Stub event on the app bus.
 */
package com.velvilor.medpage.ui.posttest;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.velvilor.medpage.R;
import com.velvilor.medpage.dto.EvalFormDTO;
import com.velvilor.medpage.dto.EvalResultDTO;
import com.velvilor.medpage.datamodel.storage.ContentUris2;
import com.velvilor.medpage.events.Stub;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.provider.CmeTrackerStore;
import com.velvilor.medpage.sync.command.RecordEvalResultCommand;
import com.velvilor.medpage.ui.MedPageFragment;
import com.velvilor.medpage.ui.views.EditTextNoAutofill;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EvaluationFragment extends MedPageFragment {
    @Override
    public String getScreenName() {
        return "EvaluationFragment";
    }

    /**
     * Records the analytics start event when the fragment is created, then returns the injecting
     * subclass with the item id stored in its arguments.
     */
    public static Fragment newInstance(long itemId) {
        ServiceLocator.getAnalytics().trackCmeEvaluationStart(itemId);
        return InjectedEvaluationFragment.builder()
                .setItemId(itemId).build();
    }

    /**
     * These view fields are assigned by InjectedEvaluationFragment.onViewChanged. They are null
     * before the layout exists and after onDestroyView.
     */
    ViewGroup questionsLayout;
    TextView articleTitleView;
    ImageView accreditorLogo;
    TextView titleView, subtitleView;
    long itemId;
    private EvalFormDTO evalForm;
    /**
     * Holds every answer input in render order. Radio buttons and checkboxes appear once per
     * choice; spinners and text areas appear once per field.
     */
    private List<View> questionViews = new ArrayList<>();

    // Answer views are tagged "fieldId|value"
    private JsonElement buildAnswer(EvalFormDTO.FieldDTO field) {
        // Returns null when nothing usable was entered, and collectAnswers then omits the field.
        String type = field.getType();
        ArrayList<View> validQuestionViews = new ArrayList<>(1);
        for (View questionView : questionViews) {
            // The trailing "|" stops field "1" from matching views of field "12", whose tags start
            // with "12|".
            if (((String) questionView.getTag()).startsWith(field.getFieldId() + "|")) {
                validQuestionViews.add(questionView);
            }
        }
        switch (type) {
            case "radio": {
                for (View view : validQuestionViews) {
                    RadioButton v = (RadioButton) view;
                    if (v.isChecked()) {
                        String tag = (String) v.getTag();
                        // For a tag "q3|yes" the value after the first "|" is "yes". The first
                        // checked button found decides the answer.
                        return new JsonPrimitive(tag.substring(tag.indexOf("|") + 1));
                    }
                }
                break;
            }
            case "checkbox": {
                JsonArray ia = new JsonArray();
                for (View view : validQuestionViews) {
                    CheckBox v = (CheckBox) view;
                    if (v.isChecked()) {
                        String tag = (String) v.getTag();
                        ia.add(tag.substring(tag.indexOf("|") + 1));
                    }
                }
                // A checkbox field with nothing ticked yields null instead of an empty array, so
                // it is left out of the answers.
                if (ia.size() > 0) {
                    return ia;
                }
                break;
            }
            case "select": {
                // A select field has exactly one spinner. The selected position indexes straight
                // into getChoices, which works because optionLabels builds the spinner labels in
                // the same order.
                Spinner spinner = (Spinner) validQuestionViews.get(0);
                int idx = spinner.getSelectedItemPosition();
                String val = field.getChoices().get(idx).getValue();
                // A choice with an empty value yields null, so that selection is not sent.
                if (!TextUtil.isEmptyText(val)) {
                    return new JsonPrimitive(val);
                }
                break;
            }
            case "textarea": {
                EditText text = (EditText) validQuestionViews.get(0);
                String val = text.getText().toString();
                // Text is sent exactly as typed. When TextUtil reports it empty, the field yields
                // null.
                if (!TextUtil.isEmptyText(val)) {
                    return new JsonPrimitive(val);
                }
            }
        }
        return null;
    }

    /**
     * Reverses readViewValue. Saved "true" or "false" restores check state, and a saved number
     * restores the spinner position. A missing or empty value leaves the view unchanged.
     */
    private void setViewValue(View v, String value) {
        if (TextUtil.isEmptyText(value)) return;
        if (v instanceof RadioButton) {
            ((RadioButton) v).setChecked(Boolean.valueOf(value));
        } else if (v instanceof CheckBox) {
            ((CheckBox) v).setChecked(Boolean.valueOf(value));
        } else if (v instanceof Spinner) {
            ((Spinner) v).setSelection(Integer.valueOf(value));
        } else if (v instanceof EditText) {
            ((EditText) v).setText(value);
        }
    }

    /**
     * questionNumber is the 1-based position for top-level fields and 0 for child fields. A child
     * label is drawn smaller, grey and padded, and only when it is not empty.
     */
    private void renderQuestion(EvalFormDTO.FieldDTO field, int questionNumber) {

        Resources r = getResources();
        int padding = r.getDimensionPixelSize(R.dimen.activity_vertical_margin);
        // A single LayoutParams object is taken from questionsLayout, given a bottom margin and
        // reused for every view created below.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) questionsLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, padding);

        TextView questionView = new TextView(getContext());
        questionView.setTextSize(questionNumber == 0 ? 18 : 20);
        questionView.setLayoutParams(layoutParams);

        if (questionNumber > 0) {
            // For question 3 labelled "Overall rating", this shows "3.", two tabs, then the label.
            questionView.setText(String.format(Locale.US, "%d.\t\t%s", questionNumber, field.getLabel()));
            questionView.setTextColor(r.getColor(R.color.black));
            questionsLayout.addView(questionView);
        } else if (!TextUtil.isEmptyText(field.getLabel())) {
            questionView.setText(field.getLabel());
            questionView.setPadding(16, 8, 16, 8);
            questionView.setTextColor(r.getColor(R.color.medium_grey));
            questionsLayout.addView(questionView);
        }

        String type = field.getType();
        View view;
        switch (type) {
            case "textarea":
                EditText editText = new EditTextNoAutofill(getContext());
                view = editText;
                editText.setLayoutParams(layoutParams);
                editText.setTextColor(r.getColor(R.color.medium_grey));
                editText.setTextSize(18);
                // A single-view field gets nothing after the separator, for example "q7|". The tag
                // stays unique per field and still passes buildAnswer's prefix test.
                editText.setTag(String.format(Locale.US, "%s|%s", field.getFieldId(), ""));
                questionsLayout.addView(view);
                questionViews.add(view);
                break;
            case "select":
                Spinner spinner = new Spinner(getContext());
                view = spinner;
                spinner.setLayoutParams(layoutParams);
                spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, optionLabels(field.getChoices())));
                spinner.setTag(String.format(Locale.US, "%s|%s", field.getFieldId(), ""));
                questionsLayout.addView(view);
                questionViews.add(view);
                break;
            case "radio":
                // Placing the buttons in a RadioGroup means checking one unchecks the others. Only
                // the buttons are tracked in questionViews, not the group.
                RadioGroup radioGroup = new RadioGroup(getContext());
                for (EvalFormDTO.ChoiceDTO choice : field.getChoices()) {
                    RadioButton rb = new RadioButton(getContext());
                    rb.setLayoutParams(layoutParams);
                    ViewFactory.setHorizontalPadding(rb, padding);
                    rb.setTextSize(18);
                    rb.setText(choice.getLabel());
                    rb.setTextColor(r.getColor(R.color.medium_grey));
                    rb.setTag(String.format(Locale.US, "%s|%s", field.getFieldId(), choice.getValue()));
                    radioGroup.addView(rb);
                    questionViews.add(rb);
                }
                questionsLayout.addView(radioGroup);
                break;
            case "checkbox":
                // Checkboxes are added directly to questionsLayout with no group, so several can
                // be checked at once.
                for (EvalFormDTO.ChoiceDTO choice : field.getChoices()) {
                    CheckBox cb = new CheckBox(getContext());
                    cb.setLayoutParams(layoutParams);
                    cb.setText(choice.getLabel());
                    cb.setTextColor(r.getColor(R.color.medium_grey));
                    cb.setTextSize(18);
                    cb.setTag(String.format(Locale.US, "%s|%s", field.getFieldId(), choice.getValue()));
                    questionsLayout.addView(cb);
                    questionViews.add(cb);
                }
                break;
        }
        // Child fields are rendered recursively, right after their parent, with questionNumber 0.
        if (field.getChildFields() != null && field.getChildFields().size() > 0) {
            for (EvalFormDTO.FieldDTO childField : field.getChildFields()) {
                renderQuestion(childField, 0);
            }
        }
    }

    private String[] optionLabels(List<EvalFormDTO.ChoiceDTO> choices) {
        String[] result = new String[choices.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = choices.get(i).getLabel();
        }
        return result;
    }

    /**
     * Walks the top-level fields and their direct child fields in form order. Gson's LinkedTreeMap
     * keeps insertion order, and unanswered fields are skipped.
     */
    private Map<String, JsonElement> collectAnswers() throws IllegalStateException {
        LinkedTreeMap<String, JsonElement> answers = new LinkedTreeMap<>();
        for (EvalFormDTO.FieldDTO field : evalForm.getFields()) {
            JsonElement answer = buildAnswer(field);
            if (answer != null) {
                answers.put(field.getFieldId(), answer);
            }
            if (field.getChildFields() == null) {
                continue;
            }
            for (EvalFormDTO.FieldDTO childField : field.getChildFields()) {
                answer = buildAnswer(childField);
                if (answer == null) {
                    continue;
                }
                answers.put(childField.getFieldId(), answer);
            }
        }
        return answers;
    }

    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is kept until populateForm runs, because the views it describes are only
        // built after the loader delivers the form.
        savedState = savedInstanceState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each view's value is stored under its own tag, for example "q3|yes" → "true" or "q7|" →
        // the typed text. populateForm looks up the same keys.
        for (View view : questionViews) {
            outState.putString((String) view.getTag(), readViewValue(view));
        }
        super.onSaveInstanceState(outState);
    }

    private void populateForm() {
        getActivity().setTitle(evalForm.getTitle());
        titleView.setText(evalForm.getTitle());
        subtitleView.setText(evalForm.getDescription());
        List<EvalFormDTO.FieldDTO> fields = evalForm.getFields();
        // Fields are numbered from 1 in list order, so the label number is i + 1.
        for (int i = 0, fieldsSize = fields.size(); i < fieldsSize; i++) {
            EvalFormDTO.FieldDTO field = fields.get(i);
            renderQuestion(field, i + 1);
        }
        // Saved values are applied only after every view exists, because lookup uses the tags that
        // rendering assigns.
        if (savedState != null) {
            for (View view : questionViews) {
                String tag = (String) view.getTag();
                String value = savedState.getString(tag);
                setViewValue(view, value);
            }
        }
    }

    void submitResult(EvalResultDTO result) {
        Gson gson = ServiceLocator.getGson();
        // The queue entry holds the result as JSON, its tbid and the constant 2. The sync command
        // is started only after the entry is written.
        new CmeTrackerStore().addOfflineQueue(gson.toJson(result), result.getTbid(), 2);
        new RecordEvalResultCommand().start();
    }

    /**
     * Returns null for any other view type. renderQuestion only puts these four kinds into
     * questionViews.
     */
    private String readViewValue(View v) {
        String value = null;
        if (v instanceof RadioButton) {
            value = String.valueOf(((RadioButton) v).isChecked());
        } else if (v instanceof CheckBox) {
            value = String.valueOf(((CheckBox) v).isChecked());
        } else if (v instanceof Spinner) {
            value = String.valueOf(((Spinner) v).getSelectedItemPosition());
        } else if (v instanceof EditText) {
            value = ((EditText) v).getText().toString();
        }
        return value;
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            // Queries the row of NewsItemFullView for itemId, asking only for the form JSON, the
            // article title and the logo bytes.
            Uri uri = ContentUris2.buildIdUri("NewsItemFullView", itemId);
            String[] projection = new String[]{"evalForm",
                    "title", "accreditorLogo"};
            return new CursorLoader(getActivity(), uri, projection, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // An empty or missing cursor leaves the screen unchanged.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String evalForm = cursor.getString(cursor.getColumnIndex("evalForm"));
            byte[] logo = cursor.getBlob(cursor.getColumnIndex("accreditorLogo"));
            // The logo view is made visible only when a blob is present.
            if (logo != null) {
                accreditorLogo.setVisibility(View.VISIBLE);
                ByteArrayInputStream is = new ByteArrayInputStream(logo);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                accreditorLogo.setImageBitmap(bitmap);
            }
            String title = cursor.getString(cursor.getColumnIndex("title"));
            articleTitleView.setText(title);
            if (evalForm != null) {
                Gson gson = ServiceLocator.getGson();
                EvalFormDTO form = gson.fromJson(evalForm, EvalFormDTO.class);
                // The form is rendered only once. A later delivery of the cursor, for example
                // after the content changes, must not add a second set of question views.
                if (EvaluationFragment.this.evalForm == null) {
                    EvaluationFragment.this.evalForm = form;
                    EvaluationFragment.this.populateForm();
                }
            } else {
                ServiceLocator.getLogger().logVerbose("EvaluationFragment", "eval form was null for tbid = " + itemId);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Clearing evalForm lets the next onLoadFinished render the form again.
            evalForm = null;
        }
    };

    void loadEvalForm() {
        getActivity().setTitle(R.string.eval_title);
        // initLoader reuses an existing loader with id 1 across recreation and redelivers its last
        // cursor instead of querying again.
        getLoaderManager().initLoader(1, Bundle.EMPTY, loaderCallbacks);
    }

    void submitAnswers() {
        try {
            // Needs evalForm to be loaded already. Answers are keyed by field id, and the user id,
            // the item id as text and the form id identify the submission.
            EvalResultDTO evalResult = new EvalResultDTO(ServiceLocator.getPreferences().getUserId(),
                    String.valueOf(itemId), evalForm.getFormId(), collectAnswers());
            submitResult(evalResult);
            // PosttestActivity_.onEvalAnsweredEvent subscribes to this Stub event.
            ServiceLocator.getApp().getBus().post(new Stub());
            ServiceLocator.getAnalytics().trackCmeEvaluationComplete(itemId);
        } catch (IllegalStateException e) {
            ServiceLocator.getLogger().logError(e, "Eval result is not valid");
        }
    }
}
