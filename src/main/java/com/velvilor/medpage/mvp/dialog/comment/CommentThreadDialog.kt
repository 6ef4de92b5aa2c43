/*
 * Shows one comment thread in a near full-width dialog and turns user actions into presenter
 * calls. The view side implements CommentView. Through it the presenter pushes the comment list
 * and switches between the loading, error and content states, and setStatus centralises that
 * switching. Taps from CommentsAdapter rows and from the reply button go back to CommentPresenter.
 * Reply navigation is handed on to the host activity, which is cast to CommentsRouter. The thread
 * and tb IDs travel in the fragment arguments set by newInstance.
 */
package com.velvilor.medpage.mvp.dialog.comment

import android.app.Activity
import android.graphics.Point
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.velvilor.medpage.R
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.db.entity.Comment
import com.velvilor.medpage.extensions.withArguments
import com.velvilor.medpage.mvp.adapter.CommentsAdapter
import com.velvilor.medpage.mvp.base.BaseMptFragment

class CommentThreadDialog : BaseMptFragment(), CommentView {

    private val tag = "CommentThreadDialog"
    /**
     * The adapter reports row actions as integer codes. Code 1 tracks a recommend event, passing
     * the inverse of the comment's current recommended state, and then asks the presenter to
     * recommend. Code 2 opens a reply. Code 3 is only logged here, and any other code is ignored.
     */
    private val adapter = CommentsAdapter(
            { action, comment ->
                when (action) {
                    1 -> {
                        ServiceLocator.analytics.trackCommentRecommend(comment.commentID.toString(), tbId.toString(), !comment.isRecommended())
                        presenter.recommendComment(comment)
                    }
                    2 -> presenter.navigateToReply(comment)
                    3 -> ServiceLocator.logger.logVerbose("Shouldn't be called in Comment Thread Dialog")
                }
            }
    )

    /**
     * The value is read from the arguments on first use and falls back to 0 when the arguments or
     * the key are missing.
     */
    private val tbId: Long by lazy { arguments?.getLong("tbID") ?: 0L }

    override fun getScreenName(): String {
        return tag
    }

    /**
     * This must be assigned, for example from createPresenter, before any adapter action or reply
     * tap runs. Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: CommentPresenter

    private lateinit var statusLabel: TextView
    private lateinit var replyButton: Button
    private lateinit var recyclerView: RecyclerView

    /**
     * Both IDs default to 0 when the arguments are absent, so a dialog built without newInstance
     * gets a presenter for thread 0.
     */
    fun createPresenter(): CommentPresenter {
        val threadID = arguments?.getLong("commentID") ?: 0L
        val tbID = arguments?.getLong("tbID") ?: 0L
        return CommentPresenter(tbID, threadID)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_comments_thread, container, false)
        statusLabel = view.findViewById(R.id.status_label)
        replyButton = view.findViewById(R.id.reply)
        recyclerView = view.findViewById(R.id.recycler_view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        replyButton.setOnClickListener {
            // The reply button answers the first comment in the list and does nothing while the
            // list is empty.
            if (adapter.comments.isNotEmpty())
                presenter.navigateToReply(adapter.comments[0])
        }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
    }

    /**
     * The host activity must implement CommentsRouter, otherwise this cast throws
     * ClassCastException.
     */
    override fun navigateToReply(comment: Comment) {
        (activity as com.velvilor.medpage.mvp.router.CommentsRouter).showComment(comment)
    }

    override fun showCommentList(data: List<Comment>) {
        adapter.setComments(data)
    }

    /**
     * Passing true shows the status label and hides both the list and the reply button, and
     * passing false does the reverse. The -1 default leaves the label text unchanged, so
     * hideProgress keeps whatever message was last shown.
     */
    private fun setStatus(visibility: Boolean, @StringRes text: Int = -1) {
        statusLabel.visibility = if (visibility)
            View.VISIBLE
        else
            View.GONE
        recyclerView.visibility = if (visibility)
            View.GONE
        else
            View.VISIBLE
        replyButton.visibility = if (!visibility)
            View.VISIBLE
        else
            View.GONE
        if (text != -1) {
            statusLabel.setText(text)
        }
    }

    override fun showProgress() {
        setStatus(true, R.string.loading_text)
    }

    override fun hideProgress() {
        setStatus(false)
    }

    override fun showError() {
        setStatus(true, R.string.error_comment_failed_to_load_thread)
    }

    @Suppress("DEPRECATION")
    private fun getScreenWidth(activity: Activity): Double {
        val size = Point()
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        display.getSize(size)
        return size.x.toDouble()
    }

    override fun onStart() {
        super.onStart()
        // The width is set in onStart, once the dialog window exists. For example, a
        // 1080-pixel-wide display gives (1080 × 0.95).toInt() = 1026 pixels, while the height
        // fills the screen.
        dialog?.window?.setLayout((getScreenWidth(requireActivity()) * 0.95).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The keys stored here must match those read by tbId and createPresenter.
         */
        fun newInstance(commentID: Long, tbID: Long): CommentThreadDialog {
            return CommentThreadDialog().withArguments(
                    "commentID" to commentID,
                    "tbID" to tbID)
        }
    }
}
