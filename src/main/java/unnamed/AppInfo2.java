/*
 * Plain holder for one installed app's name, package name, size, install time, update time and
 * system flag, filled in through setters by callers. setAppName2 changes no field, so getAppName
 * only reflects setAppName.
 */
package unnamed;

public class AppInfo2 {
    private String appName;
    private String packageName;
    private long size;
    private long updateTime;
    private boolean system;
    private long installTime;

    public long getSize() {
        return this.size;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getInstallTime() {
        return installTime;
    }

    public boolean isSystem() {
        return system;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAppName2(String path) {
    }
}
