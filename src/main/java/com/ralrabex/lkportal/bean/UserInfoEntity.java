/*
 * Jackson binding for a user's profile: id, name, sex, birthday and image path. All are kept as
 * strings, so their formats are whatever the server sends. It is Serializable, so an instance can
 * be passed in an Intent.
 */
package com.ralrabex.lkportal.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class UserInfoEntity implements Serializable {
    @JsonProperty("USERID")
    private String userid;
    @JsonProperty("USERNAME")
    private String username;
    @JsonProperty("SEX")
    private String sex;
    @JsonProperty("BIRTHDAY")
    private String birthday;
    /**
     * The image path is kept as plain text; nothing here turns it into a URL or checks it.
     */
    @JsonProperty("IMAGE_PATH")
    private String image_path;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getImage_path() {
        return image_path;
    }
}
