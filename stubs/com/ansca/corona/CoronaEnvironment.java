// Stand-in for the Corona engine's environment: the current activity and the runtime listeners.
package com.ansca.corona;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CoronaEnvironment {
	static CoronaActivity activity;
	// A listener may remove itself while it is told
	static final List<CoronaRuntimeListener> listeners = new CopyOnWriteArrayList<>();

	public static CoronaActivity getCoronaActivity() {
		return activity;
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		listeners.add(listener);
	}

	public static void removeRuntimeListener(CoronaRuntimeListener listener) {
		listeners.remove(listener);
	}
}
