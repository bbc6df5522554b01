/*
 * Jackson binding for a news list reply holding MSG and a DATA array of NewsEntity, with no CODE
 * field.
 */
package com.ralrabex.lkportal.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class NewsNode {
    @JsonProperty("MSG")
    private String msg;
    @JsonProperty("DATA")
    private ArrayList<NewsEntity> data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(ArrayList<NewsEntity> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<NewsEntity> getData() {
        return data;
    }
}
