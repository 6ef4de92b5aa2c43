/*
 * Shows a thread's comments in a list with "all" and "recommended" tabs, a floating button that
 * opens a comment composer, and notification controls. Clicks, tab changes and text edits are
 * forwarded to CommentsPresenter, which answers through the CommentsView overrides to refresh the
 * list, tabs, status text and composer. The presenter field must be assigned before any of these
 * paths run. Tab and text listeners are attached only between onResume and onPause.
 */
package com.velvilor.medpage.mvp.comments

import android.os.Build
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TabLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.velvilor.medpage.R
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.db.entity.Comment
import com.velvilor.medpage.extensions.getTextTrimmed
import com.velvilor.medpage.extensions.hideKeyboard
import com.velvilor.medpage.extensions.inflateView
import com.velvilor.medpage.extensions.lazyNone
import com.velvilor.medpage.extensions.revealCircular
import com.velvilor.medpage.mvp.adapter.CommentsAdapter
import com.velvilor.medpage.mvp.base.BaseEventMptFragment
import com.velvilor.medpage.mvp.router.CommentsRouter
import com.velvilor.medpage.utils.TextUtil

class CommentsFragment : BaseEventMptFragment(), CommentsView {

    /**
     * Get presenter - [CommentsPresenter].
     * @return - presenter.
     */
    lateinit var presenter: CommentsPresenter

    /**
     * Returns the fixed tag string declared below, not the fragment tag given by a transaction.
     */
    override fun getScreenName() = tag

    /**
     * The host activity is cast on first use, so it must implement CommentsRouter or this throws
     * ClassCastException.
     */
    private val router: CommentsRouter by lazy { activity as CommentsRouter }

    private val tag = "CommentsFragment"

    /**
     * Falls back to 0 when there are no arguments; it is used only as an analytics label.
     */
    private val tbID: Long by lazy { arguments?.getLong("tbid") ?: 0L }

    /**
     * Each view is looked up once from the fragment's root view and cached; view!! throws if it is
     * touched before onCreateView has produced a view.
     */
    private val postCommentButton: Button by lazyNone { view!!.findViewById<Button>(R.id.comments_add_button) }
    private val commentEditText: EditText by lazyNone { view!!.findViewById<EditText>(R.id.comments_edittext) }
    private val nicknameEditText: EditText by lazyNone { view!!.findViewById<EditText>(R.id.nickname) }

    /**
     * Creates the presenter from the fragment arguments.
     * @return - presenter.
     */
    fun createPresenter(): CommentsPresenter {
        // Throws if the fragment has no arguments bundle; absent keys fall back to 0, null or
        // false.
        val threadId = arguments!!.getLong("tbid", 0)
        val title = arguments!!.getString("title")
        val commentsCount = arguments!!.getInt("comment_count", 0)
        val showCommentComposer = arguments!!.getBoolean("add_comment", false)

        return CommentsPresenter(threadId, title, commentsCount, showCommentComposer)
    }

