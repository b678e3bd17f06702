/*
 * Example: the first, second and third errors wait 3, 6 and 9 seconds, and the timer's emission
 * resubscribes; the fourth error is passed on. The count lives in the instance, and nothing here
 * resets it.
 */
package com.nj.baijiayun.module_public.helper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: subscribes again after a failure, waiting longer each time, and gives the error
 * up after the last retry.
 */
public class RetryHandler implements Function<Observable<Throwable>, ObservableSource<?>> {
    private static final int MAX_RETRIES = 3;
    private static final long DELAY_SECONDS = 3;
    private int retries;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(error -> ++retries > MAX_RETRIES
                ? Observable.error(error)
                : Observable.timer(DELAY_SECONDS * retries, TimeUnit.SECONDS));
    }
}
