// Stand-in for the Kiip rewards SDK's me.kiip.sdk.KiipFragment (the fragment that shows reward
// popups); the SDK can't be had here.
package me.kiip.sdk;

import android.app.Fragment;

/** A headless fragment that shows reward popups over its activity. */
public class KiipFragment extends Fragment
{
	/** Shows the reward popup; the stand-in never hands one out, so nothing shows. */
	public void showPoptart(Poptart poptart)
	{
	}
}
