/*
 * Lists classification strings and returns the picked one to the caller. The datalevel extra
 * selects either the top-level or the sub-level string array. On the top level, tapping the fourth
 * row opens this same screen at level 2 for a result, but only if its text matches the fourth
 * top-level entry. The sub-level pick is then returned as index 3 with the sub index and "top/sub"
 * text. The top-level label survives recreation through saved instance state.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mobileediting.R;

import java.util.Arrays;
import java.util.List;

/**
 * 分类列表
 * 
 */

public class Activity_Classify extends BaseActivity {
	
	private int datalevel=0;
	private List<String> data=null;
	private ListView dataList=null;
	private ImageView ic_cross=null;
	
	
	private String str_draft_classify;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		// getExtras() requires the launching intent to carry extras. Only the values 1 and 2
		// choose a data array.
		datalevel = getIntent().getExtras().getInt("datalevel");
		// Restores the top-level label, so the combined result still has it if this screen was
		// recreated while the sub-level screen was open.
		if(savedInstanceState != null){
			str_draft_classify = savedInstanceState.getString("str_draft_classify");
		}
		//设置数据源
		if(datalevel == 1){
			data = Arrays.asList(getResources().getStringArray(R.array.draft_classify));
		}else if(datalevel == 2){
			data = Arrays.asList(getResources().getStringArray(R.array.draft_sub_classify));
		}
		
		
		initView();
		initListView();
	}

	private void initView() {
		dataList=(ListView) findViewById(R.id.classify_list);
		ic_cross=(ImageView) findViewById(R.id.ic_cross);
		ic_cross.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	private void initListView() {
		ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data);
		dataList.setAdapter(arrayAdapter);
		dataList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
				if(index == 3){
					TextView oper = (TextView) view;
					// Both the row index and the row text must match. At level 2, the fourth row
					// goes deeper only if its text equals the fourth top-level entry.
					if(oper.getText().equals( Activity_Classify.this.getResources().getStringArray(R.array.draft_classify)[3])){
						
						//跳转到子分类级别
						str_draft_classify =oper.getText().toString();
						Intent proCityActivity=new Intent(Activity_Classify.this,Activity_Classify.class);
						proCityActivity.putExtra("datalevel",2);
						startActivityForResult(proCityActivity, 0x500);
						return;
					}
				}
				Intent data = new Intent();
				data.putExtra("classifyindex", index);
				data.putExtra("classifycontent", ((TextView)view).getText());
				
				// -1 equals RESULT_OK, the value both the caller and onActivityResult check for.
				setResult(-1, data);
				finish();
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("str_draft_classify", str_draft_classify);
	}

	/**
	 * response subClassify
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful sub-level pick produces a result here; any other outcome leaves this
		// screen open.
		if(resultCode == -1 && requestCode == 0x500){
			Intent dataIntent = new Intent();
			dataIntent.putExtra("classifyindex", 3);
			dataIntent.putExtra("classifyindexsub", data.getIntExtra("classifyindex", -1));
			// For example, top label "X" with sub row "Y" returns the text "X/Y".
			dataIntent.putExtra("classifycontent", str_draft_classify + "/"+data.getStringExtra("classifycontent"));
			
			setResult(-1, dataIntent);
			
			finish();
			
		}
	}
}
