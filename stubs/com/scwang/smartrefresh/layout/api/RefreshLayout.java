// Stand-in for SmartRefreshLayout 1.x api.RefreshLayout (the code's obfuscated wk.i_2, wk/refresh/refreshapi.RefreshEvent):
// the layout a refresh listener or header is handed (the code only passes it on).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
