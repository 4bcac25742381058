// Stand-in for the Copilot SDK (sign-in, things, analytics): how the installed app version compares.
package com.copilot.system.model;

public class AppVersionStatusModel {

    /**
     * Below the required version, below the recommended one, or neither.
     */
    public enum VersionStatus { NotSupported, NewVersionRecommended, UpToDate }

    private final VersionStatus versionStatus;

    public AppVersionStatusModel(VersionStatus versionStatus) {
        this.versionStatus = versionStatus;
    }

    public VersionStatus getVersionStatus() {
        return versionStatus;
    }
}
