/*
 * One null-safe emptiness check; whitespace-only strings count as non-empty.
 */
package renvovik.utils;

/**
 * 字符串工具
 */
public class TextUtil {
    /** null 或空串 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
