/*
 * Empty final class with no members or flags defined.
 */
package com.evdanix.qbankapp.appqbank.ui.main;

public final class MainFlags {
}
