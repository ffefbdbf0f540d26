// Stand-in for Umeng's old update SDK (com.umeng.update.UpdateResponse): what an update check found (never anything
// here: the check hands none on).
package com.umeng.update;

public class UpdateResponse {
}
