/*
 * Presenter that moves notification work between NotificationStore and the view. onStart checks
 * notification access first, then either sends the user to the guide or loads the store on the io
 * scheduler. It then hands the store's list to the view on the main thread. cleanAll deletes each
 * stored notification off the main thread and removes it from the adapter as it is emitted.
 * removeAt removes one row by position and deletes it from the store. attachView must run before
 * any other call, since all three use view.
 */
package com.calteno.explore.app.notificationcleaner.notificationclean;

import android.content.Context;

import com.calteno.explore.data.db.notificationcleaner.NotificationInfo;
import com.calteno.explore.utils.NotificationUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.NotificationStore;
import unnamed.SchedulerHolder;

public class NotifCleanPresenterImpl implements NotifCleanPresenter {

    private NotifCleanView view;
    private Context context;
    /**
     * Collects the subscriptions from cleanAll and onStart; entries are only added to it.
     */
    private final CompositeDisposable disposables  = new CompositeDisposable();

    public NotifCleanPresenterImpl(Context c) {
        context = c;
    }

    @Override
    public void attachView(NotifCleanView v) {
        this.view = v;
    }

    @Override
    public void cleanAll() {

        disposables.add(Observable.<NotificationInfo>create(emitter -> {
            List<NotificationInfo> notifications
                    = NotificationStore.getInstance(context).getNotifications();
            // Iterates over a copy so that deleting from the store cannot disturb the list being
            // walked.
            final ArrayList<NotificationInfo> notifications1 = new ArrayList<>();
            notifications1.addAll(notifications);
            for(NotificationInfo info: notifications1){
                NotificationStore.getInstance(context).deleteNotification(info);
                // Each item is emitted right after its deletion, so rows disappear one by one on
                // the main thread.
                emitter.onNext(info);
            }
            emitter.onComplete();
        }).subscribeOn(SchedulerHolder.getIoScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                info -> view.notifyAdapterRemove(info),
                error -> {},
                () -> {
                    // Runs only on completion, after every item has been removed, and hides the
                    // clean button. Errors are ignored and leave the button as it was.
                    view.updateCleanBtn(false);
                }));

    }

    @Override
    public void onStart() {

        // Without access, the guide opens and nothing is loaded.
        if (!NotificationUtils.isNotificationAccessGranted(context.getApplicationContext())) {
            view.startNotifAccessPermissionGuide();
            return;
        }

        disposables.add(Observable.create((emitter) -> {

            // loadAll runs on the io scheduler, and the emitted Object only signals that loading
            // has finished.
            NotificationStore.getInstance(context).loadAll();
            emitter.onNext(new Object());
        }).subscribeOn(SchedulerHolder.getIoScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((ngioNotifications) -> {

                    // The list is read from the store on the main thread, after loading, rather
                    // than passed through the stream.
                    List<NotificationInfo> notifications
                            = NotificationStore.getInstance(context).getNotifications();
                    // The clean button shows only when there is something to clean.
                    view.updateCleanBtn(!notifications.isEmpty());
                    view.resetAdapterNotifiData(notifications);

                }, error -> {}));
    }

    @Override
    public void removeAt(int position) {

        // The adapter removes the row first and returns its item, which is then deleted from the
        // store.
        NotificationInfo info = view.notifyAdapterRemove(position);
        NotificationStore.getInstance(context).deleteNotification(info);
        // The button state follows the store, so it hides once the last notification is deleted.
        view.updateCleanBtn(!NotificationStore.getInstance(context)
                .getNotifications().isEmpty());
    }
}
