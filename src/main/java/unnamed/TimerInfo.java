/*
 * Mutable holder for a timer's key, title and content. Each field stays null until its setter is
 * called.
 */
package unnamed;

public class TimerInfo {

	private String key;
	private String title;
	private String content;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
