/*
 * Pairs one parameter name with a value of any type, so a list of these can describe a call's
 * named arguments.
 */
package com.example.rtmedia.beam;

public class WcfParams {
    private String mParamName;
    /**
     * Typed as Object, so callers must cast it back to the type they stored.
     */
    private Object mParamVal;

    public WcfParams(String paramName, Object paramVal) {
        this.mParamName = paramName;
        this.mParamVal = paramVal;
    }

    public String getParamName() {
        return mParamName;
    }

    public void setParamName(String paramName) {
        this.mParamName = paramName;
    }

    public Object getParamVal() {
        return mParamVal;
    }

    public void setParamVal(Object paramVal) {
        this.mParamVal = paramVal;
    }
}
