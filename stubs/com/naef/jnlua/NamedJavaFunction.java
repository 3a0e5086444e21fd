// Stand-in for JNLua's named Java function: Java code that Lua calls under a name.
package com.naef.jnlua;

public interface NamedJavaFunction {
	int invoke(LuaState luaState);
	String getName();
}
