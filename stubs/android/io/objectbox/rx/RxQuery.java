/* Stand-in for ObjectBox's RxQuery (stubs/): the query's results now, and again after each change to its box. */
package io.objectbox.rx;

import io.objectbox.query.Query;
import io.reactivex.Observable;

import java.util.List;

public abstract class RxQuery {
    public static <T> Observable<List<T>> observable(Query<T> query) {
        return Observable.create(emitter -> {
            // Results are read and sent one at a time (changes come from the writers' threads), so
            // the last one sent is the newest, as with ObjectBox's single publisher thread.
            Runnable observer = () -> {
                synchronized (query) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(query.find());
                    }
                }
            };
            emitter.setCancellable(() -> query.unsubscribe(observer));
            query.subscribe(observer);
            observer.run();
        });
    }
}
