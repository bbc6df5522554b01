/*
 * Only hands HomeFragment its two constructor arguments. communityUrl is read each time a fragment
 * is constructed, so changing it affects only fragments created afterwards.
 */
package com.ralrabex.lkportal.fragment;

import com.ralrabex.lkportal.activity.ShequWebviewActivity;

/**
 * 社区: 社区论坛，点击的链接在 ShequWebviewActivity 中打开
 */
public class CommunityFragment extends HomeFragment {

    public static String communityUrl = "https://commnuity.portal.example/forum.php";

    public CommunityFragment() {
        super(communityUrl, ShequWebviewActivity.class);
    }
}
