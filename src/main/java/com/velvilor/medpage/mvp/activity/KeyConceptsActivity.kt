/*
 * Loads the articles for one concept code on an IO thread and shows them in a list, with a status
 * text reporting loading, an empty result or an error. The codeId and concept extras written by
 * start are the ones onCreate reads, so both sides must use the same keys. The load is held in
 * loading and disposed in onDestroy, so a result arriving after the activity is gone does not
 * reach its views.
 */
package com.velvilor.medpage.mvp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.velvilor.medpage.R
import com.velvilor.medpage.config.KeyConceptsInteractor
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.dto.RelatedArticlesDTO
import com.velvilor.medpage.mvp.adapter.ArticleAdapter
import com.velvilor.medpage.mvp.base.TitledActivity
import com.velvilor.medpage.ui.reading.ReadingActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Lists the articles that share one key concept; a tap opens the article.
 */
class KeyConceptsActivity : TitledActivity() {

    private var loading: Disposable? = null

    override fun getScreenTitle() = "KeyConceptsActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_comments_notifications_list)
        title = intent.getStringExtra("concept")
        val adapter = ArticleAdapter { ReadingActivity.start(this, it.tbId) }
        val recycler = findViewById<RecyclerView>(R.id.recycler_view)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        val status = findViewById<TextView>(R.id.status_view)
        // The status shows the loading text until the first result or error replaces it.
        status.setText(R.string.loading_text)
        loading = KeyConceptsInteractor().searchItems(intent.getStringExtra("codeId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    adapter.setItems(it)
                    adapter.notifyDataSetChanged()
                    // The empty message is set on every result but shown only when the list is
                    // empty; for a non-empty list the status is hidden.
                    status.setText(R.string.key_concepts_empty)
                    status.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                }, {
                    // On failure the adapter keeps whatever items it had, which is none on this
                    // first load, and the status shows a connection error.
                    ServiceLocator.logger.logError(it, "KeyConcepts")
                    status.setText(R.string.error_connection_unknown)
                    status.visibility = View.VISIBLE
                })
    }

    override fun onDestroy() {
        loading?.dispose()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, concept: RelatedArticlesDTO.Concept) {
            context.startActivity(Intent(context, KeyConceptsActivity::class.java)
                    .putExtra("codeId", concept.codeId).putExtra("concept", concept.concept))
        }
    }
}
