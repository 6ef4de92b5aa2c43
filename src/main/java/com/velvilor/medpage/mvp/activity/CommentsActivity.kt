/*
 * Hosts a CommentsFragment in the container and acts as its router. A range load opens a
 * CommentThreadDialog, and choosing a comment there dismisses the dialog and hands the comment to
 * the fragment's presenter for a reply. Back presses go to the fragment first. The fragment and
 * dialog are found again by tag, so the tags used when adding them must match the lookups.
 */
package com.velvilor.medpage.mvp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.velvilor.medpage.R
import com.velvilor.medpage.db.entity.Comment
import com.velvilor.medpage.mvp.base.TitledActivity
import com.velvilor.medpage.mvp.comments.CommentsFragment
import com.velvilor.medpage.mvp.dialog.MessageDialog
import com.velvilor.medpage.mvp.dialog.comment.CommentThreadDialog
import com.velvilor.medpage.mvp.router.CommentsRouter

/**
 * Shows the comments of one article; its extras become the CommentsFragment's arguments.
 */
class CommentsActivity : TitledActivity(), CommentsRouter {

    override fun getScreenTitle() = "CommentsActivity"

    /**
     * The fragment is looked up by tag on each access rather than held, so it still resolves after
     * the fragment manager restores it on recreation; it is null until onCreate commits it.
     */
    private val fragment get() = supportFragmentManager.findFragmentByTag("CommentsFragment") as CommentsFragment?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // This runs only on a fresh start; after recreation the fragment manager restores the
        // existing fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, CommentsFragment.newInstance(intent.extras ?: Bundle()), "CommentsFragment")
                    .commit()
        }
    }

    override fun onBackPressed() {
        // The activity handles back only when the fragment returns false or is absent; a null
        // fragment yields null, which is not true.
        if (fragment?.onBackPressed() != true) super.onBackPressed()
    }

    override fun onLoadRange(min: Long, max: Long) {
        CommentThreadDialog.newInstance(min, max).show(supportFragmentManager, "CommentThreadDialog")
    }

    override fun showComment(comment: Comment) {
        (supportFragmentManager.findFragmentByTag("CommentThreadDialog") as CommentThreadDialog?)?.dismiss()
        fragment?.presenter?.replyToComment(comment)
    }

    override fun showLoading() {
        MessageDialog.newInstance(R.string.comments_notifications, R.string.settings_comments_notifications_subtitle)
                .show(supportFragmentManager, "NotificationDialog")
    }

    override fun hideLoading() {
        Toast.makeText(this, R.string.comments_add_comment, Toast.LENGTH_SHORT).show()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, tbid: Long, title: String?, count: Int, addComment: Boolean) {
            activity.startActivity(Intent(activity, CommentsActivity::class.java)
                    .putExtra("tbid", tbid).putExtra("title", title)
                    .putExtra("comment_count", count).putExtra("add_comment", addComment))
        }
    }
}
