/*
 * Stand-in for the 2D engine (see README): the heads-up layer the camera shows over every scene.
 */
package hud;

import scene.Scene;

public class HudLayer extends Scene {
}
