package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * A Lua function, named by its register name, that keeps the Lua function it is given.
 */
public class CallbackFunction implements NamedJavaFunction
{
	private String name;
	// Key of the kept function in the Lua registry, 0 before a call replaces it
	private int ref = 0;

	public CallbackFunction(String name)
	{
		this.name = name;
	}

	@Override
	public int invoke(LuaState L)
	{
		L.pushValue(1);
		ref = L.ref(LuaState.REGISTRYINDEX);
		return 0;
	}

	@Override
	public String getName()
	{
		return name;
	}

	public void callFunction(CoronaRuntime runtime, Object... args)
	{
		if( ref == 0 )
			return;

		LuaState L = runtime.getLuaState();
		L.rawGet(LuaState.REGISTRYINDEX, ref);
		for( Object arg : args )
			L.pushJavaObject(arg);

		L.call(args.length, 0);
	}

	// Calls the kept function later, as a Corona runtime task
	public void dispatch(final Object... args)
	{
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask() 
		{
			@Override
			public void executeUsing(CoronaRuntime runtime) 
			{
				callFunction(runtime, args);
			}
		});
	}
}
