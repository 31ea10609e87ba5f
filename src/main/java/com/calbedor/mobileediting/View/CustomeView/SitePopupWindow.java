package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;

/**
 * 融合审签的站点选择弹窗。站点列表、选中项与点击处理都由 {@link CheckableListPopupWindow} 提供
 * （setAdapter 传入站点的 CheckableStringAdapter 与 Configuration）。
 */
public class SitePopupWindow extends CheckableListPopupWindow {

    public SitePopupWindow(Context context) {
        super(context);
    }
}
