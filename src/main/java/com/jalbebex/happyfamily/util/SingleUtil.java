/*
 * Process-wide holder for one URL string: the lazily made single instance keeps whatever setUrl
 * last stored, and getUrl returns null until then.
 */
package com.jalbebex.happyfamily.util;

public class SingleUtil {
	private static SingleUtil _instance;
    private String _urlString;
	
    private SingleUtil(){}
    
    public  static SingleUtil getInstance(){
    	if(_instance == null){
    		_instance = new SingleUtil();
    	}
    	return _instance;
    }
    
    public void setUrl(String url){
    	_urlString = url;
    }
    
    public String getUrl(){
    	return _urlString;
    }
}
