/*
 * A popup listing selectable strings in a RecyclerView, with an optional shade image below it. The
 * constructor inflates window_checkable and keeps references to the list and the shade. setAdapter
 * then applies a Configuration that sets padding, the selected index, whether the shade is visible
 * and whether tapping it dismisses the popup, and the window size. getAdapterSelectPosition reads
 * the current selection back from the adapter.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.CheckableStringAdapter;

public class CheckableListPopupWindow extends PopupWindow {

    /**
     * @描述:布局的配置项
     */
    public static class Configuration {

        //距离左侧边距
        public int paddingLeft = 0;

        //距离右侧边距
        public int paddingRight = 0;

        //弹窗宽度
        public int width = LinearLayout.LayoutParams.WRAP_CONTENT;

        //弹窗高度
        public int height = LinearLayout.LayoutParams.WRAP_CONTENT;

        //选中项的下标
        public int selectPosition = -1;

        //是否显示布局下方阴影
        public boolean bottomShade = false;

        //点击阴影是否隐藏弹窗
        public boolean dismissOnClickShape = false;

    }

    private Context mContext = null;

    private RecyclerView mRecyclerView = null;

    private ImageView mImageView = null;

    private CheckableStringAdapter mAdapter = null;

    /**
     * initView runs before the window flags are set, because it sets the content view that the
     * rest of the window depends on. The transparent background leaves only the inflated layout
     * visible.
     */
    public CheckableListPopupWindow(Context context) {
        super(context);
        this.initView(context);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    /**
     * 描 述：初始化布局
     *
     * @param context：弹窗依附的上下文
     * @see CheckableListPopupWindow#CheckableListPopupWindow(Context)
     */
    private void initView(Context context) {
        this.mContext = context;
        // Inflated with no parent and attachToRoot false. The layout must contain checkable_rcv
        // and checkable_empty, because both are looked up right after.
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.window_checkable,
            null, false);
        this.setContentView(contentView);
        this.mRecyclerView = (RecyclerView) contentView.findViewById(R.id.checkable_rcv);
        this.mImageView = (ImageView) contentView.findViewById(R.id.checkable_empty);
    }

    /**
     * 描 述：设置展示数据的适配器和布局的配置项
     *
     * @param adapter：数据适配器
     * @param configuration：配置项
     * @see Configuration
     */
    public void setAdapter(CheckableStringAdapter adapter, Configuration configuration) {
        // A null configuration falls back to the defaults: no side padding, wrap-content size,
        // selection -1, and no shade.
        if (configuration == null) {
            configuration = new Configuration();
        }
        // The adapter must be non-null, because setSelectPosition is called on it below without a
        // check.
        this.mAdapter = adapter;
        //设置适配器
        this.mRecyclerView.setAdapter(adapter);
        //设置布局管理器
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        //设置布局配置项
        this.mRecyclerView.setPadding(configuration.paddingLeft, 0, configuration.paddingRight, 0);
        //设置分割线
        this.mRecyclerView.addItemDecoration(new DividerItemDecoration(this.mContext,
                R.drawable.shape_divider_no_padding));
        //设置选中下标
        adapter.setSelectPosition(configuration.selectPosition);
        //设置阴影的显示
        this.mImageView.setVisibility(configuration.bottomShade ? View.VISIBLE : View.GONE);
        //设置宽高
        this.setWidth(configuration.width);
        // Width and height come only from the configuration, so they default to wrap-content.
        this.setHeight(configuration.height);
        // The dismiss listener is attached only when this is true. The shade has to be visible
        // (bottomShade) for the tap to be reachable.
        if (configuration.dismissOnClickShape) {
            this.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 描 述：获取适配器中的选中项下标
     *
     * @return 选中项下标
     */
    public int getAdapterSelectPosition() {
        // Returns -1 until setAdapter has run, the same value Configuration uses as its default
        // selectPosition.
        if (this.mAdapter == null) {
            return -1;
        } else {
            return this.mAdapter.getSelectPosition();
        }
    }
}
