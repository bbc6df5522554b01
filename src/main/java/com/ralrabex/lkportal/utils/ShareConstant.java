/*
 * Holds two string keys, for a user name and a phone, as interface constants.
 */
package com.ralrabex.lkportal.utils;

/**
 * share 共享参数
 */
public interface ShareConstant {
    public String userName = "USERNAME";
    public String phone = "PHONE";
}
