/*
 * Jackson binding for a reply whose CODE and MSG are strings and whose DATA is an array of
 * DynamicArchivesEntity.
 */
package com.ralrabex.lkportal.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Field auto-detection binds the private fields directly from the upper-case JSON keys named in
 * JsonProperty, whatever the accessors are called.
 */
@JsonAutoDetect(JsonMethod.FIELD)
public class ArchivesNode {
    @JsonProperty("CODE")
    private String code;
    @JsonProperty("MSG")
    private String msg;
    @JsonProperty("DATA")
    private ArrayList<DynamicArchivesEntity> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(ArrayList<DynamicArchivesEntity> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DynamicArchivesEntity> getData() {
        return data;
    }
}
