/*
 * Loads one list of integer-string pairs for a selection dialog and shows it with a title, both
 * chosen by the integer mode. On the first view attach, onFirstViewAttach picks a TopicRepository
 * call and a string resource, runs the load on bgScheduler and hands the list, on uiScheduler, to
 * the view state through ShowDataFunction. When the user picks an entry, onItemSelected forwards
 * that pair to the view state unchanged. Only modes 2, 3 and 4 use categoryId.
 */
package com.velvilor.medpage.mvp.dialog.listselector;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Pair;
import kotlin.Unit;

import com.velvilor.medpage.R;
import com.velvilor.medpage.config.ReferenceDataInteractor;
import com.velvilor.medpage.repository.TopicRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.utils.CommentRules;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

public final class SelectionPresenter extends DisposablePresenter<SelectionView> {
    /**
     * Chooses the title and the repository call; only 1 to 5 are handled, and any other value
     * makes onFirstViewAttach throw.
     */
    private final int mode;
    private final TopicRepository interactor;
    private final int categoryId;
    private final Scheduler uiScheduler;
    private final Scheduler bgScheduler;

    /**
     * Each object argument throws when null, so callers wanting defaults must go through the
     * masked constructor, which fills them in before this check.
     */
    public SelectionPresenter(final int mode, final int categoryId, final TopicRepository interactor, final Scheduler uiScheduler, final Scheduler bgScheduler) {
        super();
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(uiScheduler, "uiScheduler");
        Intrinsics.checkParameterIsNotNull(bgScheduler, "bgScheduler");
        this.mode = mode;
        this.categoryId = categoryId;
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Default-arguments constructor: each set bit of defaultsMask replaces the matching argument with its default
    public SelectionPresenter(final int mode, final int categoryId, final TopicRepository interactor, final Scheduler uiScheduler, final Scheduler bgScheduler, final int defaultsMask, final DefaultConstructorMarker marker) {
        // Only bits 4, 8 and 0x10 are read, for interactor, uiScheduler and bgScheduler; mode and
        // categoryId are always passed through as given.
        this(mode, categoryId,
                (defaultsMask & 4) != 0 ? new ReferenceDataInteractor() : interactor,
                (defaultsMask & 8) != 0 ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : uiScheduler,
                (defaultsMask & 0x10) != 0 ? io.reactivex.schedulers.Schedulers.io() : bgScheduler);
    }

    /**
     * Mask 0x1c is 4 + 8 + 0x10, so all three nulls are replaced: a new ReferenceDataInteractor,
     * the Android main-thread scheduler and the RxJava io scheduler.
     */
    public SelectionPresenter(final int mode, final int categoryId) {
        this(mode, categoryId, null, null, null, 0x1c, null);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        Observable<List<Pair<Integer, String>>> observable;
        switch (mode) {
            case 5:
                getViewState().showTitle(R.string.login_country_select);
                observable = interactor.loadTopics();
                break;
            case 1:
                getViewState().showTitle(R.string.login_profession_select);
                observable = interactor.loadFeaturedTopics();
                break;
            case 2:
                // Mode 2 is the only case whose title depends on categoryId: the specialty title
                // when CommentRules accepts the code, otherwise the interests title.
                getViewState().showTitle(CommentRules.INSTANCE.isAllowedCode(categoryId) ?
                        R.string.login_specialty_select :
                        R.string.login_label_interests);
                observable = interactor.loadTopicsByCategory(categoryId);
                break;
            case 3:
                getViewState().showTitle(R.string.login_select_degree);
                observable = interactor.loadTopicDetails(categoryId);
                break;
            case 4:
                getViewState().showTitle(R.string.login_select_occupation);
                observable = interactor.loadFeaturedTopicsByCategory(categoryId);
                break;
            default:
                // Thrown for any mode outside 1 to 5, for example 0, before any request starts.
                throw new IllegalStateException("Mode is wrong! There is no handler for mode = " + mode);
        }

        // subscribeOn moves the repository work to bgScheduler, and observeOn makes the showData
        // call on the view state run on uiScheduler.
        observable = observable.subscribeOn(bgScheduler).observeOn(uiScheduler);

        // Only the success handler is supplied, and the two null handlers are left to defaults
        // chosen by mask 3. The subscription joins getDisposables() with the presenter'Reflection other
        // subscriptions.
        io.reactivex.rxkotlin.DisposableKt.addTo(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(observable, com.velvilor.medpage.extensions.RxStubs.ON_ERROR, com.velvilor.medpage.extensions.RxStubs.ON_COMPLETE, new ShowDataFunction(getViewState())), getDisposables());
    }

    public final void onItemSelected(final Pair<Integer, String> item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        getViewState().passItemToParentFragment(item);
    }

    /**
     * A Kotlin function object bound to the view state it is given, so subscribeBy can call
     * SelectionView.showData as a one-argument function for each emitted list.
     */
    private static final class ShowDataFunction extends FunctionReference implements kotlin.jvm.functions.Function1 {
        ShowDataFunction(SelectionView p1) {
            super(1, p1);
        }

        /**
         * Together with getName and getSignature, this identifies the referenced member for Kotlin
         * reflection as showData on SelectionView.
         */
        @Override
        public final kotlin.reflect.KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(SelectionView.class);
        }

        @Override
        public Object invoke(Object o) {
            showData((List) o);
            return Unit.INSTANCE;
        }

        public final void showData(final List<Pair<Integer, String>> p1) {
            Intrinsics.checkParameterIsNotNull(p1, "p1");
            ((SelectionView) receiver).showData(p1);
        }

        @Override
        public final String getName() {
            return "showData";
        }

        @Override
        public final String getSignature() {
            return "showData(Ljava/util/List;)V";
        }
    }
}
