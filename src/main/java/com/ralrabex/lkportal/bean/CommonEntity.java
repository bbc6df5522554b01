/*
 * Jackson binding for replies that carry only a CODE string and a MSG string, with no DATA.
 */
package com.ralrabex.lkportal.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class CommonEntity {
    @JsonProperty("CODE")
    private String code;
    @JsonProperty("MSG")
    private String msg;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
