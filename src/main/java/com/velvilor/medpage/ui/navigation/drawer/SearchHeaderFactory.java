/*
 * Builds the search box shown as a drawer header and wires up its behaviour. createViewHolder
 * inflates the header layout and wraps it in a SearchViewHolder. The holder's constructor attaches
 * a suggestion adapter and three listeners to one AutoCompleteTextView. Typing refreshes the
 * adapter's filter. An editor action posts the trimmed query to the app and empties the field.
 * Focus changes show or hide the soft keyboard.
 */
package com.velvilor.medpage.ui.navigation.drawer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.model.NamedValue;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.mvp.autocomplete.BoldPrefixAdapter;

public class SearchHeaderFactory implements DrawerItem {

    /**
     * Inflates with attachToRoot false because the RecyclerView adds the item view itself. All
     * listener setup happens in the holder's constructor.
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.drawer_search_header, parent, false);
        final SearchViewHolder searchViewHolder = new SearchViewHolder(view);
        return searchViewHolder;
    }

    @Override
    public int getViewType() {
        // Fixed view type reported for this drawer item; createViewHolder is the factory that
        // builds views of this type.
        return 2;
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        final AutoCompleteTextView searchEditText;
        private BoldPrefixAdapter suggestionAdapter;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchEditText = (AutoCompleteTextView) itemView.findViewById(R.id.drawer_search_edit_text);
            suggestionAdapter = new BoldPrefixAdapter(itemView.getContext());
            // The adapter is created per holder, so each inflated header filters its own
            // suggestion list.
            searchEditText.setAdapter(suggestionAdapter);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change, whether typed, pasted or set in code, re-filters suggestions
                    // using the whole current text, not only the changed range.
                    suggestionAdapter.updateFilter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Trimming makes input of only spaces count as empty, so nothing is posted.
                    // The field is cleared and the action is consumed by returning true in every
                    // case, including hardware Enter.
                    String suggestion = v.getText().toString().trim();
                    if (suggestion.length() > 0) {
                        ServiceLocator.getApp().post(new NamedValue(suggestion));
                    }
                    v.setText("");
                    return true;
                }
            });
            searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        InputMethodManager imm = (InputMethodManager) ServiceLocator.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    } else {
                        // Passing false clears the text without running the filter, so losing
                        // focus empties the field without re-querying suggestions.
                        searchEditText.setText("", false);
                        InputMethodManager imm = (InputMethodManager) ServiceLocator.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });
            searchEditText.setThreshold(0);
        }
    }
}
