/*
 * Extends the task summary with the task's log entries, filled from the PLANTASKLOGS key; every
 * other field comes from RemindTaskBriefEntity.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RemindTaskDetailEntity extends RemindTaskBriefEntity {
    // 任务日志列表
    private List<TaskLogEntity> mTaskLogPagerList = null;

    public List<TaskLogEntity> getTaskLogPagerList() {
        return mTaskLogPagerList;
    }

    /**
     * The annotation ties the key to this setter even though its name differs from the getter's.
     */
    @JSONField(name = "PLANTASKLOGS")
    public void setTaskLogPager(List<TaskLogEntity> mTaskLogPagerList) {
        this.mTaskLogPagerList = mTaskLogPagerList;
    }
}
