package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntimeTask;

/**
 * Sends work to the Corona activity's Lua runtime or to its UI thread.
 */
public final class TPNTaskDispatcher
{
	public static void dispatchTask(CoronaRuntimeTask task)
	{
		CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(task);
	}

	public static void runOnUiThread(Runnable r)
	{
		CoronaEnvironment.getCoronaActivity().runOnUiThread(r);
	}
}
