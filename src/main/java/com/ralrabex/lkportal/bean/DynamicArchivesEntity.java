/*
 * Holds one dynamic-archive record read from or written to JSON. Jackson maps each field to its
 * upper-case key, and the record carries its pictures as nested PictureEntity objects. The getters
 * and setters only pass values through, with no checks or copies.
 */
package com.ralrabex.lkportal.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Only fields are auto-detected, so the annotated field names, not the getter names, decide the
 * JSON keys.
 */
@JsonAutoDetect(JsonMethod.FIELD)
public class DynamicArchivesEntity implements Serializable {
    @JsonProperty("USERNAME")
    private String username;
    @JsonProperty("USER_ID")
    private String user_id;
    @JsonProperty("ID")
    private String id;
    @JsonProperty("CHARACTERCONTENT")
    private String charactercontent;
    /**
     * Kept as the raw JSON string; nothing here parses it into a date.
     */
    @JsonProperty("TIME")
    private String time;
    @JsonProperty("PICTURES")
    private ArrayList<PictureEntity> pictures;
    /**
     * Maps a JSON array of strings; a key absent from the input leaves it null.
     */
    @JsonProperty("TAGS")
    private String[] tags;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCharactercontent(String charactercontent) {
        this.charactercontent = charactercontent;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPictures(ArrayList<PictureEntity> pictures) {
        this.pictures = pictures;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getId() {
        return id;
    }

    public String getCharactercontent() {
        return charactercontent;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<PictureEntity> getPictures() {
        return pictures;
    }

    public String[] getTags() {
        return tags;
    }
}
