package com.calbedor.mobileediting.View.Fragment;

import java.util.Observable;
import java.util.Observer;

/**
 * 审签列表 Fragment 基类，支持多选状态通知。
 */
public abstract class Fragment_Shenqian extends BaseFragment {

    /** Multiple select observable. */
    public final MultipleSelectObservable mMultiSelectObservable = new MultipleSelectObservable();

    /**
     * Add multiple select observer.
     * @param observer The observer.
     */
    public void addMultipleSelectObserver(Observer observer){
        // Observers receive a Boolean on every multi-select change: true when the checkboxes are
        // shown, false when hidden.
        mMultiSelectObservable.addObserver(observer);
    }

    class MultipleSelectObservable extends Observable{
        public void notifyMultipleSelectChanged(boolean expand){
            // Observable.notifyObservers does nothing unless the changed flag is set first. The
            // flag is set even if the state did not actually change.
            setChanged();
            notifyObservers(expand);
        }
    }

    /**
     * Refresh the search result.
     * @param keyword The keyword to search.
     */
    public abstract void refreshDraftListForSearch(String keyword);

    /**
     * On enter search mode.
     */
    public abstract void enterSearchMode();

    /**
     * On exit search mode.
     */
    public abstract void quitSearchMode();
}
