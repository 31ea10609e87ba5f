/*
 * An InputFilter that strips surrogate characters and several emoji-related BMP ranges from typed
 * or pasted text.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Emoji表情过滤器：去掉输入中的代理对字符（emoji 等）和常见的符号类表情字符。
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null until the first removed character, so input with nothing to strip allocates
        // nothing and is accepted unchanged.
        StringBuilder builder = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isEmoji(c)) {
                if (builder == null) {
                    builder = new StringBuilder(end - start);
                    // Copies the kept prefix before the first removed char; for example, source
                    // "ab☀c" puts "ab" here, then "c" is appended, so "abc" is returned.
                    builder.append(source, start, i);
                }
            } else if (builder != null) {
                builder.append(c);
            }
        }
        // null 表示原样接受
        return builder == null ? null : builder.toString();
    }

    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)   // 杂项符号、装饰符号
                || (c >= 0xFE00 && c <= 0xFE0F)   // 变体选择符
                || c == 0x200D || c == 0x20E3;    // 连接符、组合键帽
    }
}
