/*
 * Jackson binding for one news item: title, tag, image and page URL strings, plus an int id and a
 * comment count. It is Serializable, so an instance can be passed in an Intent as a Serializable
 * extra.
 */
package com.ralrabex.lkportal.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class NewsEntity implements Serializable {
    /**
     * This id is a primitive int, unlike the String ids of the other entities, so a missing key
     * leaves 0.
     */
    @JsonProperty("ID")
    private int id;
    @JsonProperty("TITLE")
    private String title;
    @JsonProperty("TAG")
    private String tag;
    @JsonProperty("IMG")
    private String img;
    @JsonProperty("URL")
    private String url;
    /**
     * A missing comment count also reads as 0.
     */
    @JsonProperty("COMMENTSNUM")
    private int commentsnum;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCommentsnum(int commentsnum) {
        this.commentsnum = commentsnum;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getCommentsnum() {
        return commentsnum;
    }
}
