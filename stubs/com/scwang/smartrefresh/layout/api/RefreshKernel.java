// Stand-in for SmartRefreshLayout 1.x api.RefreshKernel: handed to a header
// when it is set up.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, unlike the library's RefreshKernel, which declares methods.
 */
public interface RefreshKernel {
}
