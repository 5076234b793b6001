// Stand-in for the AdMob SDK's Ad (no ad service here): what AdView and InterstitialAd are.
package com.google.ads;

public interface Ad {
}
