package com.evdanix.duiba.kjb_lib.entity;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 论坛库的横幅帖，与旧论坛的横幅帖相同。
 */
@Table(name = "Banner")
public class Banner extends com.evdanix.kj.kjb.entity.Banner {
}
