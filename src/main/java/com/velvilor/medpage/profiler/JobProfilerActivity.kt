/*
 * Shows a live list of background job ids, each with a colored status indicator, and opens a
 * detail dialog when a row is tapped. The adapter registers itself as the profiler's listener when
 * it is created. It gets a whole status array through onSnapshot and then per-id changes through
 * onStateChanged, and each row reads that array by position. The stop button asks the system job
 * scheduler to cancel the app's jobs.
 */
package com.velvilor.medpage.profiler

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.velvilor.medpage.R
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.extensions.inflateView
import com.velvilor.medpage.extensions.withArguments
import com.velvilor.medpage.sync.MptJobService

class JobProfilerActivity : AppCompatActivity() {
    companion object Launcher{
        /**
         * Takes no extras, because the list content comes from the profiler and not from the
         * launching intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, JobProfilerActivity::class.java))
        }
    }

    private fun showProfile(id: Int) {
        // The tapped id reaches the fragment as an argument under the key that
        // JobProfilerFragment.getJobId supplies, so both sides read and write the same key.
        val fragment = JobProfilerFragment().withArguments(JobProfilerFragment.getJobId() to id)
        fragment.show(supportFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_profiler)
        findViewById<Button>(R.id.stop).setOnClickListener {
            // This button changes no rows itself. Any later change in the list comes through
            // profiler callbacks.
            MptJobService.cancelAll2()
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            // Building the adapter registers it with the profiler, so updates start arriving as
            // soon as the list is set up.
            adapter = ItemsAdapter()
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * SparseIntArray keeps its keys sorted, so rows follow ascending job id. For example, keys -2,
     * 5 and 90042 occupy positions 0, 1 and 2.
     */
    private inner class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ProfilerListener {
        init {
            ServiceLocator.profiler.setListener(this)
        }

        /**
         * Assigned only by onSnapshot and later changed in place by onStateChanged. It must be set
         * before the list first asks for its size.
         */
        private lateinit var items: SparseIntArray

        override fun getItemCount() = items.size()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createStatusHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindItem(holder as StatusViewHolder, position)

        /**
         * Keeps the given array itself and calls no notify method. Rows reflect it on the next
         * layout or the next state change.
         */
        override fun onSnapshot(currentStatus: SparseIntArray) {
            items = currentStatus
        }

        fun bindItem(holder: StatusViewHolder, position: Int) {
            val key = items.keyAt(position)
            // The key and the state come from the same index, so a row always pairs an id with its
            // own state.
            val status = items.valueAt(position)
            holder.titleView.text = Profiler.Companion!!.describeCommand(key)
            // 1 scheduled, 2 running, 10 succeeded, 5 failed, 20 stopped
            when (status) {
                // A state outside the five listed codes sets no color, so a recycled row keeps the
                // color of the row it showed before.
                1 -> holder.indicatorView.setBackgroundColor(Color.YELLOW)
                2 -> holder.indicatorView.setBackgroundColor(Color.GREEN)
                10 -> holder.indicatorView.setBackgroundColor(Color.BLUE)
                20 -> holder.indicatorView.setBackgroundColor(Color.RED)
                5 -> holder.indicatorView.setBackgroundColor(Color.MAGENTA)
            }
            // The click reads the id from the tag on the view rather than from a captured
            // position, so it uses the id of the row the view is bound to at tap time.
            holder.itemView.tag = key
            holder.itemView.setOnClickListener { view ->
                showProfile(view.tag as Int)
            }
        }

        /**
         * Adds the key or replaces its state. The change can arrive off the main thread, so the
         * write and the refresh are posted there, where the list reads the array. A full refresh
         * is used because a new key shifts the positions of later rows.
         */
        override fun onStateChanged(key: Int, state: Int) {
            runOnUiThread {
                items.put(key, state)
                notifyDataSetChanged()
            }
        }

        fun createStatusHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
            // Every row uses this one layout, so viewType is not used.
            return StatusViewHolder(parent.inflateView(R.layout.job_list_item))
        }
    }

    private class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indicatorView: View = itemView.findViewById(R.id.indicator_image)
        val titleView: TextView = itemView.findViewById(R.id.title)
    }
}
