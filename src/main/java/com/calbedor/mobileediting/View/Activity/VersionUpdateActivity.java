/*
 * Shows the latest app version's number and change log, and asks a bound VersionUpdateService to
 * download it on request. The AppVersionEntity comes from the launching intent or, after
 * recreation, from the saved state. initViewData fills the text views and binds to the service.
 * onServiceConnected keeps the binder and disables the button if that version is already
 * downloading. When the intent's isForce extra is 1, the navigation icon is removed and back
 * presses are ignored, so the user cannot leave that way.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.AppVersionEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Service.VersionUpdateService;

public class VersionUpdateActivity extends BaseActivity implements ServiceConnection {
    /**
     * This is the intent extra key. A value of 1 marks a forced update, and any other value or an
     * absent extra allows leaving.
     */
    public static String IS_FORCE = "isForce";
    private final int REQUEST_CODE_DOWNLOAD = 0;

    private Button mUpdateButton = null;
    private AppVersionEntity mAppVersionEntity = null;
    private VersionUpdateService.TheBinder mBinder = null;
    private int isForce = 0;
    private boolean mBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);

        mAppVersionEntity = getIntent().getParcelableExtra(AppVersionEntity.class.getName());
        // A saved bundle overrides the intent value, so the entity written in onSaveInstanceState
        // survives recreation.
        if(savedInstanceState != null)
            mAppVersionEntity = savedInstanceState.getParcelable(AppVersionEntity.class.getName());
        isForce = getIntent().getIntExtra(IS_FORCE,0);
        initViewData(mAppVersionEntity);
    }

    public void initViewData(AppVersionEntity versionEntity) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.update_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(isForce == 1)
            toolbar.setNavigationIcon(null);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });
        // With no entity the texts stay empty and the service is never bound. mBound then stays
        // false, so onDestroy skips unbinding.
        if (versionEntity == null)
            return;
        ((TextView) findViewById(R.id.version_latest_version_tv)).setText(getString(R.string.prompt_latest_version) + ": " + versionEntity.getVersionShort());
        ((TextView) findViewById(R.id.version_log_title_tv)).setText(versionEntity.getVersionShort() + getString(R.string.prompt_version_change) + ":");
        ((TextView) findViewById(R.id.version_log_tv)).setText(versionEntity.getChangeLog());

        mUpdateButton = (Button) findViewById(R.id.version_update_btn);
        mUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before onServiceConnected are ignored, because there is no
                // binder yet to start the download.
                if (mBinder == null)
                    return;
                mBinder.update(mAppVersionEntity);
                // Disabling the button and relabelling it keeps a second tap from starting the
                // same download again.
                v.setEnabled(false);
                ((Button) v).setText(R.string.prompt_download_version);
            }
        });
        Intent intent = new Intent(this, VersionUpdateService.class);
        bindService(intent, this, BIND_AUTO_CREATE);
        // This flag lets onDestroy unbind only when this method actually reached the bind.
        mBound = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBound)
            unbindService(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mBinder = (VersionUpdateService.TheBinder) service;
        // This handles a screen recreated mid-download: the button starts disabled with the
        // downloading label instead of offering the update again.
        if (mBinder.isDownloading(mAppVersionEntity)) {
            mUpdateButton.setEnabled(false);
            mUpdateButton.setText(R.string.prompt_download_version);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(AppVersionEntity.class.getName(),mAppVersionEntity);
    }

    @Override
    public void onBackPressed() {
        // A forced update swallows back presses, including the toolbar navigation click, which
        // routes here.
        if(isForce != 1)
            finish();
    }
}
