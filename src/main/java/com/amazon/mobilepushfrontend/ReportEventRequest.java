package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * The input of the push front end's ReportEvent operation: an event of a push notification of this install.
 */
public class ReportEventRequest extends AbstractReportEventRequest implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.ReportEventRequest");

    public ReportEventRequest() {
        super();
    }

    public int hashCode() {
        return Helper.hash(super.hashCode(), classNameHashCode);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ReportEventRequest)) {
            return false;
        }
        return super.equals(obj);
    }
}
