/*
 * Methods a network implements for IncentivizedInterstitialWrapper's Lua functions, each handed
 * the calling Lua state.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

public interface TPNIncentivizedInterstitialNetwork
{
	public void showIncentivizedInterstitial(LuaState L);
	public void cacheIncentivizedInterstitial(LuaState L);
	public boolean hasIncentivizedInterstitialReady(LuaState L);
}
