/*
 * Stand-in for the 2D engine (see README): a sound effect. It keeps its state and plays nothing.
 */
package audio;

public class Sound {
	private int playCount;
	private boolean paused;

	public void play() {
		playCount++;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public int getPlayCount() {
		return playCount;
	}

	public boolean isPaused() {
		return paused;
	}
}
