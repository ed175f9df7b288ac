/*
 * Single method taking a SourceHolder, a mode string and a Task.
 */
package com.solvelix.alphablitz;

interface LaunchWithCallback
{
	public
	void launchWith(SourceHolder sourceHolder, String mode, Task callback);
}
