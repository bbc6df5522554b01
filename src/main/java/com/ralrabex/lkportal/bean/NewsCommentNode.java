/*
 * Jackson binding for a comment list reply; only the DATA array of NewsCommentBean is mapped.
 */
package com.ralrabex.lkportal.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class NewsCommentNode {
    @JsonProperty("DATA")
    private ArrayList<NewsCommentBean> data;

    public void setData(ArrayList<NewsCommentBean> data) {
        this.data = data;
    }

    public ArrayList<NewsCommentBean> getData() {
        return data;
    }
}
