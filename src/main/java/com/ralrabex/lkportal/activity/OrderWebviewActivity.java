package com.ralrabex.lkportal.activity;

/**
 * 订单页面：与 WebviewActivity 相同的商城网页界面，打开 "url" 给出的订单地址
 */
public class OrderWebviewActivity extends WebviewActivity {
}
