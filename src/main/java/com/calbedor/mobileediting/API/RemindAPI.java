package com.calbedor.mobileediting.API;

/**
 * No method returns data, so results can reach the caller only through the listener passed last.
 * Paging and sort values are strings, so callers format numbers themselves, e.g. "1" and "20".
 */
public interface RemindAPI {


    /**
     * Messages are selected by both employee ID and application ID.
     */
    public boolean queryAllMessageByApp(String employeeID, String appId, APIRequestListener listener);

    /**
     * This takes only the message ID, with no employee ID, unlike the other calls.
     */
    public boolean read(String messageID, APIRequestListener listener);


    /**
     * <p>Title: queryPlanTasks</p>
     * @param employeeID        用户ID
     * @param planID            任务计划ID
     * @param status            任务计划状态
     * @param index             分页索引
     * @param count             分页大小
     * @param sortType          排序方式
     * @param listener          网络请求监听
     */
    public boolean queryPlanTasks(String employeeID, String planID, String status, String index, String count, String sortType, APIRequestListener  listener);


    /**
     * <p>Title: queryRecords</p>
     * @param employeeID        用户ID
     * @param userID            用户ID
     * @param planId            任务计划ID
     * @param listener          网络请求监听
     */
    public boolean queryRecords(String employeeID, String userID, String planId, APIRequestListener  listener);


    /**
     * <p>Title: getPlanTask</p>
     * @param employeeID        用户ID
     * @param taskId            任务ID
     * @param listener          网络请求监听
     */
    public boolean getPlanTask(String employeeID, String taskId, APIRequestListener listener);


    /**
     * <p>Title: queryPlanInformations</p>
     * @param employeeId        用户ID
     * @param subject           计划名称
     * @param status            状态
     * @param beginTime         开始时间
     * @param endTime           结束时间
     * @param page              页码
     * @param perPage           页大小
     * @param sortType          排序方式
     * @param listener          网络请求监听
     */
    public boolean queryPlanInformations(
            final String employeeId, final String subject,
            final String status, final String beginTime,
            final String endTime, final String page,
            final String perPage, final String sortType,
            final APIRequestListener listener);


    /**
     * <p>Title: getPlanInformation</p>
     * @param planId        计划ID
     * @param listener      网络请求监听
     */
    public boolean getPlanInformation(final String planId, final APIRequestListener listener);


    /**
     * <p>Title: acceptPlanTask</p>
     * @param employeeId    用户ID
     * @param taskId        任务ID
     * @param listener      网络请求监听
     */
    public boolean acceptPlanTask(final String employeeId, final String taskId,
                                  final APIRequestListener listener);


    /**
     *
     * <p>Title: queryUserMaterialsByUser</p>
     * <p>Description: 获取用户素材</p>
     * @param employeeId        用户ID
     * @param listener          网络请求监听
     */
    public boolean queryUserMaterialsByUser(final String employeeId, final APIRequestListener listener);


    /**
     *
     * <p>Title: saveMaterial</p>
     * <p>Description: 保存素材  </p>
     */
    public boolean saveMaterial(final String employeeId, final String planId, final String taskId,
                                final String content, final String memo,
                                final APIRequestListener listener);

}
