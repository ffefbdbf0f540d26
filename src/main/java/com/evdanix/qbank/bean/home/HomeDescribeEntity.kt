/*
 * Carries an integer state code with a title and a description text.
 */
package com.evdanix.qbank.bean.home

data class HomeDescribeEntity(
    val state: Int,
    val title: String,
    val describe: String
)
