// Stand-in for the Yuntongxun (容联云通讯) IM SDK's ECMessageBody: in process, no network.
package com.yuntongxun.ecsdk;

/** 消息体基类 */
public abstract class ECMessageBody {
}
