/*
 * Connects a more-games network to Lua: registerModule adds showMoreGames and
 * enableMoreGamesCache, which forward the calling Lua state to the network and return nothing,
 * plus two CallbackFunctions through which Lua registers failed and closed handlers. The notify
 * methods queue those handlers, with no arguments, as Corona runtime tasks.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Turns more games events into Lua callbacks and exposes show and cache to Lua.
 */
public final class MoreGamesWrapper implements WrapperBase
{
	private CallbackFunction failedCallback = new CallbackFunction("registerMoreGamesFailedCallback");
	private CallbackFunction closedCallback = new CallbackFunction("registerMoreGamesClosedCallback");
	private TPNMoreGamesNetwork network;

	public MoreGamesWrapper(TPNMoreGamesNetwork network)
	{
		this.network = network;
	}

	public void notifyMoreGamesFailed()
	{
		failedCallback.dispatch();
	}

	public void notifyMoreGamesClosed()
	{
		closedCallback.dispatch();
	}

	@Override
	public void registerModule(String moduleName, LuaState luaState) 
	{
		NamedJavaFunction luaFunctions[] = {
				new NamedJavaFunction() {
					public int invoke(LuaState L) { network.showMoreGames(L); return 0; }
					public String getName() { return "showMoreGames"; }
				},
				new NamedJavaFunction() {
					public int invoke(LuaState L) { network.enableMoreGamesCache(L); return 0; }
					public String getName() { return "enableMoreGamesCache"; }
				},
				failedCallback,
				closedCallback
		};
		
		// Writes into the same global table as the network and its other wrappers, since
		// TPNAdNetwork passes all of them one moduleName.
		luaState.register(moduleName, luaFunctions);
		luaState.pop(1);
	}
}
