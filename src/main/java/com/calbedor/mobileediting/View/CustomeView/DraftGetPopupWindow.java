/*
 * A full-screen, focusable popup that fetches the recently transferred drafts as soon as it is
 * built and shows them in a selectable list. On success the callback hides the progress bar,
 * reveals the list, tells the listener, and then installs a RecentDraftListAdapter with a vertical
 * layout manager and the theme divider. On error only the listener is told. Confirm hands the
 * adapter's selected drafts to the listener and cancel reports cancellation; neither dismisses the
 * window here. Because the request starts in the constructor, a listener hears the result only if
 * it is set before the callback runs.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.RecentDraftListAdapter;

import java.util.List;

public class DraftGetPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Each callback gets this popup as its first argument, so one listener can serve several
     * windows and close the right one.
     */
    public interface OnEventListener {
        void onDraftListGetSuccessful(DraftGetPopupWindow draftGetPopupWindow, List<DraftEntity> draftList);

        void onDraftListGetFailed(DraftGetPopupWindow draftGetPopupWindow, int errcode, Exception e);

        void onConfirm(DraftGetPopupWindow draftGetPopupWindow, List<DraftEntity> selectedList);

        void onCancel(DraftGetPopupWindow draftGetPopupWindow);
    }

    private View mRootView = null;
    private RecyclerView mRecyclerView = null;
    private Button mConfirmButton = null;
    private Button mCancelButton = null;
    private ProgressBar mProgressBar = null;
    protected Context mContext = null;
    /**
     * Stays null until the first successful load, and onClick relies on that to ignore confirm
     * while loading.
     */
    private RecentDraftListAdapter mRecentDraftListAdapter = null;
    private OnEventListener mEventListener = null;

    public DraftGetPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        // Builds the views and also starts the network request.
        iniView(context);
    }

    private void iniView(Context context) {
        // With a null root, the layout root's own size params are dropped; the popup's width and
        // height are set right after instead.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_draft_get, null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.draftget_new_draft_rcv);
        mConfirmButton = (Button) mRootView.findViewById(R.id.draftget_new_confirm_btn);
        mCancelButton = (Button) mRootView.findViewById(R.id.draftget_new_cancel_btn);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.draftget_new_progress);

        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // The request starts before any caller can reach setEventListener, so the result depends
        // on when the callback arrives.
        getLatestTransformDrafts();
    }

    private void getLatestTransformDrafts() {
        APIService.queryRecentTransferredDoc(new APIRequestListener<List<DraftEntity>>() {
            @Override
            public void onSuccessful(List<DraftEntity> entity) {
                mProgressBar.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (mEventListener != null) {
                    // The listener runs before the adapter is installed, so during this call the
                    // list is not yet filled and mRecentDraftListAdapter is still null on a first
                    // load.
                    mEventListener.onDraftListGetSuccessful(DraftGetPopupWindow.this, entity);
                }
                mRecentDraftListAdapter = new RecentDraftListAdapter(entity);
                mRecyclerView.setAdapter(mRecentDraftListAdapter);
                // A vertical LinearLayoutManager with the theme's default divider from the
                // one-argument DividerItemDecoration constructor.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
            }

            @Override
            public void onError(int errcode, Exception e) {
                // The progress bar stays visible and the list hidden; the listener is the only one
                // told of the failure.
                if (mEventListener != null) {
                    mEventListener.onDraftListGetFailed(DraftGetPopupWindow.this, errcode, e);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.draftget_new_confirm_btn:
                // Before the list has loaded, confirm does nothing even when a listener is set.
                if (mEventListener != null && mRecentDraftListAdapter != null) {
                    mEventListener.onConfirm(DraftGetPopupWindow.this, mRecentDraftListAdapter.getSelectedDraftList());
                }
                break;
            case R.id.draftget_new_cancel_btn:
                if (mEventListener != null) {
                    mEventListener.onCancel(DraftGetPopupWindow.this);
                }
                break;
        }
    }

    public void setEventListener(OnEventListener eventListener) {
        this.mEventListener = eventListener;
    }
}
