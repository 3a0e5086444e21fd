package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

/**
 * A wrapper registers its own Lua functions into the network's module table.
 */
public interface WrapperBase
{
	public void registerModule(String moduleName, LuaState luaState);
}
