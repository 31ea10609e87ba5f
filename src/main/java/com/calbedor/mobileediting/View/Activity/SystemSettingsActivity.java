/*
 * Shows the system settings screen with the shared contacts-style header, setting its title and
 * sending the back icon's clicks to onBackPressed.
 */
package com.calbedor.mobileediting.View.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mobileediting.R;

/**
 * Description: 系统设置
 */
public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);
        initViewData();
    }


    private void initViewData() {
        //Back
        findViewById(R.id.iv_contacts_topBack).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_contactsTitle);
        tvTitle.setText(getResources().getString(R.string.action_system_settings));
    }


    @Override
    public void onClick(View view) {
        // Only the back icon is handled; any other click is ignored.
        switch (view.getId()) {
            case R.id.iv_contacts_topBack:
                onBackPressed();
                break;
        }
    }
}
