/*
 * Interstitial show, cache and ready check, each given the calling Lua state.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

public interface TPNInterstitialNetwork
{
	public void showInterstitial(LuaState L);
	public void cacheInterstitial(LuaState L);
	public boolean hasInterstitialReady(LuaState L);
}
