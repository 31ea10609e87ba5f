/*
 * A generic reminder record parsed from JSON, whose TYPES string decides which specific reminder
 * entity it becomes. toSpecificRemindBriefEntity copies the common title, user, time and content
 * values plus the fields relevant to that type into a RemindRecordBriefEntity,
 * RemindTaskBriefEntity or RemindInformationBriefEntity. It gives the generic parent, child and
 * draft ids type-specific roles along the way.
 */
package com.calbedor.mobileediting.Entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class RemindUniversalEntity extends BaseRemindEntity {

    /**
     * Type names compared against mTypeName by exact string match in the switch, so an incoming
     * TYPES value must equal one of these character for character.
     */
    public static final String TYPE_TASK = "TASK";
    public static final String TYPE_VOICE = "VOICE";
    public static final String TYPE_CLUE = "CLUE";
    public static final String TYPE_APPPUSH = "APPPUSH";
    public static final String TYPE_INFORMATION = "INFORMATION";
    public static final String TYPE_BROADCAST = "BOARDCAST";

    // 任务状态
    public static final int TASK_STATUS_READ = 1;
    /**
     * Status codes for mTaskStatus; these are the same values as RemindTaskBriefEntity's STATUS
     * constants, so they are copied across unchanged.
     */
    public static final int TASK_STATUS_UNREAD = 2;
    public static final int TASK_STATUS_ACCEPTED = 3;
    // 是否已读
    public static final int READ_STATUS_NO = 0;
    public static final int READ_STATUS_YES = 1;
    // 优先级
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_URGENT = 1;

    // 类型名称
    private String mTypeName = null;
    // 任务状态
    private int mTaskStatus = 2;
    // 优先级
    private int mPriority = 0;
    // 是否已读
    private int mReadStatus = 0;
    // 子ID，任务为userid
    private String mChildId = null;
    // 父ID，任务为任务id
    private String mParentId = null;
    // 草稿id
    private String mDraftId = null;
    // 起止时间
    private Date mStartTime = null;
    private Date mEndTime = null;
    // 任务地址
    private Address mTaskAddress = null;
    // 文档类型
    private int mDocType = 0;
    // 站点类型
    private int mSiteType = 0;

    public String getTypeName() {
        return mTypeName;
    }

    @JSONField(name = "TYPES")
    public void setTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    public int getTaskStatus() {
        return mTaskStatus;
    }

    @JSONField(name = "TASKSTATUS")
    public void setTaskStatus(int mTaskStatus) {
        this.mTaskStatus = mTaskStatus;
    }

    public int getPriority() {
        return mPriority;
    }

    @JSONField(name = "ISURGENT")
    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public int getReadStatus() {
        return mReadStatus;
    }

    @JSONField(name = "ISREAD")
    public void setReadStatus(int mReadStatus) {
        this.mReadStatus = mReadStatus;
    }

    public String getChildId() {
        return mChildId;
    }

    @JSONField(name = "CHILDID")
    public void setChildId(String mChildId) {
        this.mChildId = mChildId;
    }

    public String getParentId() {
        return mParentId;
    }

    @JSONField(name = "PARENTID")
    public void setParentId(String mParentId) {
        this.mParentId = mParentId;
    }

    public String getDraftId() {
        return mDraftId;
    }

    @JSONField(name = "IDS")
    public void setDraftId(String mDraftId) {
        this.mDraftId = mDraftId;
    }

    public Date getStartTime() {
        return mStartTime;
    }

    @JSONField(name = "STARTTIME", format = "yyyy-MM-dd HH:mm:ss")
    public void setStartTime(Date mStartTime) {
        this.mStartTime = mStartTime;
    }

    public Date getEndTime() {
        return mEndTime;
    }

    @JSONField(name = "ENDTIME", format = "yyyy-MM-dd HH:mm:ss")
    public void setEndTime(Date mEndTime) {
        this.mEndTime = mEndTime;
    }

    public Address getTaskAddress() {
        return mTaskAddress;
    }

    @JSONField(name = "ADDRESS")
    public void setTaskAddress(Address mTaskAddress) {
        this.mTaskAddress = mTaskAddress;
    }

    public int getDocType() {
        return mDocType;
    }

    @JSONField(name = "TASKSTATUS")
    public void setDocType(int mDocType) {
        this.mDocType = mDocType;
    }

    public int getSiteType() {
        return mSiteType;
    }

    /**
     * The DOCKIND key fills mSiteType, which only the APPPUSH conversion passes on.
     */
    @JSONField(name = "DOCKIND")
    public void setSiteType(int mSiteType) {
        this.mSiteType = mSiteType;
    }

    // 转化为具体类型的Entity
    public BaseRemindEntity toSpecificRemindBriefEntity() {
        // A null or empty type name returns null before the switch is reached.
        if (TextUtils.isEmpty(mTypeName)) {
            return null;
        }
        BaseRemindEntity specificEntity = null;
        switch (mTypeName) {
            // APPPUSH becomes a record entity: the draft id becomes its object id, the parent id
            // its push record id, and the document and site types are copied.
            case TYPE_APPPUSH:
                specificEntity = new RemindRecordBriefEntity();
                ((RemindRecordBriefEntity)specificEntity).setTitle(getTitle());
                ((RemindRecordBriefEntity)specificEntity).setCUser(getCUser());
                ((RemindRecordBriefEntity)specificEntity).setCTime(getCTime());
                ((RemindRecordBriefEntity)specificEntity).setContent(getContent());
                ((RemindRecordBriefEntity)specificEntity).setObjectId(getDraftId());
                ((RemindRecordBriefEntity)specificEntity).setReadStatus(getReadStatus());
                ((RemindRecordBriefEntity)specificEntity).setAppPushRecordId(getParentId());
                ((RemindRecordBriefEntity)specificEntity).setDocType(getDocType());
                ((RemindRecordBriefEntity)specificEntity).setSiteType(getSiteType());
                break;
            // TASK and VOICE share one branch and differ only in task type; for example, "TASK"
            // gives 2 and "VOICE" gives 3. The read status is not copied here, so the result keeps
            // its default of 1.
            case TYPE_TASK:
            case TYPE_VOICE:
                specificEntity = new RemindTaskBriefEntity();
                ((RemindTaskBriefEntity)specificEntity).setTitle(getTitle());
                ((RemindTaskBriefEntity)specificEntity).setCUser(getCUser());
                ((RemindTaskBriefEntity)specificEntity).setCTime(getCTime());
                ((RemindTaskBriefEntity)specificEntity).setContent(getContent());
                ((RemindTaskBriefEntity)specificEntity).setTaskStatus(getTaskStatus());
                ((RemindTaskBriefEntity)specificEntity).setTaskId(getParentId());
                ((RemindTaskBriefEntity)specificEntity).setTaskStartTime(getStartTime());
                ((RemindTaskBriefEntity)specificEntity).setTaskEndTime(getEndTime());
                ((RemindTaskBriefEntity)specificEntity).setTaskUserId(getChildId());
                ((RemindTaskBriefEntity)specificEntity).setTaskAddress(getTaskAddress());
                ((RemindTaskBriefEntity)specificEntity).setTaskType((getTypeName().equals(TYPE_TASK) ? RemindTaskBriefEntity.TASK_TYPE_TASK : RemindTaskBriefEntity.TASK_TYPE_VOICE));
                break;
            // Inside this case the type name is always CLUE, so the ternary always gives
            // TASK_TYPE_CLUE, 1; the start and end times and the address are not copied.
            case TYPE_CLUE:
                specificEntity = new RemindTaskBriefEntity();
                ((RemindTaskBriefEntity)specificEntity).setTitle(getTitle());
                ((RemindTaskBriefEntity)specificEntity).setCUser(getCUser());
                ((RemindTaskBriefEntity)specificEntity).setCTime(getCTime());
                ((RemindTaskBriefEntity)specificEntity).setContent(getContent());
                ((RemindTaskBriefEntity)specificEntity).setReadStatus(getReadStatus());
                ((RemindTaskBriefEntity)specificEntity).setTaskId(getParentId());
                ((RemindTaskBriefEntity)specificEntity).setTaskUserId(getChildId());
                ((RemindTaskBriefEntity)specificEntity).setTaskType((getTypeName().equals(TYPE_CLUE) ? RemindTaskBriefEntity.TASK_TYPE_CLUE : RemindTaskBriefEntity.TASK_TYPE_BROADCAST));
                break;
            // INFORMATION and BOARDCAST both become an information entity whose id is the parent
            // id.
            case TYPE_INFORMATION:
            case TYPE_BROADCAST:
                specificEntity = new RemindInformationBriefEntity();
                ((RemindInformationBriefEntity)specificEntity).setTitle(getTitle());
                ((RemindInformationBriefEntity)specificEntity).setCUser(getCUser());
                ((RemindInformationBriefEntity)specificEntity).setCTime(getCTime());
                ((RemindInformationBriefEntity)specificEntity).setContent(getContent());
                ((RemindInformationBriefEntity)specificEntity).setReadStatus(getReadStatus());
                ((RemindInformationBriefEntity)specificEntity).setInformationId(getParentId());
                break;
        }
        // Null when the type name matched no case, since the switch has no default branch.
        return specificEntity;
    }
}
