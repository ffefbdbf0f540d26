// Stand-in for SmartRefreshLayout 1.x api.RefreshLayout:
// the layout a refresh listener or header is handed (the code only passes it on).
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's RefreshLayout declares methods such as finishRefresh.
 */
public interface RefreshLayout {
}
