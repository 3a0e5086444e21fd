// Stand-in for Chartboost's SDK (an ad service, not rebuilt here): the errors the delegate is told of.
package com.chartboost.sdk.Model;

public final class CBError {
	public enum CBImpressionError { SESSION_NOT_STARTED }

	public enum CBClickError {}
}
