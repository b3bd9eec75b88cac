/*
 * Turns a download URL into a flat file name and checks whether that file already exists non-empty
 * in the internal, old or external download directory, in that order.
 */
package com.velnelor.zhongkao.support.download;

import android.text.TextUtils;

import com.velnelor.zhongkao.config.AppConfig;

import java.io.File;

public class DownloadUtil
{
	//若已下载返回true
	public static boolean isDownloaded(String url)
	{
		if(!TextUtils.isEmpty(url))
		{
			File fileInternal = new File(getCandidatePaths(url)[0]);
			File fileOld = new File(getCandidatePaths(url)[1]);
			File fileExti = new File(getCandidatePaths(url)[2]);
			if(fileInternal.exists())
			{
				if(fileInternal.length()>0)
				{
					return true;
				}
				else
				{
					fileInternal.delete();
				}
			}
			if(fileOld.exists())
			{
				if(fileOld.length()>0)
				{
					return true;
				}
				else
				{
					fileOld.delete();
				}
			}
			//上面两个里没有，才去判断是否在外置被下载过
			if(fileExti.exists())
			{
				if(fileExti.length()>0)
				{
					return true;
				}
				else
				{
					fileExti.delete();
				}
			}
		}
		return false;
	}
	
	//返回三个候补路径
	public static String[] getCandidatePaths(String url)
	{		
		String fileName = toFileName(url);
		File internalFile = new File((String) AppConfig.getInstance().lookup("gPathInternalDownload"),fileName);
		File oldFile = new File((String) AppConfig.getInstance().lookup("gPathOldDownload"),fileName);
		File externalFile = new File((String) AppConfig.getInstance().lookup("gPathSDcardDownload"),fileName);
		String[] candidatePaths = {internalFile.getAbsolutePath(),oldFile.getAbsolutePath(),externalFile.getAbsolutePath()};
		return candidatePaths;
	}
	
	public static String toFileName(String url)
	{
		if(url.indexOf("http://")!=-1)
		{
			url = url.replace("http://","");
		}
		if(url.indexOf("https://")!=-1)
		{
			url = url.replace("https://","");
		}
		url = url.substring(url.indexOf("/")+1);
		String[] urlArray = url.split("/");
		StringBuffer filename= new StringBuffer();
		if(urlArray!=null&&urlArray.length>0)
		{
			for(int i=0;i<urlArray.length;i++)
			{
				if(i==urlArray.length-1)
				{
					filename.append(urlArray[i]);
				}
				else
				{
					filename.append(urlArray[i]).append("_");
				}
			}
		}	
		return filename.toString();
	}

}
