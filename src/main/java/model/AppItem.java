package model;

/**
 * One promoted app of the server's lists.
 */
public class AppItem {
    /**
     * There are no setters or constructor, so these fields stay null unless filled from the
     * server's answer.
     */
    private String appName;
    private String appIcon;
    private String appLink;

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppLink() {
        return appLink;
    }
}
