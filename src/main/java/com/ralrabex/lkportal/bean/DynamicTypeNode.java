/*
 * Jackson binding for the category list reply. Only the DATA array is mapped, and CategoryActivity
 * copies getData into its own list.
 */
package com.ralrabex.lkportal.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class DynamicTypeNode {
    @JsonProperty("DATA")
    private ArrayList<DynamicTypeEntity> data;

    public void setData(ArrayList<DynamicTypeEntity> data) {
        this.data = data;
    }

    public ArrayList<DynamicTypeEntity> getData() {
        return data;
    }
}
