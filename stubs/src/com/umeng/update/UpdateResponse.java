package com.umeng.update;

/**
 * Stand-in for the vendor's update SDK: what an update check learnt of a newer version.
 */
public class UpdateResponse {
    public String version;
    public String updateLog;
}
