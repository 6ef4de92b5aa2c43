/*
 * Shows (id, label) pairs as single-text rows and reports the tapped pair to selectListener.
 * Assigning data hands the old and new lists to DiffSupportHelper.calculateDiff with a rule that
 * treats equal ids as the same item, so updates are worked out from the difference between the
 * lists.
 */
package com.velvilor.medpage.mvp.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvilor.medpage.R
import com.velvilor.medpage.extensions.inflateView
import kotlin.properties.Delegates

class SelectableListAdapter(private val selectListener: (Pair<Int, String>) -> Unit) : RecyclerView.Adapter<SelectableListAdapter.ItemViewHolder>(), DiffSupport {

    var data: List<Pair<Int, String>> by Delegates.observable(listOf(), { _, old: List<Pair<Int, String>>, new: List<Pair<Int, String>> ->
        DiffSupport.DiffSupportHelper.calculateDiff(this, this, old, new) { o, n-> o.first == n.first } // items with the same id are the same item
    })

    override fun getItemCount(): Int {
        return data.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The holder knows only a position. The lambda looks up the pair in the current data when
        // the click happens, so it reflects later updates.
        return ItemViewHolder(parent.inflateView(R.layout.view_list_item), { index -> selectListener.invoke(data[index]) });
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.setItemText(data[position].second)
    }

    class ItemViewHolder(view: View, clickListener: (Int) -> Unit) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // A holder reports NO_POSITION when it has been removed or a layout is pending.
                // Such clicks are dropped instead of indexing data.
                if (position != RecyclerView.NO_POSITION) {
                    clickListener.invoke(position)
                }
            }
        }

        /**
         * The cast assumes the root of view_list_item is a TextView. Any other root throws
         * ClassCastException on bind.
         */
        fun setItemText(itemVal: String) {
            (itemView as TextView).text = itemVal;
        }
    }
}
