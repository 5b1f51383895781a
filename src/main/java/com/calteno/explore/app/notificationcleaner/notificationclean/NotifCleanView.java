/*
 * View side of the cleaner screen, which the presenter calls to toggle the clean button, open the
 * access guide, replace the list, or drop rows.
 */
package com.calteno.explore.app.notificationcleaner.notificationclean;

import com.calteno.explore.app.base.Payload;
import com.calteno.explore.data.db.notificationcleaner.NotificationInfo;

import java.util.List;

public interface NotifCleanView extends Payload {

    void updateCleanBtn(boolean visible);

    void startNotifAccessPermissionGuide();

    void resetAdapterNotifiData(List<NotificationInfo> ngioNotifications);

    void notifyAdapterRemove(NotificationInfo notification);

    /**
     * Returns the removed item so the caller can delete the same entry from the store.
     */
    NotificationInfo notifyAdapterRemove(int index);


}
