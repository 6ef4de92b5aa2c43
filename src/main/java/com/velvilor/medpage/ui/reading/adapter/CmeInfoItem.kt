/*
 * Renders the CME info row of the reading list. Binding sets its subtitle and title text 4 and 2
 * below the base size and wires the read-now button, whose click posts a LastSeenHolder event
 * carrying the CME id.
 */
package com.velvilor.medpage.ui.reading.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.velvilor.medpage.R
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.events.LastSeenHolder

// view type 3
class CmeInfoItem(private val cmeId: Long, textSize: Float) : ReadingItem(3, textSize) {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        val cme = holder as CmeInfoHolder
        cme.subtitleView.textSize = textSize - 4
        cme.titleView.textSize = textSize - 2
        // The id rides on the view's tag so one stateless listener object can serve every bound
        // row, and onClick casts it back to Long.
        cme.readNowView.tag = cmeId
        cme.readNowView.setOnClickListener(ReadNowClickListener)
    }

    private object ReadNowClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val cmeId = v.tag as Long
            ServiceLocator.app.post(LastSeenHolder(cmeId))
        }
    }

    class CmeInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.cme_info_title) as TextView
        val subtitleView: TextView = itemView.findViewById(R.id.cme_info_subtitle) as TextView
        val readNowView: View = itemView.findViewById(R.id.cme_read_now)
    }
}
