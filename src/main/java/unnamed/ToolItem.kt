/*
 * key and tag both return pageName, and activities and activityClasses return the same array, so a
 * change to that array shows through all of them.
 */
package unnamed

// A tool of the app's lists: its key, its label and icon, and the screens that open it.
class ToolItem(val pageName: String, val title: String, val iconRes: Int, val targetActivities: Array<Class<*>>) {
    val key: String get() = pageName
    val tag: String get() = pageName
    val activities: Array<Class<*>> get() = targetActivities
    val activityClasses: Array<Class<*>> get() = targetActivities
}

typealias AppCleanInfo = ToolItem
