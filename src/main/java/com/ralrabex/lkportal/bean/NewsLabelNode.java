/*
 * Jackson binding for the news label list reply; only DATA is mapped.
 */
package com.ralrabex.lkportal.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class NewsLabelNode {
    @JsonProperty("DATA")
    private ArrayList<NewsLabelEntity> data;

    public void setData(ArrayList<NewsLabelEntity> data) {
        this.data = data;
    }

    public ArrayList<NewsLabelEntity> getData() {
        return data;
    }
}
