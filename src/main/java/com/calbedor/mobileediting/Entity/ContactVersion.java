/*
 * Wraps one version string that fastjson fills from the ContactVersion key; toString shows it in
 * quotes.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ContactVersion {

    private String version;

    public String getVersion() {
        return version;
    }

    @JSONField(name = "ContactVersion")
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ContactVersion{" +
                "version='" + version + '\'' +
                '}';
    }
}
