package unnamed;

/**
 * A stored timer record; it carries the same key, title and content as a timer message.
 */
public class TimerRecord extends TimerMessage {

	public TimerRecord(String key, String title, String content) {
		super(key, title, content);
	}
}
