/*
 * Holds the app and device locales, the device model and the OS version as plain fields with
 * getters and setters; each getter returns null until its setter has run.
 */
package com.fenlelio.sswc.models;

import java.util.Locale;

public class FeedbackData {

    private Locale appLocale;
    private Locale deviceLocale;

    private String modelDevice;
    private String osVersion;

    public Locale getAppLocale() {
        return this.appLocale;
    }
    public Locale getDeviceLocale() {
        return this.deviceLocale;
    }
    public String getModelDevice() { return this.modelDevice; }
    public String getOSVersion() {
        return this.osVersion;
    }

    public void setAppLocale(Locale appLocale) { this.appLocale = appLocale;}
    public void setDeviceLocale(Locale deviceLocale) { this.deviceLocale = deviceLocale; }
    public void setOSVersion(String osVersion) { this.osVersion = osVersion; }
    public void setModelDevice(String modelDev) { this.modelDevice = modelDev; }
}
