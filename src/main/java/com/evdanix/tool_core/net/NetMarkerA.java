/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.evdanix.tool_core.net;

public final class NetMarkerA {}
