package com.calbedor.mobileediting.View.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mobileediting.R;

/**
 * 新版本下载地址的二维码页。需要 extra "URL"。
 * 二维码图片（R.id.qrcode_iv）需要二维码编码库（com.google.zxing:core），加入依赖前只显示地址文字。
 */
public class QRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);

        Toolbar toolbar = (Toolbar) findViewById(R.id.qrcode_toolbar);
        toolbar.setTitle(R.string.qrcode_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String url = getIntent().getStringExtra("URL");
        ((TextView) findViewById(R.id.qrcode_url_tv)).setText(url);
    }
}
