/*
 * Reports network state through a ConnectivityManager held in a static field, which is filled by
 * the first instance built. getNetworkType maps the active network to a label, and for mobile
 * networks it uses the radio subtype. isConnected scans every network the system reports.
 */
package com.velnelor.zhongkao.support.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkMonitor {

	/**
	 * Shared by all instances; later constructors reuse the service taken from the first Context.
	 */
	static ConnectivityManager connectivityManager;

	public NetworkMonitor(Context context) {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}

	private String getSubtypeName(NetworkInfo info) {

		// Any subtype not listed falls through to "UNKNOWN".
		switch (info.getSubtype()) {

		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return "1xRTT";
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "CDMA";
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return "EDGE";
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return "EHRPD";
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return "EVDO0";
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return "EVDOA";
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return "EVDOB";
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return "GPRS";
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return "HSDPA";
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return "HSPA";
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "HSPAP";
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return "HSUPA";
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "IDEN";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "LTE";
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return "UMTS";
		}

		return "UNKNOWN";

	}
	
	public String getNetworkType() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		String networkType = "Disconnect";

		// Every non-null case returns inside the switch, so the final return is reached only when
		// there is no active network.
		if (info == null) {
		networkType = "Disconnect";
		} else {
		switch (info.getType()) {
		case ConnectivityManager.TYPE_BLUETOOTH:
			return "BLUETOOTH";
		case ConnectivityManager.TYPE_DUMMY:
			return "DUMMY";
		case ConnectivityManager.TYPE_ETHERNET:
			return "ETHERNET";
		case ConnectivityManager.TYPE_MOBILE:
		// All mobile variants report the radio subtype rather than a separate label.
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
			return getSubtypeName(info);
		case ConnectivityManager.TYPE_WIFI:
			return "WIFI";
		case ConnectivityManager.TYPE_WIMAX:
			return "WIMAX";
		default:
			return "OTHER";
		}

		}
		return networkType;
	}

	
	
	
	/**
	 * A network that is still CONNECTING also counts as connected. The method returns false when
	 * the system reports no networks.
	 */
	public Boolean isConnected() {//是否已连接可用网络
		boolean isNetwork = false;
		NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
		if (networkInfos != null) {
			for (int i = 0; i < networkInfos.length; i++) {
				if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED
						|| networkInfos[i].getState() == NetworkInfo.State.CONNECTING) {
					isNetwork = true;
					break;
				} 
			}
		}
		return isNetwork;
	}
}
