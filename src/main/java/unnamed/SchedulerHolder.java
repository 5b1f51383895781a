package unnamed;

import java.util.concurrent.Callable;

/**
 * Holds RxJava schedulers; each scheduler instance is created lazily in its own
 * initialization-on-demand holder class.
 */
public final class SchedulerHolder {

    static final io.reactivex.j ioScheduler;

    static final io.reactivex.j singleScheduler;

    static {
        SchedulerPlugins.initHookScheduler(new HookSupplier());
        singleScheduler = SchedulerPlugins.initSingleScheduler(new SingleSupplier());
        ioScheduler = SchedulerPlugins.initIoScheduler(new IoSupplier());
        io.reactivex.internal.schedulers.h.d();
        SchedulerPlugins.initComputationScheduler(new InitSupplier());
    }



    public static io.reactivex.j getIoScheduler() {
        return SchedulerPlugins.onIoScheduler(ioScheduler);
    }

    public static io.reactivex.j getSingleScheduler() {
        return SchedulerPlugins.onSingleScheduler(singleScheduler);
    }

    static final class ComputationHolder {
        static final io.reactivex.j scheduler = new io.reactivex.internal.schedulers.d();
    }

    static final class IoHolder {
        static final io.reactivex.j scheduler = new io.reactivex.internal.schedulers.c();
    }

    static final class SingleHolder {
        static final io.reactivex.j scheduler = new io.reactivex.internal.schedulers.a();
    }

    static final class TrampolineHolder {
        static final io.reactivex.j scheduler = new io.reactivex.internal.schedulers.g();
    }

    static final class HookSupplier implements Callable<io.reactivex.j> {
        @Override
        public io.reactivex.j call() throws Exception {
            return TrampolineHolder.scheduler;
        }
    }

    static final class SingleSupplier implements Callable<io.reactivex.j> {
        @Override
        public io.reactivex.j call() throws Exception {
            return SingleHolder.scheduler;
        }
    }

    static final class IoSupplier implements Callable<io.reactivex.j> {
        @Override
        public io.reactivex.j call() throws Exception {
            return IoHolder.scheduler;
        }
    }

    static final class InitSupplier implements Callable<io.reactivex.j> {
        @Override
        public io.reactivex.j call() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

}
