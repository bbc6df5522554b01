/*
 * Jackson binding for a login reply holding archiveuerid, username and telephone, all strings,
 * keyed by the upper-case names in JsonProperty.
 */
package com.ralrabex.lkportal.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class LoginBean {
    @JsonProperty("ARCHIVEUERID")
    private String archiveuerid;
    @JsonProperty("USERNAME")
    private String username;
    @JsonProperty("TELEPHONE")
    private String telephone;

    public void setArchiveuerid(String archiveuerid) {
        this.archiveuerid = archiveuerid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getArchiveuerid() {
        return archiveuerid;
    }

    public String getUsername() {
        return username;
    }

    public String getTelephone() {
        return telephone;
    }
}