    /**
     * Returns null when there is no container, and the lazy view lookups then fail on first
     * access.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = container?.inflateView(R.layout.comments_fragment)

    private val recyclerView: RecyclerView by lazyNone { view!!.findViewById<RecyclerView>(R.id.recycler_view) }
    private val tabLayout: TabLayout by lazyNone { view!!.findViewById<TabLayout>(R.id.tab_layout) }
    private val addCommentLayout: ViewGroup by lazyNone { view!!.findViewById<ViewGroup>(R.id.comments_post_layout) }
    private val notificationsCheckBox: CheckBox by lazyNone { view!!.findViewById<CheckBox>(R.id.comments_notifications_checkbox) }
    private val notificationView: View by lazyNone { view!!.findViewById<View>(R.id.notifications_view) }
    private val notificationSwitch: Switch by lazyNone { view!!.findViewById<Switch>(R.id.notification_switch) }
    private val replyLabelText: TextView by lazyNone { view!!.findViewById<TextView>(R.id.reply_label) }
    private val statusText: TextView by lazyNone { view!!.findViewById<TextView>(R.id.empty_text) }
    private val fab: FloatingActionButton by lazyNone { view!!.findViewById<FloatingActionButton>(R.id.fab) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // itemsAdapter is a property initializer, so it already exists here even though it is
        // declared further down.
        with(recyclerView) {
            layoutManager = LinearLayoutManager(mptActivity)
            itemAnimator = DefaultItemAnimator()
            adapter = itemsAdapter
        }

        with(postCommentButton) {
            setOnClickListener {
                // Passes the trimmed nickname and text plus the checkbox state, so subscribing can
                // happen together with posting.
                presenter.postComment(
                        nicknameEditText.getTextTrimmed(),
                        commentEditText.getTextTrimmed(),
                        notificationsCheckBox.isChecked)
            }
        }

        // The switch and the composer checkbox both report to the same presenter call.
        with(notificationSwitch) {
            setOnClickListener {
                presenter.switchNotifications(this.isChecked)
            }
        }

        with(notificationsCheckBox) {
            setOnClickListener {
                presenter.switchNotifications(isChecked)
            }
        }

        with(fab) {
            setOnClickListener {
                presenter.openCommentComposer()
            }
        }
    }

    /**
     * Create adapter to deal with events.
     */
    private val itemsAdapter: CommentsAdapter = CommentsAdapter { action, comment ->
        when (action) {
            // Recommend comment.
            1 -> {
                // Logs the state the comment will have after toggling, hence the negation, and
                // does so before the presenter changes it.
                ServiceLocator.analytics.trackCommentRecommend(comment.commentID.toString(), tbID.toString(), !comment.isRecommended)
                presenter.recommendComment(comment)
            }
            // Reply to comment.
            2 -> presenter.replyToComment(comment)
            // Open full thread.
            3 -> presenter.openFullThread(comment)
        }
    }

    /**
     * The adapter is always updated first; the tabs are adjusted afterwards depending on
     * recommendedCount.
     */
    override fun showComments(comments: List<Comment>, recommendedCount: Int, selectedMode: Int) {
        itemsAdapter.setSelectedPosition(selectedMode)
        itemsAdapter.setComments(comments)

        val commentsTabLayout = tabLayout

        // -1 leaves tab visibility and label untouched and only syncs the selection, while 0 hides
        // the tabs; for example, 4 with mode 1 shows the tabs, selects tab 1 and puts 4 in its
        // label.
        if (recommendedCount == -1) {
            // Selecting a tab fires tabListener, which calls setFilterMode again, so selection
            // happens only when it differs.
            if (commentsTabLayout.selectedTabPosition != selectedMode) {
                commentsTabLayout.getTabAt(selectedMode)?.select()
            }
        } else if (recommendedCount > 0) {
            commentsTabLayout.visibility = View.VISIBLE

            if (commentsTabLayout.selectedTabPosition != selectedMode) {
                commentsTabLayout.getTabAt(selectedMode)?.select()
            }

            // Tab index 1 is treated as the recommended tab, matching tabListener.
            commentsTabLayout.getTabAt(1)?.text = getString(R.string.comments_tab_recommended, recommendedCount)
        } else {
            commentsTabLayout.visibility = View.GONE
        }
    }

    override fun showNotificationStatus(subscribed: Boolean) {
        notificationSwitch.isChecked = subscribed
    }

