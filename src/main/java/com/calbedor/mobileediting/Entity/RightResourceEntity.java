/*
 * Two permission flags, one for rejecting and one for returning a manuscript, both kept as
 * strings. With no JSONField annotations, JSON binding depends on the accessor names alone.
 */
package com.calbedor.mobileediting.Entity;

public class RightResourceEntity {
    private String HASREJECTIONRIGHT; //拒稿
    private String HASTUIRIGHT; // 退稿

    public String getHASREJECTIONRIGHT() {
        return HASREJECTIONRIGHT;
    }

    public void setHASREJECTIONRIGHT(String HASREJECTIONRIGHT) {
        this.HASREJECTIONRIGHT = HASREJECTIONRIGHT;
    }

    public String getHASTUIRIGHT() {
        return HASTUIRIGHT;
    }

    public void setHASTUIRIGHT(String HASTUIRIGHT) {
        this.HASTUIRIGHT = HASTUIRIGHT;
    }
}
