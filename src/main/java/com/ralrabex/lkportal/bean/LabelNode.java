/*
 * Jackson binding for the label list reply. ChooseTagsActivity treats a CODE of "0" as success and
 * reads DATA for the rows; otherwise it shows MSG.
 */
package com.ralrabex.lkportal.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class LabelNode {
    @JsonProperty("CODE")
    private String code;
    @JsonProperty("MSG")
    private String msg;
    @JsonProperty("DATA")
    private ArrayList<LabelEntity> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(ArrayList<LabelEntity> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<LabelEntity> getData() {
        return data;
    }
}
