/*
 * Lists comment notifications in a RecyclerView with dividers, and a status TextView stands in
 * when there are none. Row removal requests go to NotificationsPresenter.removeNotification and
 * row clicks go to onNotificationClicked. The presenter answers through NotificationsView, either
 * with showState carrying flags and the current items, or with navigateToComments, which the host
 * activity handles as a SettingsRouter.
 */
package com.velvilor.medpage.mvp.commentsnotification

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvilor.medpage.R
import com.velvilor.medpage.db.entity.CommentsNotification
import com.velvilor.medpage.extensions.inflateView
import com.velvilor.medpage.mvp.adapter.CommentsNotificationAdapter
import com.velvilor.medpage.mvp.base.BaseEventMptFragment
import com.velvilor.medpage.mvp.router.SettingsRouter

class CommentsNotificationFragment : BaseEventMptFragment(), NotificationsView {

    override fun getScreenName() = "CommentsNotificationFragment"

    companion object {}

    /**
     * Both adapter lambdas read this when they are called, so it must be assigned before the first
     * row event.
     */
    lateinit var presenter: NotificationsPresenter

    private val router: SettingsRouter by lazy { mptActivity as SettingsRouter }
    private lateinit var recyclerView: RecyclerView
    private lateinit var statusView: TextView

    private val adapter = CommentsNotificationAdapter(
            { presenter.removeNotification(it) },
            { presenter.onNotificationClicked(it) })

    /**
     * A null container throws here through the !! operator. Both view fields are bound before the
     * view is returned so that onViewCreated and showState can use them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            container!!.inflateView(R.layout.fragment_comments_notifications_list).also {
                recyclerView = it.findViewById(R.id.recycler_view)
                statusView = it.findViewById(R.id.status_view)
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mptActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mptActivity.setTitle(R.string.comments_notifications)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
    }

    override fun navigateToComments(notification: CommentsNotification) = router.onCommentsClick(notification)

    /**
     * The list and the status text are mutually exclusive, and only the emptiness of items decides
     * which one shows. If loading and emptyState are both true, the empty message wins because it
     * is set last. An empty items list leaves the adapter untouched, so showState(false, true,
     * emptyList()) shows the empty message while the old rows stay in the hidden adapter.
     */
    override fun showState(loading: Boolean, emptyState: Boolean, items: List<CommentsNotification>) {
        recyclerView.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        statusView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        if (loading) statusView.setText(R.string.loading_text)
        if (emptyState) statusView.setText(R.string.comment_notifications_empty)
        if (items.isNotEmpty()) adapter.setCommentNotifications(items)
    }

}
