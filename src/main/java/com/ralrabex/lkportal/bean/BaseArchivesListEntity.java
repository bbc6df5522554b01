/*
 * Jackson binding for one recorded reading in a history list; BaseArchivesAdapter shows
 * recordvalue and check_time as they arrive.
 */
package com.ralrabex.lkportal.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.FIELD)
public class BaseArchivesListEntity {
    @JsonProperty("ID")
    private String id;
    @JsonProperty("BOTERCFLAG")
    private String botercflag;
    /**
     * The value and the time are kept as strings, so no number or date parsing happens here.
     */
    @JsonProperty("RECORDVALUE")
    private String recordvalue;
    @JsonProperty("CHECK_TIME")
    private String check_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setBotercflag(String botercflag) {
        this.botercflag = botercflag;
    }

    public void setRecordvalue(String recordvalue) {
        this.recordvalue = recordvalue;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getId() {
        return id;
    }

    public String getBotercflag() {
        return botercflag;
    }

    public String getRecordvalue() {
        return recordvalue;
    }

    public String getCheck_time() {
        return check_time;
    }
}
