// Stand-in for the Corona engine's activity: it makes the runtime and tells the listeners of its life.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

import com.naef.jnlua.LuaState;

/**
 * Listeners never hear onStarted or onSuspended here, unlike Corona, which reports runtime start
 * and suspension.
 */
public class CoronaActivity extends Activity {
	private CoronaRuntimeTaskDispatcher dispatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dispatcher = new CoronaRuntimeTaskDispatcher(new CoronaRuntime(new LuaState()));
		CoronaEnvironment.activity = this;
		for (CoronaRuntimeListener l : CoronaEnvironment.listeners) l.onLoaded(dispatcher.runtime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (CoronaRuntimeListener l : CoronaEnvironment.listeners) l.onResumed(dispatcher.runtime);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (CoronaRuntimeListener l : CoronaEnvironment.listeners) l.onExiting(dispatcher.runtime);
	}

	public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
		return dispatcher;
	}
}
