/*
 * Base for an ad network exposed to Lua as one global table. registerModule adds init, forwarded
 * to the subclass, and registrars for video started and ended handlers, then pops the table
 * register leaves. Each wrapper then adds its functions under the same module name, and the notify
 * methods queue the video handlers.
 */
package br.com.draderex.tpnlibrary;

import java.util.ArrayList;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * An ad network's Lua module: init, the video callbacks and the functions of its wrappers.
 */
public abstract class TPNAdNetwork
{
	protected ArrayList<WrapperBase> wrappers = new ArrayList<WrapperBase>();
	private CallbackFunction videoStartedCallback = new CallbackFunction("registerVideoStartedCallback");
	private CallbackFunction videoEndedCallback = new CallbackFunction("registerVideoEndedCallback");

	public TPNAdNetwork()
	{
		// Runs before subclass field initializers, so addWrappers cannot rely on subclass fields.
		addWrappers();
	}

	protected abstract void addWrappers();

	protected abstract void init(LuaState luaState);

	public abstract String getModuleName();

	public void registerModule(String moduleName, LuaState luaState)
	{
		NamedJavaFunction luaFunctions[] = {
				new NamedJavaFunction() {
					public int invoke(LuaState L) { init(L); return 0; }
					public String getName() { return "init"; }
				},
				videoStartedCallback,
				videoEndedCallback
		};
		
		luaState.register(moduleName, luaFunctions);
		luaState.pop(1);

		for( WrapperBase wrapper : wrappers )
			wrapper.registerModule(moduleName, luaState);
	}

	public void notifyVideoStarted()
	{
		videoStartedCallback.dispatch();
	}

	public void notifyVideoEnded()
	{
		videoEndedCallback.dispatch();
	}
}
