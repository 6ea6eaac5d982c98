/*
 * Report payload that adds pk, location, network and tracking fields to the base response. setTrks
 * flattens a list of TrackEvent objects into one string: nine comma-separated fields per event,
 * with events joined by semicolons.
 */
package com.ixmebex.sdk.info.payload;

import android.net.Uri;
import android.text.TextUtils;

import com.ixmebex.sdk.DebugConfig;
import com.ixmebex.sdk.util.http.annotation.request.JsonField;

import java.util.List;

public class ReportInfo extends BaseResponse {
    @JsonField(name = "pk")
    public String pk;
    @JsonField(name = "trks")
    public String trks;
    @JsonField(name = "lct")
    public String lct;
    @JsonField(name = "mcc")
    public String mcc;
    @JsonField(name = "mnc")
    public String mnc;
    @JsonField(name = "ip")
    public String ip;
    @JsonField(name = "net", nullable = true)
    public String net;

    /**
     * Null becomes an empty string, so a missing field still keeps its comma slot; a null
     * startTime gives "1,,..." rather than "1,null,...".
     */
    private String toStringOrEmpty(Object value) {
        return value == null ? "" : (value + "");
    }

    @Override
    public String getType() {
        return DebugConfig.reportType;
    }

    @Override
    public void setPk(String pk) {
        this.pk = pk;
    }

    /**
     * A null list leaves trks as "" rather than null. Example: two events give "1,...,c1;2,...,c2"
     * once the trailing semicolon is removed.
     */
    public void setTrks(List<TrackEvent> list) {
        this.trks = "";
        if (list != null) {
            for (TrackEvent ev : list) {
                // Only the referrer goes through Uri.encode, which escapes any commas and
                // semicolons inside it so they cannot be mistaken for separators.
                trks += toStringOrEmpty(ev.index) + ',' +
                        toStringOrEmpty(ev.startTime) + ',' +
                        toStringOrEmpty(ev.endTime) + ',' +
                        toStringOrEmpty(ev.duration) + ',' +
                        toStringOrEmpty(ev.offset) + ',' +
                        toStringOrEmpty(ev.size) + ',' +
                        toStringOrEmpty(ev.url) + ',' +
                        toStringOrEmpty(Uri.encode(ev.referrer)) + ',' +
                        toStringOrEmpty(ev.clickId) + ';';
            }
            // Removes only the final ';' added by the loop; for an empty list trks stays "" and
            // nothing is cut.
            if (!TextUtils.isEmpty(this.trks)) {
                this.trks = this.trks.substring(0, this.trks.length() - 1);
            }
        }
    }
}
