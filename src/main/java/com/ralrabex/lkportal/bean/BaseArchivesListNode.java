/*
 * Jackson binding for a reading-history reply: a CODE string and a DATA array of
 * BaseArchivesListEntity rows, with no MSG field.
 */
package com.ralrabex.lkportal.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class BaseArchivesListNode {
    @JsonProperty("CODE")
    private String code;
    @JsonProperty("DATA")
    private ArrayList<BaseArchivesListEntity> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ArrayList<BaseArchivesListEntity> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<BaseArchivesListEntity> getData() {
        return data;
    }
}
