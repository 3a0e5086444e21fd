// Stand-in for JNLua's LuaState, Corona's Lua binding: a JNLua-like stack over LuaJ, which runs the Lua.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	public static final int REGISTRYINDEX = -10000;
	private final Globals globals = JsePlatform.standardGlobals();
	/**
	 * Lua code cannot reach this registry, unlike Lua's, which debug.getregistry returns.
	 */
	private final LuaTable registry = new LuaTable();
	// The stack of the Java function that Lua calls now, or of the caller outside Lua
	private ArrayList<LuaValue> stack = new ArrayList<>();

	private LuaValue get(int index) {
		int i = index > 0 ? index - 1 : stack.size() + index;
		return index == REGISTRYINDEX ? registry : i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
	}

	private LuaValue[] popValues(int count) {
		List<LuaValue> top = stack.subList(stack.size() - count, stack.size());
		LuaValue[] values = top.toArray(new LuaValue[count]);
		top.clear();
		return values;
	}

	/** Adds the functions to the global table of that name and leaves it on the stack. */
	public void register(String moduleName, NamedJavaFunction[] functions) {
		LuaValue module = globals.get(moduleName);
		if (module.isnil()) globals.set(moduleName, module = new LuaTable());
		for (NamedJavaFunction function : functions)
			module.set(function.getName(), new VarArgFunction() {
				public Varargs invoke(Varargs args) {
					ArrayList<LuaValue> caller = stack;
					stack = new ArrayList<>();
					for (int i = 1; i <= args.narg(); i++) stack.add(args.arg(i));
					try {
						return LuaValue.varargsOf(popValues(function.invoke(LuaState.this)));
					} finally {
						stack = caller;
					}
				}
			});
		stack.add(module);
	}

	public void pop(int count) { popValues(count); }
	public String checkString(int index) { return get(index).checkjstring(); }
	public void pushBoolean(boolean b) { stack.add(LuaValue.valueOf(b)); }
	public void pushJavaObject(Object object) { stack.add(CoerceJavaToLua.coerce(object)); }
	public void pushValue(int index) { stack.add(get(index)); }
	public void rawGet(int index, int key) { stack.add(get(index).rawget(key)); }
	public void load(String chunk, String chunkName) { stack.add(globals.load(chunk, chunkName)); }

	public int ref(int index) {
		LuaValue table = get(index);
		// A nil value still takes a key here and is not stored, unlike Lua's luaL_ref, which
		// returns REFNIL for nil without storing it.
		int key = table.length() + 1;
		table.set(key, popValues(1)[0]);
		return key;
	}

	public void call(int argCount, int returnCount) {
		LuaValue[] args = popValues(argCount);
		Varargs results = popValues(1)[0].invoke(args);
		for (int i = 1; i <= returnCount; i++) stack.add(results.arg(i));
	}
}
