/*
 * Describes one picture attached to a record, decoded by Jackson from the upper-case JSON keys on
 * its fields; the accessors only read and write those fields.
 */
package com.ralrabex.lkportal.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class PictureEntity implements Serializable {
    /**
     * The large picture comes from the plain PICTURE key, not a key with a LARGE suffix, so a
     * change to that key changes which value lands here.
     */
    @JsonProperty("PICTURE")
    private String picture_large;
    @JsonProperty("PICTURE_SMALL")
    private String picture_small;
    @JsonProperty("PICTURE_NAME")
    private String picture_name;
    @JsonProperty("DISPLAYNAME")
    private String displayname;

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getPicture_small() {
        return picture_small;
    }

    public String getPicture_large() {
        return picture_large;
    }

    public void setPicture_large(String picture_large) {
        this.picture_large = picture_large;
    }

    public void setPicture_small(String picture_small) {
        this.picture_small = picture_small;
    }

    public String getPicture_name() {
        return picture_name;
    }

    public void setPicture_name(String picture_name) {
        this.picture_name = picture_name;
    }
}
