/*
 * Jackson binding for a reply whose DATA is a single BaseArchivesEntity object rather than an
 * array, next to a CODE string.
 */
package com.ralrabex.lkportal.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class BaseArchivesNode {
    @JsonProperty("CODE")
    private String code;
    @JsonProperty("DATA")
    private BaseArchivesEntity data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(BaseArchivesEntity data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public BaseArchivesEntity getData() {
        return data;
    }
}
