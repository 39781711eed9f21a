/*
 * Callback that receives an int identifying the screen after a switch.
 */
package Gn.Xmbd.Common;

public interface OnScreenSwitchListener {
	void onScreenSwitched(int screen);
}
