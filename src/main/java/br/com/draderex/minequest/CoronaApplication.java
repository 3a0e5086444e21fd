/*
 * Hooks the library into Corona: the app adds itself as a runtime listener, and each time a
 * runtime loads it builds a new TPNChartboost and registers that module under its own name in the
 * runtime's Lua state; the other lifecycle events do nothing.
 */
package br.com.draderex.minequest;

import android.app.Application;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;

import br.com.draderex.tpnlibrary.TPNChartboost;

/**
 * The game's start: registers the TPNChartboost Lua module whenever Corona's runtime loads.
 */
public class CoronaApplication extends Application implements CoronaRuntimeListener
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		CoronaEnvironment.addRuntimeListener(this);
	}

	@Override
	public void onLoaded(CoronaRuntime runtime) 
	{
		TPNChartboost chartboost = new TPNChartboost();
		chartboost.registerModule(chartboost.getModuleName(), runtime.getLuaState());
	}

	public void onStarted(CoronaRuntime runtime) {}
	public void onSuspended(CoronaRuntime runtime) {}
	public void onResumed(CoronaRuntime runtime) {}
	public void onExiting(CoronaRuntime runtime) {}
}
