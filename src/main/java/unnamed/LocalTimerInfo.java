package unnamed;

/**
 * A local timer of the push library: the notification it shows for a package at triggerTime
 * (ms since the epoch). An active timer that is overdue still fires; an inactive one is dropped.
 */
public class LocalTimerInfo {

	private final String packageName;
	private final String title;
	private final String content;
	private final String extra;
	private final long triggerTime;
	private final boolean active;

	public LocalTimerInfo(String packageName, String title, String content, String extra,
			long triggerTime, boolean active) {
		this.packageName = packageName;
		this.title = title;
		this.content = content;
		this.extra = extra;
		this.triggerTime = triggerTime;
		this.active = active;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getExtra() {
		return extra;
	}

	public long getTriggerTime() {
		return triggerTime;
	}

	public boolean isActive() {
		return active;
	}
}
