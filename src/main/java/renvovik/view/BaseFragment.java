/*
 * Gives IM fragments a default key hook that declines every key, and requires each subclass to
 * name its title layout.
 */
package renvovik.view;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * IM页面Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 按键事件，由宿主Activity转交；返回 true 表示已处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 标题栏布局，没有标题栏返回 -1
     */
    public abstract int getTitleLayoutId();
}
