/*
 * A task reminder summary that fastjson fills from uppercase JSON keys through the annotated
 * setters, and that Android passes between components as a Parcelable. The Parcel constructor
 * reads the superclass state first, then this class's fields in exactly the order writeToParcel
 * writes them, so the two methods must always be changed together. CREATOR rebuilds instances
 * through that constructor.
 */
package com.calbedor.mobileediting.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class RemindTaskBriefEntity extends BaseRemindEntity {
    /**
     * Task type codes stored in mTaskType; RemindUniversalEntity maps the CLUE, TASK and VOICE
     * type names onto codes 1, 2 and 3.
     */
    public static final int TASK_TYPE_CLUE = 1;
    public static final int TASK_TYPE_TASK = 2;
    public static final int TASK_TYPE_VOICE = 3;
    public static final int TASK_TYPE_BROADCAST = 4;
    /**
     * Task status codes for mTaskStatus, separate from the 0/1 read flag below.
     */
    public static final int STATUS_READ = 1;
    public static final int STATUS_UNREAD = 2;
    public static final int STATUS_ACCEPTED = 3;
    public static final int READ_STATUS_NO = 0;
    public static final int READ_STATUS_YES = 1;
    /**
     * Priority codes filled from the ISURGENT key: 0 is normal, 1 is urgent.
     */
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_URGENT = 1;
    // 任务类型
    private int mTaskType = 0;
    // 任务ID
    private String mTaskId = null;
    /**
     * User id of the task; RemindUniversalEntity copies its generic child id into this.
     */
    private String mTaskUserId = null;
    // 任务开始时间
    private Date mTaskStartTime = null;
    // 任务截至时间
    private  Date mTaskEndTime = null;
    // 任务状态
    private int mTaskStatus = 0;
    // 是否已读
    private int mReadStatus = 1;
    // 任务地址
    private Address mTaskAddress = null;
    // 优先级
    private int mPriority = 0;

    // 构造函数
    public RemindTaskBriefEntity() {
    }

    // Parcel构造函数
    RemindTaskBriefEntity(Parcel in) {
        // Superclass fields must be read first because writeToParcel writes them first; any change
        // in order would shift every later read onto the wrong value.
        super(in);
        mTaskType = in.readInt();
        mTaskId = in.readString();
        mTaskUserId = in.readString();
        // Dates travel through Java serialization; a null date written by writeSerializable reads
        // back as null.
        mTaskStartTime = (Date) in.readSerializable();
        mTaskEndTime = (Date) in.readSerializable();
        mTaskStatus = in.readInt();
        mReadStatus = in.readInt();
        // The Address class loader is needed so the nested Parcelable's class can be resolved
        // while unparcelling.
        mTaskAddress = in.readParcelable(Address.class.getClassLoader());
        mPriority = in.readInt();
    }

    public int getTaskType() {
        return mTaskType;
    }

    /**
     * fastjson binds the JSON key TASKTYPE to this setter regardless of the Java property name.
     */
    @JSONField(name = "TASKTYPE")
    public void setTaskType(int mTaskType) {
        this.mTaskType = mTaskType;
    }

    public String getTaskId() {
        return mTaskId;
    }

    @JSONField(name = "TASKID")
    public void setTaskId(String mTaskId) {
        this.mTaskId = mTaskId;
    }

    public String getTaskUserId() {
        return mTaskUserId;
    }

    @JSONField(name = "TASKUSERID")
    public void setTaskUserId(String mTaskUserId) {
        this.mTaskUserId = mTaskUserId;
    }

    public Date getTaskStartTime() {
        return mTaskStartTime;
    }

    /**
     * Incoming text must match the pattern year-month-day hour:minute:second on a 24-hour clock,
     * or the date will not parse.
     */
    @JSONField(name = "TASKSTARTTIME", format = "yyyy-MM-dd HH:mm:ss")
    public void setTaskStartTime(Date mTaskStartTime) {
        this.mTaskStartTime = mTaskStartTime;
    }

    public Date getTaskEndTime() {
        return mTaskEndTime;
    }

    @JSONField(name = "TASKENDTIME", format = "yyyy-MM-dd HH:mm:ss")
    public void setTaskEndTime(Date mTaskEndTime) {
        this.mTaskEndTime = mTaskEndTime;
    }

    public int getTaskStatus() {
        return mTaskStatus;
    }

    @JSONField(name = "TASKSTATUS")
    public void setTaskStatus(int mTaskStatus) {
        this.mTaskStatus = mTaskStatus;
    }

    public int getReadStatus() {
        return mReadStatus;
    }

    /**
     * If ISREAD is absent the field keeps its default of 1, which equals READ_STATUS_YES.
     */
    @JSONField(name = "ISREAD")
    public void setReadStatus(int mReadStatus) {
        this.mReadStatus = mReadStatus;
    }

    public Address getTaskAddress() {
        return mTaskAddress;
    }

    @JSONField(name = "TASKADDRESS")
    public void setTaskAddress(Address mTaskAddress) {
        this.mTaskAddress = mTaskAddress;
    }

    public int getPriority() {
        return mPriority;
    }

    @JSONField(name = "ISURGENT")
    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mTaskType);
        dest.writeString(mTaskId);
        dest.writeString(mTaskUserId);
        dest.writeSerializable(mTaskStartTime);
        dest.writeSerializable(mTaskEndTime);
        dest.writeInt(mTaskStatus);
        dest.writeInt(mReadStatus);
        // Flag 0 writes the nested Address with no special handling; a null address is written as
        // null and read back as null.
        dest.writeParcelable(mTaskAddress, 0);
        dest.writeInt(mPriority);
    }

    // 创建一个静态的CREATOR, 并实现其中的两个接口方法
    public static final Parcelable.Creator<RemindTaskBriefEntity> CREATOR =
            new Parcelable.Creator<RemindTaskBriefEntity>() {
                // 定义如何打包和解包
                @Override
                public RemindTaskBriefEntity createFromParcel(Parcel in) {
                    // Delegates to the package-private Parcel constructor, which reads fields in
                    // the order writeToParcel wrote them.
                    return new RemindTaskBriefEntity(in);
                }

                @Override
                public RemindTaskBriefEntity[] newArray(int size) {
                    // Returns an array of nulls of the requested size, as Parcelable.Creator
                    // requires.
                    return new RemindTaskBriefEntity[size];
                }
            };
}
