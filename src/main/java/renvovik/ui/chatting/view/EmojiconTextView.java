/*
 * TextView subclass that adds no behaviour; its three constructors mirror TextView's so it can be
 * built in code or inflated from XML with attributes and a style.
 */
package renvovik.ui.chatting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示含表情文字的TextView（表情由系统字体绘制）
 */
public class EmojiconTextView extends TextView {
    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
