/*
 * Plain data for one row of the feature list, set only by constructors and read through getters.
 * The full constructor takes title before viewType, and icon before content.
 */
package com.calteno.explore.app.cleanresult;

public class FeatureInfo {

    // this is feature model
    private int viewType; // 0 ad view, otherwise feature view
    private int iconRes;
    private String title;
    private String content;
    private int actionType;

    public FeatureInfo(String title, int viewType, int icon, String content, int actionType) {
        this.iconRes = icon;
        this.title = title;
        this.content = content;
        this.actionType = actionType;
        this.viewType = viewType;
    }

    public String getContent() {
        return content;
    }

    public int getViewType() {
        return viewType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * Leaves viewType at 0, so the adapter treats the row as an ad; title and content stay null.
     */
    public FeatureInfo() {

    }

    public FeatureInfo(int viewType) {
        this.viewType = viewType;
    }
}
