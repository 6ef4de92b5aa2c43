/*
 * Shows a selectable list in an AlertDialog and returns the chosen item to another fragment, found
 * by its tag. The arguments from newInstance carry a mode, a value and the parent fragment's tag.
 * createPresenter builds a SelectionPresenter from the mode and value. The presenter drives the
 * view through showData and showTitle, and it receives row taps from the adapter.
 * passItemToParentFragment hands the chosen pair and the mode to the SelectItemListener and then
 * closes the dialog.
 */
package com.velvilor.medpage.mvp.dialog.listselector

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import com.velvilor.medpage.R
import com.velvilor.medpage.extensions.withArguments
import com.velvilor.medpage.mvp.adapter.SelectableListAdapter
import com.velvilor.medpage.mvp.base.BaseMptFragment

class ListSelectorDialog : BaseMptFragment(), SelectionView {
    private val TAG = "ListSelectorDialog"
    override fun getScreenName(): String {
        return TAG
    }

    lateinit var presenter: SelectionPresenter

    fun createPresenter(): SelectionPresenter {
        // The arguments are required here: a dialog created without newInstance fails with a
        // NullPointerException.
        val arguments = arguments!!
        return SelectionPresenter(arguments.getInt("mode"),
                arguments.getInt("val"))
    }

    /**
     * The parent is looked up by the stored tag and must implement SelectItemListener. If no
     * fragment has that tag, nothing is delivered, but the dialog is still dismissed.
     */
    override fun passItemToParentFragment(item: Pair<Int,String>) {
        activity?.also {
            it.supportFragmentManager?.findFragmentByTag(
                    arguments!!.getString("tag"))?.also { tag ->
                (tag  as SelectItemListener).onItemChosen(item, arguments!!.getInt("mode"))
            }
        }
        dismiss()
    }
    /**
     * Each tapped row is forwarded to the presenter, so presenter must be set before the list can
     * be clicked.
     */
    private val adapter = SelectableListAdapter {
            presenter.onItemSelected(it)
        }

    override fun showData(data: List<Pair<Int,String>>) {
        adapter.data = data
    }

    override fun showTitle(title: Int) {
        // This replaces the loading placeholder title set when the dialog is built.
        dialog.setTitle(title)
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val recyclerView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_list_selector, null, false) as RecyclerView
        // Large minimum sizes push the dialog towards its maximum window size, whatever the number
        // of items.
        recyclerView.minimumHeight = 10000
        recyclerView.minimumWidth = 1000
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setPadding(8,8,8,8)

        return AlertDialog.Builder(context)
                .setView(recyclerView)
                .setCancelable(true)
                .setTitle(R.string.loading_text)
                .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface SelectItemListener {
        fun onItemChosen(item: Pair<Int,String>, mode: Int)
    }

    companion object {
        fun newInstance(mode: Int, value: Int, parentTag: String): ListSelectorDialog {
            return ListSelectorDialog().withArguments(
                    "mode" to mode,
                    "val" to value,
                    "tag" to parentTag)
        }
    }
}
