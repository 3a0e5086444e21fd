/*
 * Bridges the Chartboost SDK to Lua through three wrappers that the base class registers as Lua
 * modules. Lua calls init with an app id and signature, which starts the SDK on the UI thread and
 * then sets inited. Cache requests made before that are queued and flushed under the same lock.
 * The delegate turns SDK events into wrapper notifications, using giveReward and
 * shouldNotifyVideoEnded to carry state from the display and completion events to the dismiss
 * event. A runtime listener forwards resume and exit to Chartboost.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;

public class TPNChartboost extends TPNAdNetwork implements
		TPNInterstitialNetwork, TPNIncentivizedInterstitialNetwork,
		TPNMoreGamesNetwork 
{
	/**
	 * Created once by init and cleared on exit, so a later init registers a fresh listener.
	 */
	private CoronaRuntimeEventHandler coronaRuntimeEventHandler;
	private boolean inited = false;
	private InterstitialWrapper interstitialWrapper;
	private MoreGamesWrapper moreGamesWrapper;
	private IncentivizedInterstitialWrapper incentivizedInterstitialWrapper;
	/**
	 * Set by didCompleteRewardedVideo and consumed on dismiss, so a video closed before completion
	 * reports false.
	 */
	private boolean giveReward = false;
	/**
	 * Set only when willDisplayVideo fires and reset after every dismiss, so each started video
	 * gets at most one ended notification.
	 */
	private boolean shouldNotifyVideoEnded = false;

	private ChartboostDelegate delegate = new ChartboostDelegate() 
	{

		// Returning true lets the SDK request and display every location without filtering.
		@Override
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			// The SDK location becomes the screen name, which the wrapper uses to pick the cross
			// or regular callback.
			interstitialWrapper.notifyInterstitialLoaded(true,location);
		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			interstitialWrapper.notifyInterstitialLoaded(false,location);
		}

		@Override
		public void didDismissInterstitial(String location) {
			// Lua gets the closed event before the video-ended notification.
			interstitialWrapper.notifyInterstitialClosed();
			if( shouldNotifyVideoEnded )
				notifyVideoEnded();
			
			shouldNotifyVideoEnded = false;
		}

		@Override
		public void didClickInterstitial(String location) {
			interstitialWrapper.notifyClicked();
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location,
				CBError.CBImpressionError error) {
			// Only failure and dismissal of more-apps reach Lua, and the cache and display events
			// below are ignored.
			moreGamesWrapper.notifyMoreGamesFailed();
		}

		@Override
		public void didCacheMoreApps(String location) {
		}

		@Override
		public void didDismissMoreApps(String location) {
			moreGamesWrapper.notifyMoreGamesClosed();
		}

		@Override
		public void didDisplayInterstitial(String location) {
		}

		@Override
		public void didDisplayMoreApps(String location) {
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			incentivizedInterstitialWrapper.notifyLoaded(true);
		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
			incentivizedInterstitialWrapper.notifyLoaded(false);
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			// Trace: willDisplayVideo sets the flag, completion sets giveReward, and dismiss sends
			// closed(true) then ended, then resets both flags.
			incentivizedInterstitialWrapper.notifyClosed(giveReward);
			giveReward = false;
			if( shouldNotifyVideoEnded )
				notifyVideoEnded();
			
			shouldNotifyVideoEnded = false;
		}

		@Override
		public void didClickRewardedVideo(String location) {
			incentivizedInterstitialWrapper.notifyClicked();
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			giveReward = true;
		}

		@Override
		public void willDisplayVideo(String location) 
		{
			// notifyVideoStarted and notifyVideoEnded are inherited from the base class.
			notifyVideoStarted();
			shouldNotifyVideoEnded = true;
		}

		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
		}
	};

	@Override
	protected void addWrappers() 
	{
		// Each field is assigned inside add, so the delegate notifies the same instances the base
		// class registers. Delegate events need these fields to be non-null.
		wrappers.add(moreGamesWrapper = new MoreGamesWrapper(this));
		wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
		wrappers.add(incentivizedInterstitialWrapper = new IncentivizedInterstitialWrapper(this));
	}

	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {
		@Override
		public void onLoaded(CoronaRuntime runtime) {
		}

		@Override
		public void onStarted(CoronaRuntime runtime) {
		}

		@Override
		public void onResumed(CoronaRuntime runtime) {
			// Chartboost.onResume is posted to the activity's UI thread rather than run on the
			// runtime's thread.
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
				public void run() {
					Chartboost.onResume(CoronaEnvironment
							.getCoronaActivity());
				}
			});
		}

		@Override
		public void onSuspended(CoronaRuntime runtime) {
		}

		@Override
		public void onExiting(CoronaRuntime runtime) {
			// On exit the SDK is stopped and destroyed for the activity, and the handler
			// unregisters itself.
			Activity corona = CoronaEnvironment.getCoronaActivity();
			Chartboost.onStop(corona);
			Chartboost.onDestroy(corona);
			CoronaEnvironment.removeRuntimeListener(this);
			coronaRuntimeEventHandler = null;
		}
	}

	private class BackKeyPressedFunction implements NamedJavaFunction 
	{
		@Override
		public int invoke(LuaState L) {
			// Lets Lua forward the back key to Chartboost, and returns no Lua results.
			Chartboost.onBackPressed();
			return 0;
		}

		@Override
		public String getName() 
		{
			return "backKeyPressed";
		}
	}

	@Override
	public void registerModule(String moduleName, LuaState luaState) 
	{
		// Registers the base functions first, then adds backKeyPressed to the same module table
		// and pops the table that register pushed.
		super.registerModule(moduleName, luaState);
		NamedJavaFunction luaFunctions[] = { new BackKeyPressedFunction() };
		luaState.register(moduleName, luaFunctions);
		luaState.pop(1);
	}

	@Override
	protected void init(LuaState luaState) 
	{
		// checkString raises a Lua error when argument 1 or 2 is missing or not a string.
		final String appId = luaState.checkString(1);
		final String appSig = luaState.checkString(2);
		
		// This guard keeps repeated init calls from adding a second runtime listener.
		if (coronaRuntimeEventHandler == null) {
			coronaRuntimeEventHandler = new CoronaRuntimeEventHandler();
			CoronaEnvironment.addRuntimeListener(coronaRuntimeEventHandler);
		}
		
		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Activity ac = CoronaEnvironment.getCoronaActivity();
				// The SDK is started and given its delegate before the onCreate and onStart
				// lifecycle calls.
				Chartboost.startWithAppId(ac, appId, appSig);
				Chartboost.setDelegate(delegate);
				Chartboost.onCreate(ac);
				Chartboost.onStart(ac);
				
				Chartboost.setShouldDisplayLoadingViewForMoreApps(true);
				Chartboost.setShouldPauseClickForConfirmation(false) ;
				Chartboost.setShouldHideSystemUI(false);
				
				// Setting inited and flushing the queue share the lock with runAfterInit. A
				// request therefore either sees inited and posts itself, or is queued before the
				// flush, so none is lost. Queued runnables run directly because this block is
				// already on the UI thread.
				synchronized (TPNChartboost.this) {
					inited = true;
				
					// Run the requests queued before the SDK was started
					for( Runnable r : queuedRunnables )
						r.run();
				
					queuedRunnables.clear();
				}
			}
		});
	}

	@Override
	public String getModuleName() 
	{
		return "TPNChartboost";
	}

	@Override
	public void showMoreGames(LuaState L) {
		TPNTaskDispatcher.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Uses the fixed location "MoreApps", and unlike cache requests it is not deferred
				// until init.
				Chartboost.showMoreApps("MoreApps");
			}
		});
	}

	@Override
	public void enableMoreGamesCache(LuaState L) {
		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
				Chartboost.cacheMoreApps("MoreApps");
			}
		});
	}
	
	@Override
	public void cacheIncentivizedInterstitial(LuaState L) {
		runAfterInit(
			new Runnable() {
				@Override
				public void run() {
					Chartboost.cacheRewardedVideo("RewardedVideo");
				}
			}
		);
	}
	
	@Override
	public void showIncentivizedInterstitial(LuaState L) {
		// Runs on the Lua caller's thread, with no dispatcher and no init check.
		Chartboost.showRewardedVideo("RewardedVideo");
	}
	
	@Override
	public boolean hasIncentivizedInterstitialReady(LuaState L) {
		// inited is checked first, so this returns false without querying the SDK before init.
		return inited && Chartboost.hasRewardedVideo("RewardedVideo");
	}

	@Override
	public void showInterstitial(LuaState L) 
	{
		final String screen = L.checkString(1);
		
		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			
			@Override
			public void run() 
			{	
				// When nothing is cached for the screen, Lua still gets a closed event, so its
				// flow continues as if the ad had been shown and dismissed.
				if( Chartboost.hasInterstitial(screen) )
					Chartboost.showInterstitial(screen);
				else
					interstitialWrapper.notifyInterstitialClosed();
			}
		});
	}

	@Override
	public void cacheInterstitial(LuaState L) {
		// The screen is read from L now, because the deferred runnable may run after this Lua call
		// returns.
		final String screen = L.checkString(1);
		
		runAfterInit(new Runnable() {
			
			@Override
			public void run() {
				Chartboost.cacheInterstitial(screen);
			}
		});
	}

	@Override
	public boolean hasInterstitialReady(LuaState L) 
	{
		final String screen = L.checkString(1);
		
		return Chartboost.hasInterstitial(screen);
	}
	
	/**
	 * Holds requests made before init, and is touched only while holding this object's lock.
	 */
	private ArrayList<Runnable> queuedRunnables = new ArrayList<Runnable>();
	
	/**
	 * Example: cacheInterstitial("Level") before init is queued here, then runs on the UI thread
	 * when init flushes the queue.
	 */
	private synchronized void runAfterInit(Runnable r)
	{
		if( inited )
			TPNTaskDispatcher.runOnUiThread(r);
		else
			queuedRunnables.add(r);
	}
}
