/* Stand-in for objectbox-rxjava's RxQuery (not served at 2.x): a query's results as an Observable, now and after each change. */
package io.objectbox.rx;

import io.objectbox.query.Query;
import io.objectbox.reactive.DataSubscription;
import io.reactivex.Observable;

import java.util.List;

public class RxQuery {
    public static <T> Observable<List<T>> observable(Query<T> query) {
        return Observable.create(emitter -> {
            DataSubscription subscription = query.subscribe().observer(data -> {
                if (!emitter.isDisposed()) emitter.onNext(data);
            });
            emitter.setCancellable(subscription::cancel);
        });
    }
}
