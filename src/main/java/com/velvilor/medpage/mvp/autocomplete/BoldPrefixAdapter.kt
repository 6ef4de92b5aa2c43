/*
 * Supplies autocomplete rows from SearchTermRepository. updateFilter remembers the prefix and
 * replaces the adapter contents with the terms found for it. getView then bolds each row's text
 * from the prefix length to the end. updateFilter must run before rows are drawn so the styling
 * matches the listed terms.
 */
package com.velvilor.medpage.mvp.autocomplete

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.velvilor.medpage.db.SearchTermRepository

internal class BoldPrefixAdapter(context: Context)
    : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1) {

    private val boldSpan = StyleSpan(Typeface.BOLD)
    private val searchIndex = SearchTermRepository()
    private var currentPrefix = ""

    fun updateFilter(prefix: String) {
        currentPrefix = prefix
        val result = searchIndex.findSearchTerms(prefix)
        this.clear()
        addAll(result)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent)
        if (currentPrefix.isNotEmpty()) {
            val textView = view as TextView
            val value = textView.text.toString()
            val startIndex = currentPrefix.length
            // Example: prefix "as" and row "aspirin" bold "pirin" (indices 2 to 7), and a row
            // shorter than the prefix stays plain.
            if (startIndex <= value.length) {
                val content = SpannableString(value)
                content.setSpan(boldSpan, startIndex, value.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                textView.text = content
            }

        }
        return view
    }
}
