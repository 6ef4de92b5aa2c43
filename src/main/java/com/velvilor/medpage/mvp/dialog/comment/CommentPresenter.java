/*
 * Loads comments for an article and drives a CommentView through its view state: progress first,
 * then either the list or an error. Loading and saving run on bgScheduler, results arrive on
 * uiScheduler, and every subscription is added to the presenter's disposables. The repository and
 * both schedulers can be injected; the short constructor picks defaults for all three.
 */
package com.velvilor.medpage.mvp.dialog.comment;

import com.velvilor.medpage.db.entity.Comment;
import com.velvilor.medpage.config.CommentsInteractor;
import com.velvilor.medpage.repository.CommentRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.rxkotlin.DisposableKt;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CommentPresenter extends DisposablePresenter<CommentView> {

    /**
     * Main constructor; the other two constructors end here.
     */
    public CommentPresenter(long commentId,
                            long articleId,
                            CommentRepository commentInteractor,
                            Scheduler uiScheduler,
                            Scheduler bgScheduler) {
        this.commentId = commentId;
        this.articleId = articleId;
        this.commentInteractor = commentInteractor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Bits 4, 8 and 0x10 of defaultsMask select the default interactor, UI scheduler and background scheduler
    public CommentPresenter(long commentId,
                            long articleId,
                            CommentRepository commentInteractor,
                            Scheduler uiScheduler,
                            Scheduler bgScheduler,
                            int defaultsMask,
                            DefaultConstructorMarker marker) {
        // The default interactor is built from commentId, while onFirstViewAttach later asks it
        // for articleId.
        this(commentId,
                articleId,
                (defaultsMask & 4) != 0
                        ? (CommentRepository) new CommentsInteractor(commentId, null, null, null, null, null, 62, null)
                        : commentInteractor,
                (defaultsMask & 8) != 0 ? AndroidSchedulers.mainThread() : uiScheduler,
                (defaultsMask & 0x10) != 0 ? Schedulers.io() : bgScheduler);
    }

    public CommentPresenter(long commentId, long articleId) {
        // 0x1c = 4 | 8 | 0x10, so all three defaults apply and the null arguments are discarded.
        this(commentId, articleId, null, null, null, 0x1c, null);
    }


    private final long articleId;
    private final long commentId;
    private final CommentRepository commentInteractor;
    private final Scheduler uiScheduler;
    private final Scheduler bgScheduler;


    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Shown before subscribing; the error handler and the list handler both hide it again, so
        // either outcome removes the progress.
        getViewState().showProgress();

        // subscribeOn moves the load onto bgScheduler and observeOn brings results back to
        // uiScheduler before any view-state call.
        Observable citations = commentInteractor.loadComments(articleId)
                .subscribeOn(bgScheduler)
                .observeOn(uiScheduler);

        class ErrorHandler implements Function1<Throwable, Unit> {
            @Override
            public Unit invoke(Throwable it) {
                getViewState().hideProgress();
                getViewState().showError();
                return Unit.INSTANCE;
            }
        }

        class CommentsHandler implements Function1<List<Comment>, Unit> {
            @Override
            public Unit invoke(List<Comment> comments) {
                getViewState().hideProgress();
                getViewState().showCommentList(comments);
                return Unit.INSTANCE;
            }
        }

        // subscribeBy takes onError, onComplete and onNext in that order here; completion does
        // nothing, and each emitted list is passed to showCommentList.
        DisposableKt.addTo(SubscribersKt.subscribeBy(citations,
                new ErrorHandler(),
                NoopAction.INSTANCE,
                new CommentsHandler()),
                getDisposables());
    }


    /**
     * Only forwards to the view state, which records it with a one-shot strategy.
     */
    public final void navigateToReply(Comment comment) {
        getViewState().navigateToReply(comment);
    }

    public final void recommendComment(Comment comment) {
        // Runs the save on bgScheduler with no result handlers; the view is not updated
        // afterwards.
        DisposableKt.addTo(commentInteractor.saveComment(comment)
                .subscribeOn(bgScheduler)
                .subscribe(),
                getDisposables());
    }
}
