/*
 * Stand-in for the 2D engine (see README): an item of a menu scene.
 */
package item;

public interface Item {
	int getId();
}
