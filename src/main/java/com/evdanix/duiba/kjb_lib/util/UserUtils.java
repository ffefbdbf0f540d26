package com.evdanix.duiba.kjb_lib.util;

/** AppConfig (the user, the app and its group) under the name some screens use. */
public class UserUtils extends AppConfig {
}
