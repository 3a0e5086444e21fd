// Stand-in for Chartboost's SDK, an ad service not rebuilt here: it logs each call and tells the
// delegate later. A cache fails before startWithAppId; a show uses up what is cached, and the back
// key closes it. getDelegate() lets a test play the viewer's acts.
package com.chartboost.sdk;

import static com.chartboost.sdk.Model.CBError.CBImpressionError.SESSION_NOT_STARTED;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.function.Consumer;

public final class Chartboost {
	private static ChartboostDelegate delegate;
	private static boolean started;
	private static final HashSet<String> cached = new HashSet<>();
	private static Consumer<ChartboostDelegate> dismiss;

	private static void log(String call) {
		Log.i("Chartboost", call);
	}

	/** Tells the delegate later, if there is one then. */
	private static void tell(Consumer<ChartboostDelegate> event) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (delegate != null) event.accept(delegate);
		});
	}

	private static void cache(String call, String location, Consumer<ChartboostDelegate> cachedEvent,
			Consumer<ChartboostDelegate> failedEvent) {
		log(call + " " + location);
		if (started) cached.add(location);
		tell(started ? cachedEvent : failedEvent);
	}

	/** Gives back whether the location was cached and is shown now. */
	private static boolean show(String call, String location, Consumer<ChartboostDelegate> dismissEvent) {
		// No shouldDisplay or didDisplay delegate call happens here, unlike Chartboost, which asks
		// shouldDisplayInterstitial before showing an interstitial.
		log(call + " " + location);
		if (!cached.remove(location)) return false;
		dismiss = dismissEvent;
		return true;
	}

	/**
	 * Returns nothing here, unlike Chartboost, whose onBackPressed returns whether it closed an
	 * impression.
	 */
	public static void onBackPressed() {
		log("onBackPressed");
		if (dismiss != null) tell(dismiss);
		dismiss = null;
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		log("startWithAppId " + appId + " " + appSignature);
		started = true;
	}

	public static void onDestroy(Activity activity) {
		log("onDestroy");
		started = false;
		cached.clear();
		dismiss = null;
		delegate = null;
	}

	public static void onCreate(Activity activity) { log("onCreate"); }
	public static void onStart(Activity activity) { log("onStart"); }
	public static void onResume(Activity activity) { log("onResume"); }
	public static void onStop(Activity activity) { log("onStop"); }
	public static void setDelegate(ChartboostDelegate chartboostDelegate) { delegate = chartboostDelegate; }
	public static ChartboostDelegate getDelegate() { return delegate; }
	/**
	 * These three settings are ignored here, unlike Chartboost, where they change how impressions
	 * show.
	 */
	public static void setShouldDisplayLoadingViewForMoreApps(boolean b) {}
	public static void setShouldPauseClickForConfirmation(boolean b) {}
	public static void setShouldHideSystemUI(boolean b) {}
	public static boolean hasInterstitial(String l) { return cached.contains(l); }
	public static boolean hasRewardedVideo(String l) { return cached.contains(l); }
	public static void cacheInterstitial(String l) { cache("cacheInterstitial", l, d -> d.didCacheInterstitial(l), d -> d.didFailToLoadInterstitial(l, SESSION_NOT_STARTED)); }
	public static void cacheRewardedVideo(String l) { cache("cacheRewardedVideo", l, d -> d.didCacheRewardedVideo(l), d -> d.didFailToLoadRewardedVideo(l, SESSION_NOT_STARTED)); }
	public static void cacheMoreApps(String l) { cache("cacheMoreApps", l, d -> d.didCacheMoreApps(l), d -> d.didFailToLoadMoreApps(l, SESSION_NOT_STARTED)); }
	public static void showInterstitial(String l) { show("showInterstitial", l, d -> d.didDismissInterstitial(l)); }
	public static void showMoreApps(String l) { show("showMoreApps", l, d -> d.didDismissMoreApps(l)); }

	public static void showRewardedVideo(String l) {
		if (show("showRewardedVideo", l, d -> d.didDismissRewardedVideo(l))) tell(d -> d.willDisplayVideo(l));
	}
}
