/*
 * Gson target for the "WidgetConfig" object, which holds two lists of ISSCameraIngress entries
 * under the keys "T1" and "T2". Either list is null when its key is missing from the JSON.
 */
package com.amazon.vsearch.v2.iss.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WidgetConfig {

    @SerializedName("T1")
    @Expose
    private List<ISSCameraIngress> t1;
    @SerializedName("T2")
    @Expose
    private List<ISSCameraIngress> t2;

    /**
     * @return The t1
     */
    public List<ISSCameraIngress> getT1() {
        return t1;
    }

    /**
     * @param t1 The T1
     */
    public void setT1(List<ISSCameraIngress> t1) {
        this.t1 = t1;
    }

    /**
     * @return The t2
     */
    public List<ISSCameraIngress> getT2() {
        return t2;
    }

    /**
     * @param t2 The T2
     */
    public void setT2(List<ISSCameraIngress> t2) {
        this.t2 = t2;
    }
}
