/*
 * Reading row with view type 6 that turns a star-separated string into a numbered list. Each piece
 * after the first star becomes one line, with HTML converted to text. The title is drawn two units
 * larger than the list text.
 */
package com.velvilor.medpage.ui.reading.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.velvilor.medpage.R
import com.velvilor.medpage.utils.TextUtil

class ActionPointsItem(private val actionPoints: String, textSize: Float) : ReadingItem(6, textSize) {

    class ActionPointsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.action_points_title)
        val textView: TextView = itemView.findViewById(R.id.action_points_text)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        val vh = holder as ActionPointsViewHolder
        // Trailing empty pieces are dropped, so a final star adds no empty entry.
        val points = actionPoints.split("\\*".toRegex()).dropLastWhile { it.isEmpty() }
        var apString = ""
        // The loop starts at 1, so any text before the first star is skipped; for example
        // "*Alpha*Beta" splits to ["", "Alpha", "Beta"] and becomes "1.\tAlpha\n2.\tBeta".
        for (i in 1 until points.size) {
            apString += String.format("%s.\t%s", i.toString(), TextUtil.htmlToText(points[i]))
            // A newline goes between entries only, so the last line has no trailing break.
            if (i < points.size - 1) {
                apString += "\n"
            }
        }
        vh.textView.text = apString
        vh.textView.textSize = textSize
        vh.titleView.textSize = textSize + 2
    }
}
