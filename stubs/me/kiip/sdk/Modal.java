// Stand-in for the Kiip rewards SDK's me.kiip.sdk.Modal (a reward's modal view, with its
// VideoListener interface); the SDK can't be had here.
package me.kiip.sdk;

/** The modal view of a reward. */
public class Modal
{
	/** Receives the start and stop of a reward video. */
	public interface VideoListener
	{
		void onVideoWillPlay();

		void onVideoStopped();
	}

	/** Sets the listener of the modal's video (not kept: no reward video ever plays). */
	public void setVideoListener(VideoListener listener)
	{
	}
}
