package com.evdanix.duiba.kjb_lib.util;

/** AppConfig (the user and the host's title colours) under the name some screens use. */
public class PrefUtils extends AppConfig {
}
