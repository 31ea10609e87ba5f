/*
 * Turns relative image paths into absolute ones by replacing every ".." with Constants.SERVER.
 */
package com.calbedor.mobileediting.Util;

import com.calbedor.mobileediting.Constants;

import android.text.TextUtils;

public class ImgPathUitl {

	/**
	 * 图片地址相对路径转换成绝对地址
	 */
	public static final String changeImgPath(String path){
		if(TextUtils.isEmpty(path)){
			return "";
		}
		return path.replace("..",Constants.SERVER);
	}
	
}
