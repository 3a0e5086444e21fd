/*
 * Connects an incentivized interstitial network to Lua both ways. registerModule adds show, cache
 * and ready-check functions that forward the calling Lua state to the network. It also adds three
 * CallbackFunctions through which Lua registers its loaded, closed and clicked handlers. The
 * network then calls the notify methods, and each queues the kept handler as a Corona runtime task
 * with the flag it is given; a handler Lua never registered is skipped.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Turns rewarded video events into Lua callbacks and exposes show, cache and ready checks to Lua.
 */
public final class IncentivizedInterstitialWrapper implements WrapperBase
{
	private CallbackFunction loadedCallback = new CallbackFunction("registerIncentivizedInterstitialLoadedCallback");
	private CallbackFunction closedCallback = new CallbackFunction("registerIncentivizedInterstitialClosedCallback");
	private CallbackFunction clickedCallback = new CallbackFunction("registerIncentivizedInterstitialClickedCallback");
	private TPNIncentivizedInterstitialNetwork network;

	public IncentivizedInterstitialWrapper(TPNIncentivizedInterstitialNetwork network)
	{
		this.network = network;
	}

	public void notifyLoaded(boolean success)
	{
		loadedCallback.dispatch(success);
	}

	public void notifyClosed(boolean rewarded)
	{
		closedCallback.dispatch(rewarded);
	}

	public void notifyClicked()
	{
		clickedCallback.dispatch();
	}

	@Override
	public void registerModule(String moduleName, LuaState luaState) 
	{
		NamedJavaFunction luaFunctions[] = {
				new NamedJavaFunction() {
					public int invoke(LuaState L) { network.showIncentivizedInterstitial(L); return 0; }
					public String getName() { return "showIncentivizedInterstitial"; }
				},
				new NamedJavaFunction() {
					public int invoke(LuaState L) { network.cacheIncentivizedInterstitial(L); return 0; }
					public String getName() { return "cacheIncentivizedInterstitial"; }
				},
				new NamedJavaFunction() {
					// Returns 1 so Lua gets the pushed boolean; the other two entries return 0 and
					// give Lua nothing.
					public int invoke(LuaState L) { L.pushBoolean(network.hasIncentivizedInterstitialReady(L)); return 1; }
					public String getName() { return "hasIncentivizedInterstitialReady"; }
				},
				loadedCallback,
				closedCallback,
				clickedCallback
		};
		
		luaState.register(moduleName, luaFunctions);
		luaState.pop(1);
	}
}
