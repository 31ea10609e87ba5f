/*
 * Pairs a manuscript name with a method name. Both are given to the constructor, can be replaced
 * through setters, and are not checked for null.
 */
package com.calbedor.mobileediting.Entity;

public class DraftFileInfo {

    private String manuscriptName;
    private String methodName;

    public DraftFileInfo(String manuscriptName, String methodName) {
        this.manuscriptName = manuscriptName;
        this.methodName = methodName;
    }

    public String getManuscriptName() {
        return manuscriptName;
    }

    public void setManuscriptName(String manuscriptName) {
        this.manuscriptName = manuscriptName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
