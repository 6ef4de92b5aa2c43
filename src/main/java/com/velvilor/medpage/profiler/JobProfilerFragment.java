/*
 * Shows a dialog listing the recorded state changes of one job. onCreateView reads the job id from
 * the fragment arguments under the key "jobId", builds a RecyclerView in code and gives it a
 * TimelineAdapter. The adapter takes that job's history list from the shared profiler once, when
 * it is built, and each row shows the time since the first entry followed by the state name.
 * Arguments must be set before the view is created.
 */
package com.velvilor.medpage.profiler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.extensions.ViewGroupKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class JobProfilerFragment extends DialogFragment {
    private HashMap cache;

    /**
     * Exposes the argument key callers must use when putting the job id into the fragment's
     * arguments.
     */
    public static final String getJobId() {
        return JOB_ID_KEY;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Bundle arguments = this.getArguments();
        // Missing arguments end in a NullPointerException; a Bundle without the key reads the job
        // id as 0.
        if (arguments == null) {
            Intrinsics.throwNpe();
        }

        int jobId = arguments.getInt(JOB_ID_KEY);
        RecyclerView recyclerView = new RecyclerView(this.getContext());
        recyclerView.setMinimumHeight(5000);
        recyclerView.setMinimumWidth(5000);
        recyclerView.setAdapter((RecyclerView.Adapter)(new JobProfilerFragment.TimelineAdapter(jobId)));
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context)));
        android.support.v4.app.FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Context activityContext = (Context)activity;
        // Orientation 1 is vertical, so a divider is drawn between stacked rows.
        recyclerView.addItemDecoration((RecyclerView.ItemDecoration)(new DividerItemDecoration(activityContext, 1)));
        return (View)recyclerView;
    }

    /**
     * Wraps a row inflated from the platform's one-line list item and keeps its text1 view for
     * binding.
     */
    private final class TimelineHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        public TimelineHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(android.R.id.text1);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(android.R.id.text1)");
            this.label = (TextView)view;
            // -1 is the color int with every bit set, which is opaque white.
            itemView.setBackgroundColor(-1);
        }

        public final TextView getLabel() {
            return this.label;
        }
    }



    private final class TimelineAdapter extends RecyclerView.Adapter {
        private final ArrayList<Pair<String, Long>> entries;

        // Time of the given entry relative to the first recorded entry
        private final String formatElapsed(long elapsed) {
            ArrayList<Pair<String, Long>> entries = this.entries;
            if(entries == null) {
                Intrinsics.throwNpe();
            }

            // Index 0 exists whenever rows are bound, because the item count is the list size.
            Long startTime = entries.get(0).second;
            // Only a time later than the first entry's gives a duration: with a start of 1000 and
            // an entry at 1250 this yields [250 ms]; the first entry itself, or any entry stamped
            // in the same millisecond or earlier, yields [start] padded with tabs.
            return elapsed > startTime.longValue() ? "[" + (elapsed - startTime.longValue()) + " ms]" : "[start]\t\t\t\t";
        }

        @Override
        public int getItemCount() {
            // A job with no recorded history leaves the list null, giving zero rows, so binding
            // never runs.
            ArrayList<Pair<String, Long>> entries = this.entries;
            if (entries == null) {
                return 0;
            }

            return entries.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return (RecyclerView.ViewHolder)this.createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindHolder((JobProfilerFragment.TimelineHolder)holder, position);
        }

        @SuppressLint({"SetTextI18n"})
        public void bindHolder(JobProfilerFragment.TimelineHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            ArrayList<Pair<String, Long>> entries = this.entries;
            if (entries == null) {
                Intrinsics.throwNpe();
            }

            Pair<String, Long> pair = entries.get(position);
            TextView label = holder.getLabel();
            Object second = pair.second;
            Intrinsics.checkExpressionValueIsNotNull(second, "pair.second");
            // The row text joins the elapsed tag, two tabs and the state name, for example [250
            // ms] then two tabs then IN PROGRESS.
            label.setText((CharSequence)(
                    this.formatElapsed(((Number)second).longValue())
                            + "\t\t"
                            + (String)pair.first));
        }

        public JobProfilerFragment.TimelineHolder createHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            return new JobProfilerFragment.TimelineHolder(ViewGroupKt.inflateView(parent, android.R.layout.simple_list_item_1, false));
        }

        public TimelineAdapter(int jobId) {
            super();
            // Read once here, so the adapter holds the list object the profiler returned at
            // construction, or null if the job had none.
            this.entries = ServiceLocator.getProfiler().getHistory(jobId);
        }
    }

    public void clearCache() {
        if (this.cache != null)
            this.cache.clear();
    }

    /**
     * Gives static access to the argument key through the Companion instance.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getJobIdKey() { return JobProfilerFragment.getJobId(); }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the fragment's cache map, if one exists, once its view is gone.
        this.clearCache();
    }

    public static final Companion Companion = new Companion(null);

    private static final String JOB_ID_KEY = "jobId";
}
