// Stand-in for the AdMob SDK's AdRequest (no ad service here): a request carries nothing.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NETWORK_ERROR
	}

	// no ad service can be reached: every load fails, told to the listener if one is set
	static void fail(Ad ad, AdListener listener) {
		if (listener != null) {
			listener.onFailedToReceiveAd(ad, ErrorCode.NETWORK_ERROR);
		}
	}
}
