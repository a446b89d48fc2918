/*
 * Stand-in for the 2D engine (see README): the resolution policy that lets the game's view fill the
 * screen; touches are scaled from the view's size to the camera's.
 */
package engine;

public class FillResolutionPolicy {
}
