/*
 * Stand-in for the 2D engine (see README): an entity showing a line of text in a font. Its size
 * follows the font's measure of the text.
 */
package text;

import analytics.AnalyticsTracker;
import event.Event;
import font.Font;

public class Text extends Event {
	private final Font font;
	private String text;

	public Text(float x, float y, Font font, String text, AnalyticsTracker buffers) {
		this(x, y, font, text, new TextOptions(align.Alignment.LEFT), buffers);
	}

	public Text(float x, float y, Font font, String text, TextOptions options, AnalyticsTracker buffers) {
		super(x, y);
		this.font = font;
		setText(text);
	}

	public void setText(String text) {
		this.text = text;
		this.width = font.measure(text);
		this.height = font.getLineHeight();
	}

	public String getText() {
		return text;
	}
}
