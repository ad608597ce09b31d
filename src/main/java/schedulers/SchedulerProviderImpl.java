package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import scheduler.SchedulerProvider;

/**
 * The app's schedulers: RxJava's io pool for work and Android's main thread for results.
 */
public class SchedulerProviderImpl implements SchedulerProvider {

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler ioThread() {
        return io();
    }

    @Override
    public Scheduler uiThread() {
        return ui();
    }
}
