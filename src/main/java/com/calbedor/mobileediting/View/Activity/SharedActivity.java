/*
 * Lets the user share the drafts passed in the intent. Three independent asynchronous requests
 * load metadata categories (split into normal and special lists), share ranges and share
 * templates, and each result is bound to its own RecyclerView through a selectable adapter. The
 * selection listeners and onActivityResult update shared state: chooseShareObjs,
 * currentShareRange, the chosen template and the isTemplate flag. On confirm, getShareData reads
 * that state into a parameter map and share posts it. Because the requests finish in any order,
 * listeners check the other adapters for null before touching them.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.MetaCategoryEntity;
import com.calbedor.mobileediting.Entity.ShareObjectEntity;
import com.calbedor.mobileediting.Entity.ShareRangeEntity;
import com.calbedor.mobileediting.Entity.ShareReportEntity;
import com.calbedor.mobileediting.Entity.ShareReturnEntity;
import com.calbedor.mobileediting.Entity.ShareTemplateEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.MultipleSelectableAdapter;
import com.calbedor.mobileediting.View.Adapter.SingletonSelectableAdapter;
import com.calbedor.mobileediting.View.CustomeView.GridSpaceItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.SimpleStaggeredGridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:素材共享
 */

public class SharedActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds the activity itself so the anonymous listeners and callbacks below can pass it
     * wherever a Context is needed.
     */
    private Context context = this;

    private TextView tvTitle,tvSave;
    private ImageView ivBack;

    private RecyclerView meteCategoryRcv;//选择多个元素的recycleview
    private RecyclerView shareRangeRcv;//选择单个元素的recycleview
    private RecyclerView shareTemplateRcv;//选择单个元素的recycleview
    /**
     * Shows the special categories in a 4-column grid, separate from the staggered grid of normal
     * categories.
     */
    private RecyclerView spmeteCategoryRcv;

    /**
     * Stays null until queryMetaCategorys succeeds; after that it holds only the non-special
     * categories.
     */
    private List<MetaCategoryEntity> metaCategorys = null;//所有元数据分类
    private List<MetaCategoryEntity> specialMetaCategorys = new ArrayList<>();//所有特殊分类

    private List<ShareRangeEntity> shareRanges =new ArrayList<>();//所有共享范围
    /**
     * Set to the added 统一供稿 entry when ranges load, then replaced by whichever range the listener
     * reports; getShareData returns null while it is still null and no template is chosen.
     */
    private ShareRangeEntity currentShareRange = null;//当前选中的共享范围

    private List<ShareTemplateEntity> shareTemplates = null;//所有共享模板

    /**
     * Filled either from the tapped range or from the contacts returned by the picker, and
     * serialized into ShareToObjs unless 统一供稿 or a template is in effect.
     */
    private List<ShareObjectEntity> chooseShareObjs = new ArrayList<>();//选中共享对象

    /**
     * When non-null, getShareData sends this template's value as ShareToObjs and ignores the
     * range; picking a range or returning contacts sets it back to null.
     */
    private ShareTemplateEntity ShareTemplateEntity = null;//所选的共享模板

    /**
     * Rebuilt on every getShareData call, so a value from an earlier confirm does not carry over.
     */
    private String ShareToObjs = "";

    /**
     * getShareData joins the ids of these drafts, and share uses their count in the
     * partial-success message.
     */
    private ArrayList<DraftEntity> draftEntities = null;//传过来的草稿list

    /**
     * Chooses the share endpoint: 0 gives personalMyShare, 1 gives receivedMyShare, and any other
     * value leaves the URL empty.
     */
    private int shareCode = 0;

    private MultipleSelectableAdapter metaCategorysAdapter;

    private SingletonSelectableAdapter shareTemAdapter;

    private MultipleSelectableAdapter spMetaCategorysAdapter;

    private  SingletonSelectableAdapter shareRangeAdapter;

    public static final int CODE_PERSONAL = 0;//个人共享
    public static final int CODE_RECEIVED = 1;//待我共享


    private HashMap<String, Contacts> contactses;

    /**
     * One-shot flag set by the template listener before it selects the last range, so the range
     * listener keeps the template instead of clearing it and opening the picker; the range
     * listener resets it to false.
     */
    private boolean isTemplate;
    /**
     * Request code for the contact picker; onActivityResult acts only on results carrying this
     * code.
     */
    public final static  int GETFORSHARE = 8;
    /**
     * Reads the extras first, then binds the views before the requests start, because the success
     * callbacks attach adapters to those RecyclerViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared);
        draftEntities = getIntent().getParcelableArrayListExtra("DraftList");
        shareCode = getIntent().getIntExtra("ShareCode", 0);
        initView();
        initData();

    }

    /**
     * Reuses the contacts-style header: the title shows the share action and the tv_allSelect text
     * view is made visible and relabelled as the confirm button.
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_contacts_topBack);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_contactsTitle);
        tvTitle.setText(getResources().getString(R.string.action_share));
        tvSave = (TextView) findViewById(R.id.tv_allSelect);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(R.string.confirm);
        tvSave.setOnClickListener(this);
        meteCategoryRcv = (RecyclerView) findViewById(R.id.mete_category_rcv);
        spmeteCategoryRcv = (RecyclerView) findViewById(R.id.spmete_category_rcv);
        shareRangeRcv = (RecyclerView) findViewById(R.id.share_range_rcv);
        shareTemplateRcv = (RecyclerView) findViewById(R.id.share_template_rcv);
    }

    /**
     * Starts three requests that complete independently; nothing here waits for them, so any
     * adapter may still be null when the user taps.
     */
    public void initData() {
        queryMetaCategorys();
        getShareRange();
        getShareTamplates();
    }

    /**
     * 供稿分类查询
     */
    public void queryMetaCategorys() {
        // On success, moves every category whose isspecial value is "1" into specialMetaCategorys
        // and removes it from the main list. For example, categories 1–5 with 2 and 4 special end
        // up as [1,3,5] and [2,4].
        APIService.queryMetaCategorys(new APIRequestListener<List<MetaCategoryEntity>>() {
            @Override
            public void onSuccessful(final List<MetaCategoryEntity> metaCategoryEntities) {
                metaCategorys = metaCategoryEntities;

                for(int i = 0; i < metaCategorys.size(); i ++){
                    if (metaCategorys.get(i).getmIsspecial().equals("1")){
                        MetaCategoryEntity metaCategoryEntity = metaCategorys.get(i);
                        specialMetaCategorys.add(metaCategoryEntity);
                    }
                }
                // remove(Object) takes out the same instances that were collected above, so the
                // two lists never share an entry.
                for (int k = 0;k < specialMetaCategorys.size() ; k ++){
                    metaCategorys.remove(specialMetaCategorys.get(k));
                }
                metaCategorysAdapter = new MultipleSelectableAdapter<MetaCategoryEntity>(metaCategorys) {
                    @Override
                    public String getDisplayField(MetaCategoryEntity category) {
                        return category.getmCategoryName();
                    }

                };
                meteCategoryRcv.setAdapter(metaCategorysAdapter);
                // Normal categories are laid out in a 3-column vertical staggered grid with 10
                // spacing.
                meteCategoryRcv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                meteCategoryRcv.addItemDecoration(new SimpleStaggeredGridSpaceItemDecoration(3,10,false));
                // Toggling a category while no share object has been chosen selects range position
                // 0, the 统一供稿 entry; this is skipped if the ranges have not loaded yet.
                metaCategorysAdapter.setmItemSelectChangedListener(new MultipleSelectableAdapter.OnItemSelectChangedListener() {
                    @Override
                    public void onItemSelectChanged(MultipleSelectableAdapter adapter, int position, boolean selectd, Object object) {
                        if (chooseShareObjs.size() == 0 && shareRangeAdapter != null){
                            shareRangeAdapter.setSelection(0);
                        }
                    }
                });
                // Special categories get their own multi-select adapter; getShareData appends
                // their selections to the normal ones.
                spMetaCategorysAdapter = new MultipleSelectableAdapter<MetaCategoryEntity>(specialMetaCategorys) {
                    @Override
                    public String getDisplayField(MetaCategoryEntity category) {
                        return category.getmCategoryName();
                    }
                };

                spmeteCategoryRcv.setAdapter(spMetaCategorysAdapter);

                spmeteCategoryRcv.setLayoutManager(new GridLayoutManager(context,4));
                spmeteCategoryRcv.addItemDecoration(new GridSpaceItemDecoration(4, 20, true));

                spMetaCategorysAdapter.setmItemSelectChangedListener(new MultipleSelectableAdapter.OnItemSelectChangedListener() {
                    @Override
                    public void onItemSelectChanged(MultipleSelectableAdapter adapter, int position, boolean selectd, Object object) {
                        if (chooseShareObjs.size() == 0 && shareRangeAdapter != null) {
                            shareRangeAdapter.setSelection(0);
                        }
                    }
                });

            }

            @Override
            public void onError(int resultCode, Exception exception) {
                // On failure both category adapters stay null, so getShareData returns null and
                // confirm only shows the prompt to choose a category.
                Toast.makeText(context, getResources().getString(R.string.queryMetaCategorysfailed) + exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取共享范围
     */
    public void getShareRange() {

        APIService.getShareRange(new APIRequestListener<List<ShareRangeEntity>>() {
            @Override
            public void onSuccessful(List<ShareRangeEntity> shareRangeEntities) {
                //倒序加入共享范围
                for (int i = shareRangeEntities.size() - 1; i >= 0; i--){
                    shareRanges.add(shareRangeEntities.get(i));
                }
                //第一个位置添加 统一供稿
                ShareRangeEntity shareRangeEntity = new ShareRangeEntity();
                shareRangeEntity.setmRangeName("统一供稿");
                //添加附加 其他共享
                ShareRangeEntity shareRangeEntity1 = new ShareRangeEntity();
                shareRangeEntity1.setmRangeName("其他共享");
                //将新new的两个元素分别添加到指定位置
                shareRanges.add(0, shareRangeEntity);
                // Inserting at size() appends, so 其他共享 always sits at index size()-1, which both
                // the range listener and the template listener rely on.
                shareRanges.add(shareRanges.size(), shareRangeEntity1);

                shareRangeAdapter = new SingletonSelectableAdapter<ShareRangeEntity>(shareRanges) {
                    @Override
                    public String getDisplayField(ShareRangeEntity shareRange) {
                        return shareRange.getmRangeName();
                    }
                };
                //默认当前范围为第一个 统一供稿
                currentShareRange = shareRangeEntity;
                shareRangeAdapter.setItemSelectChangedListener(new SingletonSelectableAdapter.OnItemSelectChangedListener() {
                    @Override
                    public void onItemSelectChanged(SingletonSelectableAdapter adapter, int position, Object object) {
                        currentShareRange = (ShareRangeEntity) object;
                        // When the selection came from the template listener, only
                        // currentShareRange is updated and the flag is cleared; otherwise the
                        // previous share objects are discarded.
                        if (isTemplate == false) {
                            chooseShareObjs.clear();
                            // Tapping the last entry (其他共享) opens the contact picker in
                            // multiple-choice mode; the chosen contacts arrive in onActivityResult
                            // under GETFORSHARE.
                            if (position == shareRanges.size() - 1){
                                //点击集合中最后一个的时候 出现选人页面 多选
                                Intent intent = new Intent(context,Activity_Message_contacts.class);
                                intent.putExtra("choose","multipleChoice");
                                intent.putExtra("isShare","true");
                                startActivityForResult(intent,GETFORSHARE);
                            }else {
                                // Any other range becomes a single share object built from its id
                                // and operation type. For the added 统一供稿 entry these are never
                                // set, but getShareData sends "[{}]" for it regardless.
                                ShareObjectEntity shareObjectEntity1 = new ShareObjectEntity();
                                shareObjectEntity1.setOPERIDS(currentShareRange.getmId());
                                shareObjectEntity1.setOPERTYPE(currentShareRange.getmOpertype());
                                chooseShareObjs.add(shareObjectEntity1);
                                //在shareRange选中时 要清除模板和模板的选中状态
                                if (shareTemAdapter !=null){
                                    shareTemAdapter.setSelection(-1);
                                }
                                if (ShareTemplateEntity != null){
                                    ShareTemplateEntity = null;
                                }
                            }
                        }else {
                            // Clears the flag so the next user tap on a range is handled normally.
                            isTemplate =false;
                        }

                    }
                });
                shareRangeRcv.setAdapter(shareRangeAdapter);

                // Ranges use a 4-column grid with 20 spacing, like the special categories and
                // templates.
                shareRangeRcv.setLayoutManager(new GridLayoutManager(context,4));
                shareRangeRcv.addItemDecoration(new GridSpaceItemDecoration(4, 20, true));
            }

            @Override
            public void onError(int resultCode, Exception exception) {
                Toast.makeText(context, getResources().getString(R.string.queryShareRangefailed) + exception.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 获取素材共享模板列表
     */
    public void getShareTamplates() {

        // On success, binds the template list to a single-select adapter that displays each
        // template's name.
        APIService.getShareTamplates(new APIRequestListener<List<ShareTemplateEntity>>() {
            @Override
            public void onSuccessful(List<ShareTemplateEntity> shareTemplateEntities) {
                shareTemplates = shareTemplateEntities;


                shareTemAdapter = new SingletonSelectableAdapter<ShareTemplateEntity>(shareTemplates) {

                    @Override
                    public String getDisplayField(ShareTemplateEntity shareTemplate) {
                        return shareTemplate.getmShareTemplateName();
                    }
                };
                /**
                 * 选中某个共享模板后 回调出来内容
                 */
                shareTemAdapter.setItemSelectChangedListener(new SingletonSelectableAdapter.OnItemSelectChangedListener() {
                    @Override
                    public void onItemSelectChanged(SingletonSelectableAdapter adapter, int position, Object object) {
                        ShareTemplateEntity = (ShareTemplateEntity) object;
                        // The flag must be set before setSelection so that, if the range listener
                        // fires for the 其他共享 position, it keeps the template and does not open the
                        // picker; without the range adapter, only the template is recorded.
                        if (shareRangeAdapter != null) {
                            isTemplate = true;
                            shareRangeAdapter.setSelection(shareRanges.size() -1);
                        }
                    }
                });
                shareTemplateRcv.setAdapter(shareTemAdapter);
                shareTemplateRcv.setLayoutManager(new GridLayoutManager(context,4));
                shareTemplateRcv.addItemDecoration(new GridSpaceItemDecoration(4, 20, true));
            }

            @Override
            public void onError(int resultCode, Exception exception) {
                Toast.makeText(context, getResources().getString(R.string.queryShareTemplatefailed) + exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_contacts_topBack:
                onBackPressed();
                break;
            case R.id.tv_allSelect://确定
                // getShareData may return null; share turns that into the prompt toast.
                share(getShareData());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选人返回
        if (requestCode == GETFORSHARE && data != null){
            // Chosen contacts take the place of a template, so the template's selection and value
            // are cleared first.
            if (shareTemAdapter != null){
                shareTemAdapter.setSelection(-1);
            }
            if (ShareTemplateEntity != null){
                ShareTemplateEntity = null;
            }
            //获取选择的联系人
            HashMap<String, Contacts> contacts = (HashMap<String, Contacts>)(data.getSerializableExtra("contacts"));
            chooseShareObjs.clear();
            //{"OPERIDS":"-11,-10,-12","OPERTYPE":"204"}
            for (String key : contacts.keySet()) {
                ShareObjectEntity shareObjectEntity = new ShareObjectEntity();
                shareObjectEntity.setOPERIDS(key);
                shareObjectEntity.setOPERTYPE("204");
                chooseShareObjs.add(shareObjectEntity);
            }
        }
    }

    /**
     * 素材共享
     */
    public void share(HashMap<String, String> params) {

        // A null map means no category was selected, the categories never loaded, or no range was
        // available without a template.
        if (params == null){
            Toast.makeText(context,"请选择稿件分类",Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty URL remains for shareCode values other than the two constants.
        String url = "";
        if (shareCode == CODE_PERSONAL) {
            url = "personalMyShare";
        } else if (shareCode == CODE_RECEIVED) {
            url = "receivedMyShare";
        }
        APIService.share(url, params, new APIRequestListener<ShareReturnEntity>() {
            @Override
            public void onSuccessful(ShareReturnEntity shareReturnEntity) {
                // Counts the per-draft reports whose isSuccess is "true"; only the partial-result
                // message uses this count.
                List<ShareReportEntity> reports = shareReturnEntity.getReports();
                int successNum = 0;
                for (int i = 0; i < reports.size(); i++) {
                    if (reports.get(i).getIsSuccess().equals("true")) {
                        successNum++;
                    }
                }
                // Full success returns RESULT_OK and closes the screen.
                if (shareReturnEntity.getIssuccess().equals("true")) {
                    Toast.makeText(context, "共享成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // With one report, its failure detail is shown and the screen stays open.
                    // Otherwise RESULT_OK is set without finishing and the counts are reported:
                    // for 3 drafts with 2 successes, the message reads 共享稿件3条,成功2条.
                    if (reports.size() == 1) {
                        Toast.makeText(context, "共享失败：" + reports.get(0).getDetail(), Toast.LENGTH_SHORT).show();
                    } else {
                        setResult(RESULT_OK);
                        Toast.makeText(context, "共享稿件" + draftEntities.size() + "条,成功" + successNum + "条", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(int resultCode, Exception exception) {
                Toast.makeText(context, getResources().getString(R.string.Sharefailed) + exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds shareToCats, ShareToObjs, ChnlDocIds and MetaDataIds. It returns null if the
     * categories have not loaded, no category is selected, or there is neither a template nor a
     * current range.
     */
    public HashMap<String, String> getShareData() {
        HashMap<String, String> params = new HashMap<>();

        if (metaCategorysAdapter == null) return null;
        List<MetaCategoryEntity> selections = (List<MetaCategoryEntity>) metaCategorysAdapter.getSelections();
        // The special adapter is created in the same callback as the normal one, so it is set once
        // the null check above has passed.
        List<MetaCategoryEntity> selections1 = spMetaCategorysAdapter.getSelections();

        for (int d = 0; d < selections1.size(); d ++){
            selections.add(selections1.get(d));
        }
        // Joins the selected category ids with commas and no trailing comma. For example, ids 3, 7
        // and 9 give "3,7,9".
        final String[] metaCaValue = {""};
        for (int j = 0; j < selections.size(); j++) {
            if (j < (selections.size() - 1)) {
                metaCaValue[0] += selections.get(j).getmMetacategoryId() + ",";
            } else {
                metaCaValue[0] += selections.get(j).getmMetacategoryId();
            }
        }
        // An empty string means nothing was selected, so sharing is refused.
        if (metaCaValue[0].equals("")) return null;
        params.put("shareToCats", metaCaValue[0]);

        // A chosen template wins over the range. Otherwise 统一供稿 sends "[{}]", and any other range
        // serializes chooseShareObjs with fastjson, which is an empty array if the picker returned
        // no contacts.
        if (ShareTemplateEntity != null) {
            ShareToObjs = ShareTemplateEntity.getmShareTemplateValue();
        } else {
            if (currentShareRange == null) return null;
            // 统一供稿   [{}]
            if (currentShareRange.getmRangeName().equals("统一供稿")){
                ShareToObjs = "[{}]";
            }else {//其他共享       {"OPERIDS":"-12,-10,-17","OPERTYPE":"204"}
                ShareToObjs = JSON.toJSONString(chooseShareObjs);
            }
        }

        params.put("ShareToObjs", ShareToObjs);
        final String[] chnldoc = {""};
        final String[] metadata = {""};
        // Builds both id lists in one pass in the same draft order. For example, two drafts give
        // "c1,c2" and "m1,m2".
        for (int i = 0; i < draftEntities.size(); i++) {
            if (i < draftEntities.size() - 1) {
                chnldoc[0] += draftEntities.get(i).getChnlDocId() + ",";
            } else {
                chnldoc[0] += draftEntities.get(i).getChnlDocId();
            }

            if (i < draftEntities.size() - 1) {
                metadata[0] += draftEntities.get(i).getMetaDataId() + ",";
            } else {
                metadata[0] += draftEntities.get(i).getMetaDataId();
            }
        }
//        ChnlDocIds	稿件ChnlDocId（多个之间用逗号隔开）
//        MetaDataIds	稿件MeatDataId（多个之间用逗号隔开）
        params.put("ChnlDocIds", chnldoc[0]);
        params.put("MetaDataIds", metadata[0]);
        return params;
    }



}
