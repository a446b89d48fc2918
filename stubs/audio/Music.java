/*
 * Stand-in for the 2D engine (see README): a piece of music. It keeps its state and plays nothing.
 */
package audio;

public class Music {
	private boolean playing, looping;

	public boolean isPlaying() {
		return playing;
	}

	public void play() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public void resume() {
		playing = true;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}
}
