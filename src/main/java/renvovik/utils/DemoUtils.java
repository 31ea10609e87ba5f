/*
 * Formats group ids for display: only one leading lowercase g is dropped, and null passes through.
 */
package renvovik.utils;

/**
 * 群组等显示工具
 */
public class DemoUtils {
    /** 去掉群组id的前缀"g"，例如 g80001 显示为 80001 */
    public static String getGroupShortId(String groupId) {
        if (groupId != null && groupId.startsWith("g")) {
            return groupId.substring(1);
        }
        return groupId;
    }
}
