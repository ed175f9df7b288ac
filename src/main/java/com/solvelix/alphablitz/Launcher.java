/*
 * Single method taking a SpriteFrames anchor, a type string and a Task.
 */
package com.solvelix.alphablitz;

interface Launcher
{
	public
	void launch(SpriteFrames anchor, String type, Task completion_handler);
}
