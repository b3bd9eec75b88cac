/*
 * Signals when the download notification is shown and when it is removed.
 */
package com.velnelor.zhongkao.support.download.notification;

public interface NotifyCallback
{
	public void onShown();
	
	public void onDismissed();
}
