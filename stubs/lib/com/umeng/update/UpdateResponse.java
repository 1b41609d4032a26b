// Stand-in for the Umeng update SDK (com.umeng.update): what the update check found, a plain data
// holder with the fields the app reads.
package com.umeng.update;

public class UpdateResponse {

    /** versionName of the newer version. */
    public String version;

    /** Where its apk is downloaded from. */
    public String path;

    /** The apk as first published (this stand-in offers no patches, so the same as path). */
    public String origin;

    /** What is new in it. */
    public String updateLog;

    /** MD5 of the apk, "" when none is named. */
    public String new_md5;

    /** Version of the update protocol that answered, "" when none is named. */
    public String proto_ver;
}
