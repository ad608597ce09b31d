package scheduler;

import io.reactivex.Scheduler;

/**
 * The RxJava schedulers a presenter or view model subscribes and observes on, injected so they can be
 * swapped.
 */
public interface SchedulerProvider {

    /** The scheduler for network and disk work. */
    Scheduler io();

    /** The scheduler of the main thread, where views are touched. */
    Scheduler ui();

    /** The same as {@link #io()}, under the name some callers use. */
    Scheduler ioThread();

    /** The same as {@link #ui()}, under the name some callers use. */
    Scheduler uiThread();
}
