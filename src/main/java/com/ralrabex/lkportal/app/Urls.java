/*
 * Builds the endpoint strings the app requests. Most methods append a fixed path to BASEURL, while
 * the news list, comment fetch and comment publish use a separate host. Only getUserInfo,
 * getNewsListUrl and addComment put caller values into the query string, and of those only
 * addComment encodes anything, through Uri.encode on the comment text.
 */
package com.ralrabex.lkportal.app;

import android.net.Uri;

public class Urls {

    public static final String BASEURL = "https://record.healthportal.example/lkportaln";

    /**
     * 获取健康档案动态信息接口
     */
    public static String getArchivesDynamicUrl(){
        return BASEURL + "/dynamic_archives/query";
    }

    /**
     * 标签查询
     */
    public static String getLabelsUrl(){
        return BASEURL + "/tags/query";
    }

    /**
     * 标签删除
     */
    public static String getDeleteLabelUrl(){
        return BASEURL + "/tags/delete";
    }

    /**
     * 标签插入或者更新
     */
    public static String getAddOrUpdateLabelsUrl(){
        // Because of the trailing question mark, parameters are appended directly after this
        // string.
        return BASEURL + "/tags/insertOrUpdate?";
    }

    /**
     * 健康档案/基础档案/体检报告录入提交接口
     */
    public static String getAddDataUrl(){
        return BASEURL + "/basics_archives/insertOrUpdate";
    }

    /**
     * 获取用户基础档案接口
     */
    public static String getBaseArchivesUrl(){
        return  BASEURL + "/basics_archives/userArchives";
    }

    /**
     * 获取建康档案体检报告列表
     */
    public static String getBaseArchiveListUrl(){
        return  BASEURL + "/basics_archives/query";
    }

    /**
     * 获取身体问诊列表
     */
    public static String getDynamicTypeUrl(){
        return BASEURL + "/dynamic_type/query";
    }

    /**
     * 动态创建接口
     */
    public static String createDoc(){
        return BASEURL + "/dynamic_archives/insertOrUpdate";
    }

    /**
     * 修改用户头像，姓名(性别)
     */
    public static String updateUserHead(){
        return BASEURL + "/userinfo/updateUserHeadPortrait";
    }

    /**
     * 修改用户体重、身高、生日、地址
     */
    public static String updateUserInfo(){
        return BASEURL + "/userinfo/updateUser";
    }

    /**
     * 根据userId获取用户信息接口
     */
    public static String getUserInfo(String userId){
        // userId is concatenated unencoded, so it must already be valid inside a query string.
        return BASEURL + "/userinfo/querybyuserid?userid=" + userId;
    }

    public static String getNewsListUrl(int channelId, int pageNo, int pageSize){
        // Example: channelId 5, pageNo 1 and pageSize 20 give
        // getArticleList.jspx?channelId=5&pageNo=1&pageSize=20.
        return "https://www.healthportal.example/app/getArticleList.jspx?channelId="+ channelId+"&pageNo="+pageNo +"&pageSize="+pageSize;

    }

    /**获取新闻评论*/
    public static String getNewsComment(){
        return "https://www.healthportal.example/app/getCommentByArtid.jspx";
    }

    /**添加评论*/
    public static String addComment(String articleId, String content, String userId){
       // Only content passes through Uri.encode. articleId and userId are concatenated as given.
       return "https://www.healthportal.example/app/publishComment.jspx?articleId="+ articleId+"&text="+ Uri.encode(content)+ "&userId="+ userId;
    }

}
