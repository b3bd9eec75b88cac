/*
 * Singleton that stores strings as files named by key under a directory looked up from AppConfig.
 * Creating the instance starts a background sweep that deletes old files. read enforces a per-call
 * age limit, write overwrites and delete removes; ApiRequest uses these to cache responses.
 */
package com.velnelor.zhongkao.support.http;

import android.util.Log;

import com.velnelor.zhongkao.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileCache {
	
	private static FileCache instance = null;
	
	private File cacheDir;
	
	private FileCache(){
		cacheDir=new File(AppConfig.getInstance().lookup("gPathCache"));
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				cleanExpired();
			}
		}).start();
		
	}
	
	/**
	 * Synchronized, so concurrent callers get a single instance and a single cleanup thread.
	 */
	public static synchronized FileCache getInstance() {
	    if(instance == null) {
	       instance = new FileCache();
	    }
	    return instance;
	}
	
    /**
     * The key is used directly as the file name inside cacheDir.
     */
    public File getFile(String url){
        File f = new File(cacheDir, url);
        return f;
    }
    
    public String read(String key, long expires){
    	File f = getFile(key);
    	
    	String result = null;
    	
    	if(f != null && f.exists() && f.isFile()){
    		long delta = System.currentTimeMillis() - f.lastModified();
    		
    		// expires is in seconds, and a negative value disables the age check. With expires
    		// 7200, a file three hours old gives 10800, which is not below 7200, so read returns
    		// null.
    		if(expires < 0 || (delta / 1000) < expires){
   	            try {
   	            	byte[] buff = new byte[1024];
   	                FileInputStream fis = new FileInputStream(f);
   	                try {
   	                
   	                // collect all bytes first so multi-byte characters are not split between chunks
   	                ByteArrayOutputStream bos = new ByteArrayOutputStream();
   	                
   	                int read = 0;
   	                
   	                while ((read = fis.read(buff)) != -1){
   	                	bos.write(buff, 0, read);
   	                }
   	                
   	                // Decodes with the platform default charset, the same charset write uses with
   	                // getBytes.
   	                result = new String(bos.toByteArray());
   	                } finally {
   	                	fis.close();
   	                }
   	                
   	            } catch (Exception e) {
   	                e.printStackTrace();
   	            }
    		}
    	}
    	
    	return result;
    }
    
    public void write(String key, String content){
        if(!cacheDir.exists()){
        	// mkdir creates only the last directory level.
        	cacheDir.mkdir();
        }
        
        File f = getFile(key);
        
        try {
            // false truncates any existing file rather than appending.
            FileOutputStream fos = new FileOutputStream(f, false);
            try {
                fos.write(content.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void cleanExpired(){
    	long distance = 1036800000L;
    	
    	long now = System.currentTimeMillis();
    	
        File[] files = cacheDir.listFiles();

        if(files != null){
        	for(File file : files){
        		// The difference is made absolute, so files dated in the future are also removed
        		// once they are far enough from now.
        		long delta = file.lastModified() - now;
        		if(delta < 0){
        			delta = -delta;
        		}
        		
        		if(delta > distance){
        			Log.w("FileCache", "delete:" + file.getAbsolutePath());
        			file.delete();
        		}
        	}
        }
    }
    
    public void delete(String key){
        File f = new File(cacheDir, key);
        
        if(f != null){
        	f.delete();
        }
    }
}
