/*
 * Keeps one shared instance that shows a progress dialog with a fixed title and the given message,
 * and dismisses it on close.
 */
package com.jalbebex.happyfamily.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
	private static DialogUtil _instance; 
	private ProgressDialog dialog = null;
	static Context context1;
	public static  DialogUtil getInstance(){
		if(_instance == null){
			_instance = new DialogUtil();
		}
		return _instance;
	}

	/**
	 * Each call replaces the stored dialog, so close only dismisses the last one shown here.
	 */
	public void show(Context c,String message){
		dialog = new ProgressDialog(c);
		dialog.setTitle("提示");
		dialog.setMessage(message);
		dialog.show();
	}
	
	public void close(){
		if(dialog != null){
		   dialog.dismiss();
		}
	}
}
