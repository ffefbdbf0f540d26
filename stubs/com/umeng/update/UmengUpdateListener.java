// Stand-in for Umeng's old update SDK (com.umeng.update.UmengUpdateListener): told of an update check's outcome.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
