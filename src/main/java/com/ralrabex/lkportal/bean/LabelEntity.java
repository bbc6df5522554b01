/*
 * Jackson binding for one user label that is also Parcelable, so ChooseTagsActivity can return a
 * list of them in an Intent. The parcel holds id followed by tag_name.
 */
package com.ralrabex.lkportal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class LabelEntity implements Parcelable {
    @JsonProperty("ID")
    private String id;
    @JsonProperty("TAG_NAME")
    private String tag_name;

    /**
     * Public no-argument constructor for building an instance before its fields are set, for
     * example by Jackson.
     */
    public LabelEntity() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; changing only one of the two
     * orders swaps id and name.
     */
    protected LabelEntity(Parcel in) {
        id = in.readString();
        tag_name = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<LabelEntity> CREATOR = new Creator<LabelEntity>() {
        @Override
        public LabelEntity createFromParcel(Parcel in) {
            return new LabelEntity(in);
        }

        @Override
        public LabelEntity[] newArray(int size) {
            return new LabelEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tag_name);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getId() {
        return id;
    }

    public String getTag_name() {
        return tag_name;
    }
}
