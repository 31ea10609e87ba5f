/*
 * Fetches a list of recent recipients from the server and returns the one the user picks to the
 * calling activity. onCreate builds the views, shows a progress dialog and starts the request. The
 * success callback closes the dialog and builds a TransferredAdapter over the returned list. A
 * pick from that list is handed back through setResult with RESULT_OK, and the screen then
 * finishes. The back icon finishes without setting any result.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.OperUserEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.TransferredAdapter;

import java.util.List;

public class TransferredRecordActivity extends BaseActivity{
    private List<OperUserEntity> mOperUserEntities = null;
    private ListView lvOpers = null;
    private OperUserEntity mOperUserEntity = null;
    private TransferredAdapter mTransferredAdapter  = null;
    private TextView tvTitle = null;
    private ImageView ivBack = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferred_record);
        initView();
    }


    public void initView(){
        tvTitle = (TextView)findViewById(R.id.tv_contactsTitle);
        // A fixed title is set in code on a shared contacts-style header layout.
        tvTitle.setText("常用接收人");
        ivBack = (ImageView)findViewById(R.id.iv_contacts_topBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvOpers = (ListView)findViewById(R.id.lv_opers);
        // The dialog is shown before the request starts and is dismissed in both callbacks, so it
        // stays up until the server answers.
        showProgressDialog(getString(R.string.prompt_reading_handler_path),false);
        initCommonContacts();

    }

    private void initCommonContacts(){
        APIService.getTransferredRecord(new APIRequestListener<List<OperUserEntity>>() {
            @Override
            public void onSuccessful(List<OperUserEntity> data) {
                dismissProgressDialog();
                mOperUserEntities = data;
                // A null list and an empty list both produce the same "no recipients" toast. The
                // adapter is still created from the raw data, even when that data is null.
                if(mOperUserEntities != null){
                    if(mOperUserEntities.size() == 0){
                        Toast.makeText(TransferredRecordActivity.this, "暂无常用接收人", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(TransferredRecordActivity.this, "暂无常用接收人", Toast.LENGTH_LONG).show();
                }
                mTransferredAdapter = new TransferredAdapter(TransferredRecordActivity.this, data, new TransferredAdapter.onOpersCheckedListener() {
                    @Override
                    public void onChecked(OperUserEntity operUserEntity) {
                        Intent intent = new Intent();
                        // The chosen entity is keyed by its class name, so the caller must read
                        // the extra with OperUserEntity.class.getName().
                        intent.putExtra(OperUserEntity.class.getName(),operUserEntity);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
                lvOpers.setAdapter(mTransferredAdapter);
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                // On failure the dialog closes but no adapter is set, so the list stays empty.
                dismissProgressDialog();
            }
        });
    }
}
