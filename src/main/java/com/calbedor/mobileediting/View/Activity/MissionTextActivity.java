/*
 * Lets the user enter text material for a task and submit it. The task comes from the starting
 * intent, and its address name labels a location button that opens BaiduMapActivity with that
 * address. Tapping Done trims the text and rejects empty input with a prompt; otherwise the text
 * is submitted through APIService.submitMaterial. On success the screen finishes with RESULT_OK;
 * on failure it logs the error and stays open.
 */
package com.calbedor.mobileediting.View.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.Address;
import com.calbedor.mobileediting.Entity.RemindTaskBriefEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;

import renvovik.utils.TextUtil;

public class MissionTextActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MissionTextActivity";
    private ImageView ivBack;
    private TextView tvTitle;
    private Button location;
    private TextView tvFinish;
    private EditText etMissionText;
    private Address mAddress;
    private RemindTaskBriefEntity mRemindTaskBriefEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minssion_text);
        // The starting intent must carry the task under RemindTaskBriefEntity.class.getName(). Its
        // address is read at once and its name is shown in initView.
        mRemindTaskBriefEntity = getIntent().getParcelableExtra(RemindTaskBriefEntity.class.getName());
        mAddress = mRemindTaskBriefEntity.getTaskAddress();
        initView();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_contacts_topBack);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_contactsTitle);
        tvTitle.setText(getResources().getString(R.string.addmissionText));
        // The shared header's tv_allSelect view becomes the Done action here: white 16sp text,
        // made visible and handled in onClick.
        tvFinish = (TextView) findViewById(R.id.tv_allSelect);
        tvFinish.setTextColor(Color.WHITE);
        tvFinish.setTextSize(16);
        tvFinish.setVisibility(View.VISIBLE);
        tvFinish.setText(getResources().getString(R.string.done));
        tvFinish.setOnClickListener(this);
        location = (Button) findViewById(R.id.remind_addmission_location);
        // mAddress is set from the task in onCreate before initView runs.
        location.setText(mAddress.getName());
        location.setOnClickListener(this);
        etMissionText = (EditText) findViewById(R.id.etMissionText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contacts_topBack:
                finish();
                break;
            case R.id.tv_allSelect:
                // Trimmed before the check, so input of only spaces counts as empty and is never
                // submitted.
                String str = etMissionText.getText().toString().trim();
                if (TextUtil.isEmpty(str)) {
                    Toast.makeText(this, R.string.prompt_input_content, Toast.LENGTH_SHORT).show();
                } else {
                    uploadMaterial(str);
                }

                break;
            case R.id.remind_addmission_location:
                // Started with startActivity rather than for a result, so nothing from the map
                // screen changes mAddress here.
                Intent intent = new Intent(MissionTextActivity.this, BaiduMapActivity.class);
                intent.putExtra(Address.class.getName(), mAddress);
                startActivity(intent);
                break;
        }
    }

    public void uploadMaterial(String text) {
        showProgressDialog(getString(R.string.prompt_save_text), false);
        // The text goes where the recording screen puts a mas id. "b" fills the duration slot, the
        // name is empty and the type is 1.
        APIService.submitMaterial(mRemindTaskBriefEntity.getTaskId(), text, "b", "", 1, new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity reportEntity) {
                dismissProgressDialog();

                MissionTextActivity.this.setResult(Activity.RESULT_OK);
                MissionTextActivity.this.finish();
            }

            @Override
            public void onError(int errorCode, Exception e) {
                // On failure the progress dialog closes and the typed text stays in place, so Done
                // can be tapped again.
                Log.e(TAG, "Submit failed", e);
                dismissProgressDialog();
                Toast.makeText(MissionTextActivity.this, R.string.prompt_save_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
