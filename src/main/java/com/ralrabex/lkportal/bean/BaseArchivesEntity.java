/*
 * Jackson binding for one set of basic body measurements: five numbers plus a blood field kept as
 * text.
 */
package com.ralrabex.lkportal.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class BaseArchivesEntity {
    /**
     * The numbers are primitive doubles, so a key that is absent from the JSON leaves 0.0 instead
     * of null.
     */
    @JsonProperty("HEIGHT")
    private double height;
    @JsonProperty("TEMPERATURE")
    private double temperature;
    @JsonProperty("WEIGHT")
    private double weight;
    @JsonProperty("FAT")
    private double fat;
    @JsonProperty("O2")
    private double o2;
    /**
     * Unlike the numeric fields this is a String that holds whatever text the server sends, or
     * null when the key is absent.
     */
    @JsonProperty("BLOOD")
    private String blood;

    public void setHeight(double height) {
        this.height = height;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setO2(double o2) {
        this.o2 = o2;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public double getHeight() {
        return height;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getWeight() {
        return weight;
    }

    public double getFat() {
        return fat;
    }

    public double getO2() {
        return o2;
    }

    public String getBlood() {
        return blood;
    }
}
