// Stand-in for Chartboost's SDK (an ad service, not rebuilt here): the events that an app is told of.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * An interface here, so implementers must define every method, unlike Chartboost, where it is an
 * abstract class with defaults.
 */
public interface ChartboostDelegate {
	boolean shouldRequestInterstitial(String location);
	boolean shouldDisplayInterstitial(String location);
	void didCacheInterstitial(String location);
	void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);
	void didDisplayInterstitial(String location);
	void didDismissInterstitial(String location);
	void didClickInterstitial(String location);
	boolean shouldRequestMoreApps(String location);
	boolean shouldDisplayMoreApps(String location);
	void didCacheMoreApps(String location);
	void didFailToLoadMoreApps(String location, CBError.CBImpressionError error);
	void didDisplayMoreApps(String location);
	void didDismissMoreApps(String location);
	void didCacheRewardedVideo(String location);
	void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error);
	void willDisplayVideo(String location);
	void didCompleteRewardedVideo(String location, int reward);
	void didDismissRewardedVideo(String location);
	void didClickRewardedVideo(String location);
	void didFailToRecordClick(String uri, CBError.CBClickError error);
}
