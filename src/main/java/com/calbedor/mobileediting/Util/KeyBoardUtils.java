/*
 * Static helpers that show or hide the soft keyboard for an EditText through the system
 * InputMethodManager.
 */
package com.calbedor.mobileediting.Util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

	
	/** 
	 * 动态显示软键盘 
	 *  
	 *  @param paramEditText 要显示软键盘的输入框
	 *  @param paramContext
	 */  
	public static void openKeybord(EditText paramEditText,
			Context paramContext) {  
		InputMethodManager imm = (InputMethodManager) paramContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard for this field with SHOW_FORCED; the toggle below runs right after
		// it.
		imm.showSoftInput(paramEditText, InputMethodManager.SHOW_FORCED);
		// 显示或者隐藏输入法  
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); 
	}
	
	/** 
	 * 动态隐藏软键盘 
	 *  @param paramEditText 输入框
	 *  @param paramContext
	 */  
	public static void closeKeybord(EditText paramEditText, Context paramContext) {
	  
	    InputMethodManager imm = (InputMethodManager)paramContext.getSystemService(Context.INPUT_METHOD_SERVICE);   
	      // Hiding is keyed on the field's window token; flags 0 add no extra hide conditions.
	      imm.hideSoftInputFromWindow(paramEditText.getWindowToken(), 0);
	}  
}
