/*
 * Presenter contract for the cleaner screen: load the list on start, clean everything, or remove
 * one row by adapter position.
 */
package com.calteno.explore.app.notificationcleaner.notificationclean;

import com.calteno.explore.app.base.PayloadCallback;

public interface NotifCleanPresenter extends PayloadCallback<NotifCleanView> {

    void cleanAll();

    void onStart();

    void removeAt(int position);
}
