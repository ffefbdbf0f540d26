/*
 * Extension that MD5-hashes a string through DeviceIdStore.md5Hex, returning lowercase hex unless
 * upperCase is set.
 */
package com.evdanix.unique_id

/**
 * MD5加密字符串
 */
fun String.md5Hex(upperCase: Boolean = false):String{
   return  DeviceIdStore.md5Hex(this, upperCase)
}
