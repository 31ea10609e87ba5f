/*
 * Reuses the website submission screen for app targets: initSiteList loads app sites instead of
 * websites, and submit() sends the drafts to the channels chosen in the inherited selection map.
 * The fetched sites fill a horizontal two-row grid. Choosing a site calls initClassList with it,
 * and the first site is selected as soon as the adapter is built. On success, submit() marks the
 * activity result OK and shows the report dialog, using the App1 request for personal or received
 * drafts according to mSubmitCode.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.Entity.WebsitePagerEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.SingletonSelectableAdapter;
import com.calbedor.mobileediting.View.CustomeView.SimpleStaggeredGridSpaceItemDecoration;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Submit_App1 extends Fragment_Submit_Website {
	@Override
	protected void initSiteList() {
		// 说明
		TextView tvCategory = (TextView) mRootView.findViewById(R.id.tv_category);
		// The category label is overwritten with fixed text, so the inherited layout serves apps
		// too.
		tvCategory.setText("选择APP");

		APIService.queryAppSite(new APIRequestListener<WebsitePagerEntity>() {
			@Override
			public void onSuccessful(WebsitePagerEntity obj) {
				mWebsitePager = obj;
				// A null page stops here, and no site list is set up.
				if (mWebsitePager == null) return;
				// An empty list reveals layout_no_right, but the adapter is still built with no
				// entries.
				if (mWebsitePager.getWebsiteList().size() == 0) {
					layout_no_right.setVisibility(View.VISIBLE);
				}
				RecyclerView siteListRcv = (RecyclerView) mRootView.findViewById(R.id.submit_web_site_rcv);
				final SingletonSelectableAdapter<SiteEntity> adapter = new SingletonSelectableAdapter<SiteEntity>(mWebsitePager.getWebsiteList()) {
					@Override
					public String getDisplayField(SiteEntity model) {
						return model.getSiteDesc();
					}
				};

				// Two rows scrolling horizontally, and the decoration gets the same count of 2, so
				// the two must change together.
				StaggeredGridLayoutManager gridLayoutMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
				siteListRcv.setLayoutManager(gridLayoutMgr);
				siteListRcv.addItemDecoration(new SimpleStaggeredGridSpaceItemDecoration(2, 20, false));
				adapter.setItemSelectChangedListener(new SingletonSelectableAdapter.OnItemSelectChangedListener() {
					@Override
					public void onItemSelectChanged(SingletonSelectableAdapter adapter, int itemPosition, Object item) {
						initClassList((SiteEntity) item);
					}
				});
				// 开始适配渲染
				mSiteAdapter = adapter;
				// The listener is attached before setSelection(0), so selecting the first site
				// runs initClassList for it.
				adapter.setSelection(0);
				siteListRcv.setAdapter(adapter);
			}

			@Override
			public void onError(int errCode, Exception e) {
				Toast.makeText(getActivity(), "获取APP列表失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	public static Fragment_Submit_App1 getInstance(ArrayList<DraftEntity> draftList, int submitCode) {
		Fragment_Submit_App1 instance = new Fragment_Submit_App1();
		Bundle args = new Bundle();
		args.putParcelableArrayList("TargetDraftList", draftList);
		args.putInt("SubmitCode", submitCode);

		instance.setArguments(args);
		return instance;
	}

	@Override
	public void submit() {
		// 检查是否有选择的频道
		List channelList = new ArrayList<>(mSelectedChannelMap.values());
		// The values are copied from the inherited map; an empty selection stops with a toast
		// before any dialog is shown.
		if (channelList == null || channelList.isEmpty()) {
			Toast.makeText(getActivity(), R.string.toast_no_section_selected, Toast.LENGTH_SHORT).show();
			return;
		}
		// 网络请求
		showProgressDialog(getString(R.string.prompt_submit_to_web), false);
		// Codes 0 and 1 pick the personal or the received App1 request; other codes start no
		// request.
		switch (mSubmitCode) {
			case 0: {
				APIService.submitPersonalDraftsToApp1(mTargetDraftList, channelList, new APIRequestListener<ReportEntity>() {
					@Override
					public void onSuccessful(ReportEntity obj) {
						dismissProgressDialog();

						if (obj == null) {
							return;
						}
						// 投稿成功
						getActivity().setResult(Activity.RESULT_OK);
						// Allowing state loss shows the report also on a screen gone to the background.
						getFragmentManager().beginTransaction().add(ReportResultDialog.getInstance(obj, true), ReportResultDialog.class.getName()).commitAllowingStateLoss();
					}

					@Override
					public void onError(int errCode, Exception e) {
						dismissProgressDialog();
						// A failure only closes the dialog and shows a generic toast.
						Toast.makeText(getActivity(), R.string.toast_submit_error, Toast.LENGTH_SHORT).show();
					}
				});
				break;
			}
			case 1: {
				APIService.submitReceivedDraftsToApp1(mTargetDraftList, channelList, new APIRequestListener<ReportEntity>() {
					@Override
					public void onSuccessful(ReportEntity obj) {
						dismissProgressDialog();

						if (obj == null) {
							return;
						}
						// 投稿成功
						getActivity().setResult(Activity.RESULT_OK);
						// Allowing state loss shows the report also on a screen gone to the background.
						getFragmentManager().beginTransaction().add(ReportResultDialog.getInstance(obj, true), ReportResultDialog.class.getName()).commitAllowingStateLoss();
					}

					@Override
					public void onError(int errCode, Exception e) {
						dismissProgressDialog();
						// Same handling as the personal path, only the endpoint differs.
						Toast.makeText(getActivity(), R.string.toast_submit_error, Toast.LENGTH_SHORT).show();
					}
				});
				break;
			}
		}
	}
}
