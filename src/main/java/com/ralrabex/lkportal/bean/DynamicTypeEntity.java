/*
 * Jackson binding for one dynamic category, made of an id and a type name, both strings. It is
 * Serializable, so an instance can be passed as a Serializable extra.
 */
package com.ralrabex.lkportal.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class DynamicTypeEntity implements Serializable {
    @JsonProperty("ID")
    private String id;
    @JsonProperty("TYPENAME")
    private String typename;

    public void setId(String id) {
        this.id = id;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }
}
