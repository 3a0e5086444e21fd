/*
 * Methods MoreGamesWrapper forwards its two Lua functions to.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

public interface TPNMoreGamesNetwork
{
	public void showMoreGames(LuaState L);
	public void enableMoreGamesCache(LuaState L);
}
