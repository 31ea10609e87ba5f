/*
 * Pairs a module type with its list of right items and answers lookups by operation name.
 * checkRight scans the list linearly, while get and size expose it by index.
 */
package com.calbedor.mobileediting.Right;

import com.calbedor.mobileediting.Entity.RightItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 某一模块下当前用户拥有的权限：模块类型 + 服务器返回（或本地构造）的权限项列表。
 * 权限以操作名（OPERNAME）比较，取值见各 *RightEnum 的 toString()。
 */
public class RightHolder implements Serializable {

    private RightTypeEnum mRightType;
    private List<RightItemEntity> mRights;

    public RightHolder(RightTypeEnum rightType, List<RightItemEntity> rights) {
        mRightType = rightType;
        mRights = rights;
    }

    public RightTypeEnum getRightType() {
        return mRightType;
    }

    // 是否拥有操作名为 rightCode 的权限
    public boolean checkRight(String rightCode) {
        // The list is kept by reference, not copied. An empty list makes every check false, a null
        // list throws here, and a null rightCode throws on the first item.
        for (RightItemEntity item : mRights) {
            if (rightCode.equals(item.getOperaName())) {
                return true;
            }
        }
        return false;
    }

    // 第 index 个权限的操作名
    public String get(int index) {
        return mRights.get(index).getOperaName();
    }

    public int size() {
        return mRights.size();
    }
}
