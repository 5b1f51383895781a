/*
 * Installs RxJava schedulers once, when the class loads, by passing suppliers to the RxJavaPlugins
 * init hooks. It returns the io and single schedulers through the plugins' on-hooks, so any
 * installed override still applies. Each supplier returns the instance from its holder class. The
 * init calls invoke the suppliers at once, so those holders load during the static block.
 */
package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Holds RxJava schedulers; each scheduler instance is created lazily in its own
 * initialization-on-demand holder class.
 */
public final class SchedulerHolder {

    public static final Scheduler ioScheduler;

    static final Scheduler singleScheduler;

    static {
        // The new-thread slot gets the NewThreadScheduler from TrampolineHolder, through
        // HookSupplier.
        RxJavaPlugins.initNewThreadScheduler(new HookSupplier());
        singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleSupplier());
        ioScheduler = RxJavaPlugins.initIoScheduler(new IoSupplier());
        TrampolineScheduler.instance();
        RxJavaPlugins.initComputationScheduler(new InitSupplier());
    }



    public static Scheduler getIoScheduler() {
        // onIoScheduler returns the scheduler from a registered io handler, or ioScheduler itself
        // if there is none.
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    public static Scheduler getSingleScheduler() {
        return RxJavaPlugins.onSingleScheduler(singleScheduler);
    }

    /**
     * Same result as getIoScheduler.
     */
    public static Scheduler io() {
        return getIoScheduler();
    }

    public static Scheduler mainThreadScheduler() {
        // Comes from RxAndroid and is not set up by the static block.
        return AndroidSchedulers.mainThread();
    }

    /**
     * The JVM loads each holder class on first access, which yields one scheduler per holder
     * without locking.
     */
    static final class ComputationHolder {
        static final Scheduler scheduler = new ComputationScheduler();
    }

    static final class IoHolder {
        static final Scheduler scheduler = new IoScheduler();
    }

    static final class SingleHolder {
        static final Scheduler scheduler = new SingleScheduler();
    }

    /**
     * Holds a NewThreadScheduler; HookSupplier passes it to the new-thread init hook.
     */
    static final class TrampolineHolder {
        static final Scheduler scheduler = new NewThreadScheduler();
    }

    /**
     * Each supplier only returns its holder's instance; the first call loads that holder class.
     */
    static final class HookSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return TrampolineHolder.scheduler;
        }
    }

    static final class SingleSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.scheduler;
        }
    }

    static final class IoSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.scheduler;
        }
    }

    static final class InitSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

}
