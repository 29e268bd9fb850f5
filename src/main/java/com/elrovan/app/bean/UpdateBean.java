package com.elrovan.app.bean;

/**
 * Latest release: version is the version code compared with the installed one, versionCode the
 * version name shown to the user, isForce 1 for a forced update, fileUrl the APK to download.
 */
public class UpdateBean {

    private int version;
    private String versionCode;
    private int isForce;
    private String appendInformation;
    private String fileUrl;

    public int getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getAppendInformation() {
        return appendInformation;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
