/*
 * Holds version information for windows, macos and linux, plus a mac string; each VersionInfo
 * gives the latest and minimum versions, download sites and release-note strings.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class CheckVersionResponseJSON extends BaseJSONModel {

    public VersionInfo windows;
    public VersionInfo macos;
    public VersionInfo linux;
    public String mac;

    /**
     * These nested classes are non-static inner classes, so each instance can only be built with
     * an enclosing CheckVersionResponseJSON instance.
     */
    public class VersionInfo extends BaseJSONModel {
        public String latestVersion;
        public String minimumVersion;
        public DownloadSites[] downloadSites;
        public ReleaseNote releseNote;
    }
    public class ReleaseNote extends BaseJSONModel {
        public String en;
        public String fa;
        public String mzn;
        public String ar;
        public String ckb;
    }
    public class DownloadSites extends BaseJSONModel {
        public String name;
        public String url;
    }
}