    override fun showAddCommentView(show: Boolean, nickname: String?, replyTo: String?, replyText: String?) {
        with(addCommentLayout) {
            visibility = if (show) View.VISIBLE else View.GONE
        }

        with(notificationView) {
            // Collapses the notification row to zero height while the composer is open and
            // restores wrap-content when it closes.
            layoutParams.height = if (show) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        }

        with(fab) {
            // The button is hidden and disabled while the composer is open so it cannot be tapped
            // again.
            visibility = if (show) View.GONE else View.VISIBLE
            isEnabled = !show
        }

        if (show) {
            nicknameEditText.setText(nickname)
            commentEditText.setText(replyText)

            notificationsCheckBox.isChecked = true  // Notifications are enabled by default.

            // The reply target is kept in the view's tag so onSaveInstanceState can read it back;
            // null clears it.
            replyLabelText.tag = replyTo
            if (replyTo != null) {
                with(replyLabelText) {
                    setText(R.string.comment_reply_to_author)
                    append(TextUtil.makeBoldSpan(replyTo, 0, replyTo.length))

                    visibility = View.VISIBLE
                }

                postCommentButton.setText(R.string.comments_add_comment_reply)
            } else {
                with(replyLabelText) {
                    visibility = View.GONE
                }

                postCommentButton.setText(R.string.comments_add_comment)
            }

            // Called explicitly so the presenter sees the prefilled values even when the text
            // watcher is not registered.
            presenter.quoteComment(commentEditText.getTextTrimmed(), nicknameEditText.getTextTrimmed())

            // The circular reveal needs API 21 and an attached view; its starting radius is half
            // the button width.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && addCommentLayout.isAttachedToWindow) {
                addCommentLayout.revealCircular(0.5f * fab.width)
            }
        } else { // Hide.
            notificationView.hideKeyboard()
        }
    }

    /**
     * Show loading and error info.
     * @param loading - is activity loading data.
     * @param showError - show error is connection has failed.
     * @param isEmpty - data is empty.
     */
    override fun showStatus(loading: Boolean, showError: Boolean, isEmpty: Boolean) {
        // Order sets priority: empty beats error, and error beats loading, so loading with no data
        // shows the empty message.
        when {
            isEmpty ->
                showStatus(true, getString(R.string.comments_empty))
            showError ->
                showStatus(true, getString(R.string.error_connection_unknown))
            loading ->
                showStatus(true, getString(R.string.loading_text))
            else ->
                showStatus(false)
        }
    }

    /**
     * Display status message like LOADING... or EMPTY.
     * @param visible - shows or hides message.
     * @param message - message text.
     */
    private fun showStatus(visible: Boolean, message: String? = null) {
        with(statusText) {
            text = message
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        // The status text and the list are never visible at the same time.
        recyclerView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun showNotificationDialog() {
        router.showLoading()
    }

    override fun showCommentPosted() {
        router.hideLoading()
    }

    /**
     * Consumes the back press only while the composer is open, letting the presenter close it;
     * false lets the host handle it.
     */
    fun onBackPressed(): Boolean {
        return if (addCommentLayout.visibility == View.VISIBLE) {
            presenter.resetComposer()

            true
        } else {
            false
        }
    }

    override fun enablePostCommentButton(enable: Boolean) {
        with(postCommentButton) {
            isEnabled = enable
            // A disabled button stays visible at 30% opacity.
            alpha = if (enable) 1.0f else 0.3f
        }
    }

    override fun onResume() {
        super.onResume()

        // Each listener added here is removed in onPause, so repeated resumes never register it
        // twice.
        tabLayout.addOnTabSelectedListener(tabListener)
        commentEditText.addTextChangedListener(textWatcher)
        nicknameEditText.addTextChangedListener(textWatcher)
    }

    override fun onPause() {
        super.onPause()

        tabLayout.removeOnTabSelectedListener(tabListener)
        commentEditText.removeTextChangedListener(textWatcher)
        nicknameEditText.removeTextChangedListener(textWatcher)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Composer state is pushed to the presenter rather than written to outState, so restoring
        // it depends on the presenter surviving.
        presenter.showAddCommentView(
                addCommentLayout.visibility == View.VISIBLE,
                nicknameEditText.getTextTrimmed(),
                replyLabelText.tag as String?,
                commentEditText.getTextTrimmed())

        super.onSaveInstanceState(outState)
    }

    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Tab 1 shows recommended comments, tab 0 all comments.
            val savedMode = if (tab?.position == 1) 1 else 0
            presenter.setFilterMode(savedMode)

            // The flag is true only when the recommended tab was chosen; a null tab counts as tab
            // 0.
            ServiceLocator.analytics.trackCommentRecommendedViewed(tbID.toString(), savedMode == 1)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(text: Editable?) {
            // Any edit in either field reports both trimmed values, letting the presenter judge
            // the pair.
            presenter.quoteComment(commentEditText.getTextTrimmed(), nicknameEditText.getTextTrimmed())
        }
    }

    override fun showFullThreadDialog(commentsCount: Long, tbId: Long) {
        // Opening the full thread is delegated entirely to the host activity.
        router.onLoadRange(commentsCount, tbId)
    }

    companion object {

        /**
         * Creates comment page fragment data.
         * @param bundle - bundle with arguments.
         * @return - instance of comment page.
         */
        fun newInstance(bundle: Bundle) : CommentsFragment {
            val commentsFragment = CommentsFragment()

            // The bundle becomes the arguments as is, so it must carry the keys that
            // createPresenter and tbID read.
            commentsFragment.arguments = bundle

            return commentsFragment
        }
    }
}
