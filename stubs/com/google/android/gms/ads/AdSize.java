// Stand-in for Google's ad sizes (an ad service, not served here).
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
