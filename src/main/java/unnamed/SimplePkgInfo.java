/*
 * Holds facts about an installed package: names, version, APK path, MD5, certificate SHA-1, system
 * flag and file size. The path constructor reads the APK's size from disk; the seven-argument
 * constructor fills the identity fields and leaves md5 and both sizes unset. toJson and toString
 * export the fields for logging or transfer.
 */
package unnamed;

import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单包信息类
 */
public class SimplePkgInfo {
    private boolean isSystemAp;
    private int versionCode;
    private String versionName;
    private String apkPath;
    private long fileSize;
    /**
     * Derived only by the path constructor; it has a getter but no setter.
     */
    private float sizeMb;
    private String appName;
    private String packageName;
    private String md5;
    private String certSha1;

    public SimplePkgInfo() {
    }

    public float getSizeMb() {
        return sizeMb;
    }

    public String getAppName() {
        return appName;
    }

    public String getCertSha1() {
        return certSha1;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isSystemAp() {
        return isSystemAp;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCertSha1(String certSha1) {
        this.certSha1 = certSha1;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getApkPath() {
        return this.apkPath;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSystemAp(boolean isSystemAp) {
        this.isSystemAp = isSystemAp;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Exports eight fields; fileSize and sizeMb are left out. On Android's org.json, putting a
     * null value removes the key, so null fields are absent from the result.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("isSystemAp", this.isSystemAp);
            json.put("packageName", this.packageName);
            json.put("appName", this.appName);
            json.put("md5", this.md5);
            json.put("versionCode", this.versionCode);
            json.put("versionName", this.versionName);
            json.put("apkPath", this.apkPath);
            json.put("certSha1", this.certSha1);
            new StringBuilder(",").append(json.toString());
        } catch (JSONException e) {
            Log.e("TL", "toJSON JSONException: " + e.getMessage());
        }
        return json;
    }

    @Override
    public String toString() {
        return "SimplifiedPkgInfo{, isSystemAp=" + this.isSystemAp + ", versionCode=" + this.versionCode + ", versionName='" + this.versionName + '\'' + ", apkPath='" + this.apkPath + '\'' + ", appName='" + this.appName + '\'' + ", packageName='" + this.packageName + '\'' + ", md5='" + this.md5 + '\'' + ", certSha1='" + this.certSha1 + '\'' + '}';
    }

    public SimplePkgInfo(String path) {
        this.apkPath = path;
        // A null or empty path skips the file access and both sizes stay 0.
        if ((path == null) || (path.isEmpty())) {
            this.sizeMb = 0.0F;
            this.fileSize = 0L;
            return;
        }
        File localFile = new File(path);
        // File.length gives 0 when the file does not exist, so a bad path yields 0 MB rather than
        // an error.
        this.fileSize = localFile.length();
        // Bytes divided by 1024 twice gives megabytes: 5,242,880 bytes becomes 5.0.
        this.sizeMb = this.fileSize / 1024.0F / 1024.0F;
    }

    /**
     * md5, fileSize and sizeMb keep their defaults (null, 0, 0.0) with this constructor.
     */
    public SimplePkgInfo(String certSha1, boolean isSystemAp, int versionCode, String versionName, String apkPath, String appName, String packageName) {
        this.isSystemAp = isSystemAp;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkPath = apkPath;
        this.appName = appName;
        this.packageName = packageName;
        this.certSha1 = certSha1;
    }
}
