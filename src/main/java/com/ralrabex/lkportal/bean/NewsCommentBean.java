/*
 * Jackson binding for one news comment: its text, its creation time as a string, and the
 * commenter's user name.
 */
package com.ralrabex.lkportal.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class NewsCommentBean {
    @JsonProperty("TEXT")
    private String text;
    @JsonProperty("CREATETIME")
    private String createTime;
    @JsonProperty("USERNAME")
    private String userName;

    public void setText(String text) {
        this.text = text;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getText() {
        return text;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserName() {
        return userName;
    }
}
