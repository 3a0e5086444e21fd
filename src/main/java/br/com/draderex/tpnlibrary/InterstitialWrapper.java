/*
 * Relays interstitial ad events from an ad network to Lua, and exposes the network's show, cache
 * and readiness calls to Lua. The network adapter given to the constructor calls the notify
 * methods. Loaded events are dispatched as a Corona runtime task and routed to one of two
 * callbacks, while the other events go through each callback's dispatch. registerModule puts the
 * three network-backed functions and all five callback objects into one Lua module table.
 */
package br.com.draderex.tpnlibrary;

import android.content.SharedPreferences;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public final class InterstitialWrapper implements WrapperBase
{ 
	private CallbackFunction loadedCallback = new CallbackFunction("registerInterstitialLoadedCallback");
	private CallbackFunction loadedCrossCallback = new CallbackFunction("registerInterstitialLoadedCrossCallback");
	private CallbackFunction closedCallback = new CallbackFunction("registerInterstitialClosedCallback");
	private CallbackFunction invalidatedCallback = new CallbackFunction("registerInterstitialInvalidatedCallback");
	private CallbackFunction clickedCallback = new CallbackFunction("registerInterstitialClickedCallback");
	private TPNInterstitialNetwork network;
	
	public InterstitialWrapper(TPNInterstitialNetwork network)
	{
		this.network = network;
	}
    
	public void notifyInterstitialLoaded(final boolean success, final String screen)
	{
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask() 
		{
			@Override
			public void executeUsing(CoronaRuntime runtime) 
			{
				// A failed load passes null as the screen, but the routing below still uses the
				// original name. So a failed load for "CrossPromo" reaches the cross callback with
				// (false, null).
				String screenOrNull = screen;
				if( !success )
					screenOrNull = null;
				
				// Screens named "cross" go to the cross-promotion callback
				if( screen != null && screen.toLowerCase().contains("cross") )
					loadedCrossCallback.callFunction(runtime, success, screenOrNull);
				else
					loadedCallback.callFunction(runtime, success, screenOrNull);
			}
		});
	}
    
	public void notifyInterstitialLoaded(boolean success)
	{
		notifyInterstitialLoaded(success,null);
	}
    
	public void notifyInterstitialClosed()
	{
		closedCallback.dispatch();
	}
    
	public void notifyClicked()
	{
		clickedCallback.dispatch();

		// Clicks are also recorded in shared preferences under impressionClicked, and commit
		// writes them synchronously on the calling thread.
		SharedPreferences.Editor editor = new TPNPersistence().getEditor();
		editor.putBoolean("impressionClicked", true);
		editor.commit();
	}
    
	public void notifyInterstitialInvalidated()
	{
		notifyInterstitialInvalidated(null);
	}
    
	public void notifyInterstitialInvalidated(String impressionLocation)
	{
		invalidatedCallback.dispatch(impressionLocation);
	}

	private class ShowInterstitialFunction implements NamedJavaFunction
	{
		@Override
		public int invoke(LuaState L) 
		{
			// Lua receives no return values, and the network reads any arguments it needs from L.
			network.showInterstitial(L);
			return 0;
		}
		
		@Override
		public String getName() 
		{
			return "showInterstitial";
		}
	}
    
	private class CacheInterstitialFunction implements NamedJavaFunction
	{
		@Override
		public int invoke(LuaState L) 
		{
			network.cacheInterstitial(L);
			return 0;
		}
		
		@Override
		public String getName() 
		{
			return "cacheInterstitial";
		}
	}

	private class HasInterstitialReadyFunction implements NamedJavaFunction 
	{
		@Override
		public int invoke(LuaState L) 
		{
			// Pushes exactly one boolean and returns 1, the count of Lua results.
			L.pushBoolean(network.hasInterstitialReady(L));
			return 1;
		}
		
		@Override
		public String getName() 
		{
			return "hasInterstitialReady";
		}
	}
	
	@Override
	public void registerModule(String moduleName, LuaState luaState) 
	{
		NamedJavaFunction luaFunctions[] = {
				new ShowInterstitialFunction(),
				new CacheInterstitialFunction(),
				new HasInterstitialReadyFunction(),
				loadedCallback,
				loadedCrossCallback,
				closedCallback,
				clickedCallback,
				invalidatedCallback
		};
		
		// JNLua's register leaves the module table on the stack, so pop(1) restores the stack for
		// the caller.
		luaState.register(moduleName, luaFunctions);
		luaState.pop(1);
	}
}
