package com.velvilor.medpage.mvp.dialog.listselector;

import a.e.b.g;
import a.e.b.i;
import a.e.b.j;
import a.e.b.s;
import a.i_2;
import a.p;

import com.velvilor.medpage.R;
import com.velvilor.medpage.config.ReferenceDataInteractor;
import com.velvilor.medpage.repository.TopicRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.utils.ProfessionCodes;

import io.a.n;
import io.a.v;

import java.util.List;

/**
 * Loads one list of (Integer, String) pairs chosen by mode, shows it under a matching title, and
 * forwards the picked pair to the parent fragment.
 */
public final class SelectionPresenter extends DisposablePresenter<SelectionView> {
    private final int mode;
    private final TopicRepository interactor;
    private final int categoryId;
    private final v uiScheduler;
    private final v bgScheduler;

    public SelectionPresenter(final int mode, final int categoryId, final TopicRepository interactor, final v uiScheduler, final v bgScheduler) {
        super();
        j.b(interactor, "interactor");
        j.b(uiScheduler, "uiScheduler");
        j.b(bgScheduler, "bgScheduler");
        this.mode = mode;
        this.categoryId = categoryId;
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Default-arguments constructor: each set bit of defaultsMask replaces the matching argument with its default
    public SelectionPresenter(final int mode, final int categoryId, final TopicRepository interactor, final v uiScheduler, final v bgScheduler, final int defaultsMask, final g marker) {
        // Bits 4, 8 and 0x10 map to interactor, uiScheduler and bgScheduler. Bits 1 and 2 (mode,
        // categoryId) have no default and are ignored. For example, mask 0x18 keeps the given
        // interactor and replaces both schedulers.
        this(mode, categoryId,
                (defaultsMask & 4) != 0 ? new ReferenceDataInteractor(null, 1, null) : interactor,
                (defaultsMask & 8) != 0 ? io.a.a.b.a_2.a() : uiScheduler,
                (defaultsMask & 0x10) != 0 ? io.a.j.a_2.b() : bgScheduler);
    }

    @Override
    protected void a() {
        super.a();
        n<List<i_2<Integer, String>>> observable;
        // Only modes 1 to 5 are handled, and any other value throws here. categoryId is read only
        // by modes 2, 3 and 4.
        switch (mode) {
            case 5:
                c().showTitle(R.string.login_country_select);
                observable = interactor.loadTopics();
                break;
            case 1:
                c().showTitle(R.string.login_profession_select);
                observable = interactor.loadFeaturedTopics();
                break;
            case 2:
                // In mode 2 the title depends on whether categoryId is an allowed profession code.
                // The request itself is the same either way.
                c().showTitle(ProfessionCodes.Companion.isAllowedCode(categoryId) ?
                        R.string.login_specialty_select :
                        R.string.login_label_interests);
                observable = interactor.loadTopicsByCategory(categoryId);
                break;
            case 3:
                c().showTitle(R.string.login_select_degree);
                observable = interactor.loadTopicDetails(categoryId);
                break;
            case 4:
                c().showTitle(R.string.login_select_occupation);
                observable = interactor.loadFeaturedTopicsByCategory(categoryId);
                break;
            default:
                throw new IllegalStateException("Mode is wrong! There is no handler for mode = " + mode);
        }

        // Loading is subscribed on bgScheduler and results are observed on uiScheduler, where the
        // view is updated.
        observable = observable.subscribeOn(bgScheduler).observeOn(uiScheduler);

        // Only the success handler is supplied, and the two null handlers are left to defaults
        // chosen by mask 3. The subscription joins getDisposables() with the presenter's other
        // subscriptions.
        io.a.i.a_2.a(io.a.i.b_2.a(observable, null, null, new ShowDataFunction(c()), 3, null), getDisposables());
    }

    public final void onItemSelected(final i_2<Integer, String> item) {
        j.b(item, "item");
        c().passItemToParentFragment(item);
    }

    /**
     * Adapts SelectionView.showData to a one-argument function so it can serve as the success
     * handler. It returns the unit value after showing the list.
     */
    private static final class ShowDataFunction extends i implements a.e.a.b_2 {
        ShowDataFunction(SelectionView p1) {
            super(1, p1);
        }

        @Override
        public final a.h.c a() {
            return s.a(SelectionView.class);
        }

        @Override
        public Object a(Object o) {
            showData((List) o);
            return p.a;
        }

        public final void showData(final List<i_2<Integer, String>> p1) {
            // A null list is rejected before it reaches the view.
            j.b(p1, "p1");
            ((SelectionView) a_5).showData(p1);
        }

        @Override
        public final String b() {
            return "showData";
        }

        @Override
        public final String c() {
            return "showData(Ljava/util/List;)V";
        }
    }
}
