/*
 * Shows the about screen and checks for a newer app version. At startup it restores a version
 * record cached as JSON in shared preferences, then asks the API service for the latest record. A
 * successful reply replaces the held record and is written back to the cache. Its build number is
 * compared with 107 to show or hide the new-version tip. The update button opens the version
 * update screen only when a record is held and its build exceeds 107. The QR code button passes
 * the record's update URL along.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.AppVersionEntity;
import com.calbedor.mobileediting.R;

/**
 * App关于界面控制类
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /***新版提示**/
    private TextView mNewTipTextView = null;
    private TextView aboutVuTv;
    /***版本更新按钮***/
    private Button mUpdateButton = null;
    /**
     * Latest known version record. It is set from the cache at startup, replaced by a non-null
     * network reply, and read by the update and QR code handlers.
     */
    private AppVersionEntity mAppVersion = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        //初始化视图
        initViewData();
    }

    private void initViewData() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.about_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout minePhoto = (LinearLayout)findViewById(R.id.mine_img);
        mNewTipTextView = (TextView) findViewById(R.id.about_new_tv);
        aboutVuTv = (TextView)findViewById(R.id.about_vu_tv);
        mUpdateButton = (Button) findViewById(R.id.about_update_btn);
        mUpdateButton.setOnClickListener(this);
        findViewById(R.id.about_copyright_btn).setOnClickListener(this);
        findViewById(R.id.about_qrcode_btn).setOnClickListener(this);
        // With nothing cached, mAppVersion stays null until the network reply arrives.
        mAppVersion = getCachedAppVersion();//读取本地app版本信息
        checkoutAppVersion();//获取网络版本
    }

    /**
     * 检查更新APP版本
     */
    private void checkoutAppVersion() {
        // The checking prompt stays on the button until one of the two callbacks overwrites it.
        mUpdateButton.setText(R.string.prompt_in_check);
        APIService.getLatestAppVersion(new APIRequestListener<AppVersionEntity>() {
            @Override
            public void onSuccessful(AppVersionEntity responseObj) {
                if (responseObj == null) {
                    // A null reply leaves any cached record in place and only shows the fixed
                    // text.
                    mUpdateButton.setText("1.0.7");
                    return;
                }
                //保存最新版本信息
                synchronized (AboutActivity.this) {
                    mAppVersion = responseObj;
                }
                //缓存写入本地存储
                cacheVersion(mAppVersion);
                //显示最新版本提示
                if (Integer.valueOf(responseObj.getBuild()) > 107) {
                    aboutVuTv.setText("最新版本");
                    mNewTipTextView.setVisibility(View.VISIBLE);
                } else {
                    mNewTipTextView.setVisibility(View.INVISIBLE);
                }
                mUpdateButton.setText(responseObj.getVersionShort());
            }
            @Override
            public void onError(int errorCode, Exception exception) {
                mUpdateButton.setText("1.0.7");
            }
        });
    }
    /**
     * 缓存最新的APP版本记录
     */
    private void cacheVersion(AppVersionEntity newestAppVersion) {
        if (newestAppVersion == null) {
            return;
        }
        // clear() drops every other key in this preferences file before the single JSON entry is
        // written. commit() writes synchronously.
        getSharedPreferences("VersionCache", MODE_PRIVATE)
                .edit()
                .clear()
                .putString("VersionJson", JSON.toJSONString(newestAppVersion))
                .commit();
    }

    /**
     * 读取缓存的APP版本记录
     */
    private AppVersionEntity getCachedAppVersion() {
        // Reads back the JSON written by cacheVersion, using the same file name and key.
        return JSON.parseObject(
                getSharedPreferences("VersionCache", MODE_PRIVATE)
                        .getString("VersionJson", null),
                AppVersionEntity.class
        );
    }
    /**
     * 更新App
     */
    private void updateApp() {
        // Reaching here means neither the cache nor the network has supplied a record yet.
        if (mAppVersion == null) {
            Toast.makeText(AboutActivity.this, R.string.toast_no_available_version, Toast.LENGTH_SHORT).show();
            return;
        } else if (107 >= Integer.valueOf(mAppVersion.getBuild())) {
            Toast.makeText(AboutActivity.this, R.string.toast_current_latest_version, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(AboutActivity.this, VersionUpdateActivity.class);
        // The entity is passed as an extra keyed by its class name, so the receiving screen must
        // read it under that same key.
        intent.putExtra(AppVersionEntity.class.getName(), mAppVersion);
        startActivity(intent);
    }
    /**
     * 跳转二维码界面
     *
     * @param url URL
     */
    private void navigateToQrCode(String url) {
        Intent intent = new Intent(AboutActivity.this, QRCodeActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_copyright_btn:
                break;
            case R.id.about_qrcode_btn:
                // When no record is held, null is passed as the URL.
                navigateToQrCode(mAppVersion == null ? null : mAppVersion.getUpdateUrl());
                break;
            case R.id.about_update_btn:
                updateApp();
                break;
            default:
                break;
        }
    }
}
