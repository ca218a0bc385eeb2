/*
 * Supplies a fixed log message text that is produced only when this function is invoked.
 */
package com.valvara.internal.moneyin.estimates.estimate

private object FetchEstimateFormReadyLog : () -> String {

	override fun invoke(): String {
		return "calling onFormReady()"
	}
}
