// Stand-in for the Corona engine's runtime task: work that runs on the Lua thread.
package com.ansca.corona;

public interface CoronaRuntimeTask {
	void executeUsing(CoronaRuntime runtime);
}
