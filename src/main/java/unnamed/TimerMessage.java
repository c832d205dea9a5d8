/*
 * Immutable key, title and content, set once in the constructor. TimerRecord extends it without
 * adding fields.
 */
package unnamed;

public class TimerMessage {

	private final String key;
	private final String title;
	private final String content;

	public TimerMessage(String key, String title, String content) {
		this.key = key;
		this.title = title;
		this.content = content;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
