/*
 * The @JsonProperty on data binds the JSON member "DATA" to this field when reading and writing,
 * so the wrapped UserInfoEntity is what callers get from getData.
 */
package com.ralrabex.lkportal.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class UserInfoNode {
    @JsonProperty("DATA")
    private UserInfoEntity data;

    public void setData(UserInfoEntity data) {
        this.data = data;
    }

    public UserInfoEntity getData() {
        return data;
    }
}
