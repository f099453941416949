package com.umeng.update;

/**
 * Stand-in for the vendor's update SDK: receives the answer of a check started through
 * UmengUpdateAgent (0 newer version, 1 none, 2 not on wifi while only wifi is allowed, 3 no network).
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
