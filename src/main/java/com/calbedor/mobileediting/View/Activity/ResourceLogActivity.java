/*
 * Shows the operation log records of one resource, named by the META_DATA_ID Intent extra, as four
 * swipeable pages with a matching row of radio buttons. initView builds the pager and keeps page
 * and radio selection in step: selecting a page checks its button, and checking a button moves to
 * its page. initData queries the records. The first successful response creates the four page
 * views in mList, in the order the index switches assume, and later responses refresh those views
 * in place. Each page holds a RecyclerView whose LogAdapter prints one row per record with that
 * page's two labels.
 */
package com.calbedor.mobileediting.View.Activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.OperSetEntity;
import com.calbedor.mobileediting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源日志显示
 */

public class ResourceLogActivity extends BaseActivity {
    /**
     * Id sent to queryOpers. It is null when the Intent lacks the extra.
     */
    private String mMetaDataID;
    private ViewPager mViewPager;
    /**
     * Page views owned by the activity and handed to the pager. The list is empty until the first
     * query succeeds, so no pages show before then.
     */
    private List<View> mList = new ArrayList<>();
    private OperSetEntity mSetEntity;
    private RadioButton rb_qu;
    private RadioButton rb_qian;
    private RadioButton rb_jian;
    private RadioButton rb_che;
    private RadioGroup mRadioGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_log);
        mMetaDataID = getIntent().getStringExtra("META_DATA_ID");
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.resource_log_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.vp_resource_log);
        // The adapter reads mList live, so getCount is 0 until initData fills the list and calls
        // notifyDataSetChanged.
        mViewPager.setAdapter(new ResourceLogAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps page index to button: 0 to rb_qu, 1 to rb_qian, 2 to rb_jian, 3 to rb_che.
                // The radio listener uses the same mapping the other way, and both must match the
                // order in which initData adds pages.
                switch (position) {
                    case 0:
                        rb_qu.setChecked(true);
                        break;
                    case 1:
                        rb_qian.setChecked(true);
                        break;
                    case 2:
                        rb_jian.setChecked(true);
                        break;
                    case 3:
                        rb_che.setChecked(true);
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page listener above reads these fields only when a page selection is reported, and
        // they are assigned here within the same setup.
        rb_qu = (RadioButton) findViewById(R.id.rb_qu);
        rb_qian = (RadioButton) findViewById(R.id.rb_qian);
        rb_jian = (RadioButton) findViewById(R.id.rb_jian);
        rb_che = (RadioButton) findViewById(R.id.rb_che);
        // The first button is checked up front because the pager starts at index 0.
        rb_qu.setChecked(true);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_resource_log);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_qu:
                        // Scrolls smoothly to the page. The resulting page change reaches
                        // onPageSelected, which checks the button that is already checked.
                        mViewPager.setCurrentItem(0, true);
                        break;
                    case R.id.rb_qian:
                        mViewPager.setCurrentItem(1, true);
                        break;
                    case R.id.rb_jian:
                        mViewPager.setCurrentItem(2, true);
                        break;
                    case R.id.rb_che:
                        mViewPager.setCurrentItem(3, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initData() {
        APIService.queryOpers(mMetaDataID, new APIRequestListener<OperSetEntity>() {
            @Override
            public void onSuccessful(OperSetEntity baseEntity) {
                mSetEntity = baseEntity;
                // Only the first response builds pages. Later ones reuse the same views, so the
                // objects the pager holds stay identical to the entries in mList.
                if (mList.size() == 0) {
                    // This order fixes pages 0 to 3 as QU, QIAN, JIAN and CHE. The two strings
                    // become each row's operator and media titles.
                    mList.add(createViewPagerItem(mSetEntity.getQU(), "取稿人", "取稿媒体"));
                    mList.add(createViewPagerItem(mSetEntity.getQIAN(), "签发人", "签发媒体"));
                    mList.add(createViewPagerItem(mSetEntity.getJIAN(), "组版人", "见报媒体"));
                    mList.add(createViewPagerItem(mSetEntity.getCHE(), "撤稿人", "撤稿媒体"));
                } else {
                    refreshViewPagerItem(mSetEntity);
                }
                // Lets the pager pick up the new page count, for example going from 0 to 4 after
                // the first response. With PagerAdapter's default getItemPosition, pages that
                // already exist are kept in place on later refreshes.
                mViewPager.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, Exception e) {

            }
        });
    }

    private View createViewPagerItem(List<OperSetEntity.OperEntity> list, String operatorTitle, String channelTitle) {
        // Inflated without a parent because the pager attaches the view later, in instantiateItem.
        View v = LayoutInflater.from(this).inflate(R.layout.item_log_view_pager, null);
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.rv_log);
        LogAdapter logAdapter = new LogAdapter(list, operatorTitle, channelTitle);
        rv.setAdapter(logAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // An empty record list shows the no-data layout, and the RecyclerView has no rows.
        if (list.size() == 0) {
            v.findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Matches each page by its index to the same record list used when the page was created, then
     * toggles its no-data layout or hands the new list to its adapter.
     */
    private void refreshViewPagerItem(OperSetEntity setEntity) {
        for (int i = 0; i < mList.size(); i++) {
            RecyclerView rv = (RecyclerView) mList.get(i).findViewById(R.id.rv_log);
            // The cast holds because createViewPagerItem gave every page's RecyclerView a
            // LogAdapter.
            LogAdapter adapter = (LogAdapter) rv.getAdapter();
            if (i == 0) {
                if (setEntity.getQU().size() == 0) {
                    mList.get(i).findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
                } else {
                    mList.get(i).findViewById(R.id.layout_no_data).setVisibility(View.GONE);
                    adapter.refreshList(setEntity.getQU());
                }
            }
            if (i == 1) {
                if (setEntity.getQIAN().size() == 0) {
                    mList.get(i).findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
                } else {
                    mList.get(i).findViewById(R.id.layout_no_data).setVisibility(View.GONE);
                    adapter.refreshList(setEntity.getQIAN());
                }
            }
            if (i == 2) {
                if (setEntity.getJIAN().size() == 0) {
                    mList.get(i).findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
                } else {
                    mList.get(i).findViewById(R.id.layout_no_data).setVisibility(View.GONE);
                    adapter.refreshList(setEntity.getJIAN());
                }
            }
            if (i == 3) {
                if (setEntity.getCHE().size() == 0) {
                    mList.get(i).findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
                } else {
                    mList.get(i).findViewById(R.id.layout_no_data).setVisibility(View.GONE);
                    adapter.refreshList(setEntity.getCHE());
                }
            }
        }
    }

    /**
     * Serves the prebuilt views in mList instead of inflating per position. The view itself is the
     * page key, so isViewFromObject compares by identity.
     */
    private class ResourceLogAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in mList and is added again when the page comes
            // back.
            container.removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Holds the seven text views of one log row so binding needs no new lookups.
     */
    private class LogViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_operator;
        private TextView tv_operator_channel;
        private TextView tv_operName;
        private TextView tv_operator_name;
        private TextView tv_oper_media;
        private TextView tv_oper_column;
        private TextView tv_oper_time;

        public LogViewHolder(View itemView) {
            super(itemView);
            tv_operator = (TextView) itemView.findViewById(R.id.tv_operator);
            tv_operator_channel = (TextView) itemView.findViewById(R.id.tv_operator_channel);
            tv_operName = (TextView) itemView.findViewById(R.id.tv_operName);
            tv_operator_name = (TextView) itemView.findViewById(R.id.tv_operator_name);
            tv_oper_media = (TextView) itemView.findViewById(R.id.tv_oper_media);
            tv_oper_column = (TextView) itemView.findViewById(R.id.tv_oper_column);
            tv_oper_time = (TextView) itemView.findViewById(R.id.tv_oper_time);
        }
    }

    /**
     * Shows one row per record. The two titles are fixed for the page and repeated on every row.
     */
    private class LogAdapter extends RecyclerView.Adapter<LogViewHolder> {
        private List<OperSetEntity.OperEntity> mListEntity;
        private String operatorTitle;
        private String channelTitle;

        public LogAdapter(List<OperSetEntity.OperEntity> listEntity, String operatorTitle, String channelTitle) {
            mListEntity = listEntity;
            this.operatorTitle = operatorTitle;
            this.channelTitle = channelTitle;
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void refreshList(List<OperSetEntity.OperEntity> listEntity) {
            mListEntity = listEntity;
            notifyDataSetChanged();
        }

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ResourceLogActivity.this).inflate(R.layout.item_log, parent, false);
            return new LogViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LogViewHolder holder, int position) {
            // The titles come from the page, and the other five fields come from the record at
            // this position.
            holder.tv_operator.setText(operatorTitle);
            holder.tv_operator_channel.setText(channelTitle);
            holder.tv_operName.setText(mListEntity.get(position).getOPERNAME());
            holder.tv_operator_name.setText(mListEntity.get(position).getOPERUSER());
            holder.tv_oper_media.setText(mListEntity.get(position).getMEDIANAME());
            holder.tv_oper_column.setText(mListEntity.get(position).getCHNLNAME());
            holder.tv_oper_time.setText(mListEntity.get(position).getOPERTIME());
        }

        @Override
        public int getItemCount() {
            return mListEntity.size();
        }
    }


}
