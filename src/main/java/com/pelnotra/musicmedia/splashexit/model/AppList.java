/*
 * Holds one promoted app's name, link and icon URL without change. AppListJSONParser builds it
 * from each data entry, and the adapters read it.
 */
package com.pelnotra.musicmedia.splashexit.model;

/** One app of a cross-promotion list. */
public class AppList {
    private final String appName;
    private final String appUrl;
    private final String appIcon;

    public AppList(String appName, String appUrl, String appIcon) {
        this.appName = appName;
        this.appUrl = appUrl;
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }
}
