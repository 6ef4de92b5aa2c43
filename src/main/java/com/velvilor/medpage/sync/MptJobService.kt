/*
 * Schedules and runs the app's background sync work through Android's JobScheduler. scheduleJob
 * builds a job for an id, skips ids that are already pending, and reports state 1. The system
 * later calls onStartJob, which maps the id to a SyncCommand, runs it on a shared thread pool and
 * handles the result on the main thread. States reach the profiler only while its preference is
 * enabled. pendingJobIds links the two halves: an id enters when it is scheduled and leaves when
 * its command ends.
 */
package com.velvilor.medpage.sync

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.sync.command.AdOptCheckCommand
import com.velvilor.medpage.sync.command.AdOptSwitchCommand
import com.velvilor.medpage.sync.command.AlertsCommand
import com.velvilor.medpage.sync.command.AlertsUpdateCommand
import com.velvilor.medpage.sync.command.CleanUpDbCommand
import com.velvilor.medpage.sync.command.CmeTrackerCommand
import com.velvilor.medpage.sync.command.CommentRecommendationQueueCommand
import com.velvilor.medpage.sync.command.CommentsNotificationChangeQueueCommand
import com.velvilor.medpage.sync.command.CommentsNotificationCommand
import com.velvilor.medpage.sync.command.DmuCommand
import com.velvilor.medpage.sync.command.DownloadNewsItemCommand
import com.velvilor.medpage.sync.command.FeaturedCmeCommand
import com.velvilor.medpage.sync.command.FirstStartInitCommand
import com.velvilor.medpage.sync.command.MmlChannelCommand
import com.velvilor.medpage.sync.command.MmlTopCatsCommand
import com.velvilor.medpage.sync.command.PostCommentSchedulableCommand
import com.velvilor.medpage.sync.command.QuizListCommand
import com.velvilor.medpage.sync.command.ReadingRoomCommand
import com.velvilor.medpage.sync.command.ReadingRoomListCommand
import com.velvilor.medpage.sync.command.RecordEvalResultCommand
import com.velvilor.medpage.sync.command.RecordPosttestResultCommand
import com.velvilor.medpage.sync.command.RefreshRelatedArticlesCommand
import com.velvilor.medpage.sync.command.RemoteSearchCommand
import com.velvilor.medpage.sync.command.SaveItemsCommand
import com.velvilor.medpage.sync.command.SurveyListCommand
import com.velvilor.medpage.sync.command.SyncCommand
import com.velvilor.medpage.sync.command.TValueCommand
import com.velvilor.medpage.sync.command.UpdateChannelCommand
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class MptJobService : JobService() {

    companion object SchedulerHelper {
        /**
         * Ids that are scheduled and not yet completed. While an id is here, scheduleJob ignores
         * further requests for it. It is removed once its command finishes, with or without error.
         */
        private val pendingJobIds = ConcurrentLinkedQueue<Int>()

        /**
         * The core size equals the number of processors and the maximum is three times that.
         * Because the LinkedBlockingQueue is unbounded, a ThreadPoolExecutor does not grow past
         * its core size. On 4 processors, at most 4 commands run at once and the rest wait in the
         * queue.
         */
        private val executor: Scheduler = Schedulers.from(ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors() * 3, 1, TimeUnit.MINUTES, LinkedBlockingQueue()))

        fun cancelAll2() {
            // Cancels every job of this app in JobScheduler, including ones not scheduled by
            // scheduleJob. It does not change pendingJobIds.
            with(ServiceLocator.app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler) {
                cancelAll()
            }
        }

        fun scheduleJob(jobId: Int, needsNetwork: Boolean, delayMillis: Long, args: PersistableBundle?) {
            // A duplicate request returns here without changing the job already scheduled, even
            // when its delay or args differ.
            if (pendingJobIds.contains(jobId)) return
            pendingJobIds.add(jobId)

            // When needsNetwork is true the job needs some network connection; when false there is no
            // network constraint. The delay goes to setMinimumLatency and the deadline is 3000 ms
            // later, so a delay of 0 gives a window of 0 to 3000 ms.
            val b = JobInfo.Builder(jobId,
                    ComponentName(ServiceLocator.app, MptJobService::class.java))
                    .setRequiredNetworkType(if (needsNetwork) JobInfo.NETWORK_TYPE_ANY else JobInfo.NETWORK_TYPE_NONE)
                    .setMinimumLatency(delayMillis)
                    .setOverrideDeadline(delayMillis + 3000)
            // Without args the job is built with no extras of its own.
            if (args != null)
                b.setExtras(args)
            val job = b.build()
            val scheduler = ServiceLocator.app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // JobScheduler replaces any existing job that has the same id with this one.
            scheduler.schedule(job)

            if (ServiceLocator.preferences.isProfilerEnabled) {
                ServiceLocator.profiler
                        .updateState(jobId, 1)
            }
        }
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        // A null params returns here before any state is reported or any command starts.
        if (params == null) return true

        val jobId = params.jobId
        if (ServiceLocator.preferences.isProfilerEnabled)
            // State 2 is reported before the command is chosen, so even an id that maps to no
            // command shows as running.
            ServiceLocator.profiler.updateState(jobId, 2)


        // Channel, MML channel and reading room jobs carry their target id in the job id
        val task: SyncCommand = when (jobId) {
            -2 -> AlertsCommand()

            -3 -> AlertsUpdateCommand()
            -5 -> CleanUpDbCommand()
            // A when takes its first matching branch. These fixed ids between 70002 and 70007 lie
            // outside every range below, so they would otherwise reach the else branch.
            70005 -> SurveyListCommand()
            70006 -> QuizListCommand()
            70002 -> FeaturedCmeCommand()

            -6 -> CmeTrackerCommand()
            -7 -> RecordEvalResultCommand()
            -8 -> RecordPosttestResultCommand()
            -9 -> CommentsNotificationCommand()
            -10 -> DownloadNewsItemCommand()
            -11 -> MmlTopCatsCommand()
            -12 -> ReadingRoomListCommand()
            -13 -> TValueCommand()

            // Ids not listed here and outside the ranges reach the else branch and return false.
            // Examples are 0, -1, -4, 70000 and 70008 through 79999.
            70003 -> SaveItemsCommand()
            70007 -> RemoteSearchCommand()
            -14 -> RefreshRelatedArticlesCommand()
            -15 -> FirstStartInitCommand()
            -16 -> DmuCommand()
            -17 -> PostCommentSchedulableCommand()

            -18 -> CommentRecommendationQueueCommand()
            -19 -> CommentsNotificationChangeQueueCommand()

            -21->AdOptCheckCommand()
            -20 ->AdOptSwitchCommand()
            in 1..69999 -> UpdateChannelCommand(jobId, 0, false)
            in 80000..89999 -> MmlChannelCommand(jobId, 0, false)
            in 90000..Int.MAX_VALUE -> ReadingRoomCommand(jobId - 90_000)
            else -> return false
        }
        // The command runs on the pool. The result is paired with params so the success handler
        // ends the same job. An exception thrown by execute2 goes to onError.
        val handling = Single.create<Pair<JobParameters, Boolean>> { e ->
            val result = task.execute2()
            e.onSuccess(Pair(params, result))
        }.subscribeOn(executor)
                .observeOn(AndroidSchedulers.mainThread())

        // A false result asks JobScheduler to reschedule, while a true one ends the job. A thrown
        // error is logged, the job ends without reschedule and the id leaves pendingJobIds.
        handling.subscribeBy(onError = { e ->
            ServiceLocator.logger.logError(e, "MptJobService", "JobId : " + jobId + " failed")
            jobFinished(params, false)
            pendingJobIds.remove(jobId)
        }, onSuccess = { (params, result) ->
            if (ServiceLocator.preferences.isProfilerEnabled)
                ServiceLocator.profiler
                        .updateState(params.jobId, if (result) 10 else 5)
            jobFinished(params, !result)
            pendingJobIds.remove(params.jobId)
        })
        // Returning true tells the system that work continues until jobFinished is called from one
        // of the handlers above.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Called when the system stops a job while it is running. The stop is reported as state
        // 20.
        if (ServiceLocator.preferences.isProfilerEnabled && params != null)
            ServiceLocator.profiler.updateState(params.jobId, 20)
        // Returning false asks the system not to reschedule this job. The running command is not
        // interrupted here, and its handler can still report a later state.
        return false
    }
}
