/*
 * A network error that also carries a header string, which DownloadManager adds to its
 * download_exception analytics entry alongside the message.
 */
package com.velnelor.zhongkao.support.download;

import android.accounts.NetworkErrorException;

public class TotalInvalidException extends NetworkErrorException
{
    private String header;
    
	public TotalInvalidException(String message, String header)
	{
		super(message);
		this.header = header;
	}
	
	public String getHeader()
	{
	    return header;
	}
}
