/*
 * Immutable pair of a department name and its member count, both kept as text with getters only
 * and no validation.
 */
package com.calbedor.mobileediting.Entity;

/**
 * 通讯录中的一个部门：名称及人数（文本）。
 */
public class ContactGroup {

    private String name;
    private String size;

    public ContactGroup(String name, String size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }
}
