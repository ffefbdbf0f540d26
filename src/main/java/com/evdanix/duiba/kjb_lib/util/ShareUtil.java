package com.evdanix.duiba.kjb_lib.util;

/** TopicNavigator's hand-over of a share to the host, under the name some screens use. */
public class ShareUtil extends TopicNavigator {
}
