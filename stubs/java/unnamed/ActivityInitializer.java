/*
 * Stand-in for the game engine's ActivityInitializer; the engine is not part of this project.
 */
package unnamed;

public class ActivityInitializer {
	public ActivityInitializer(android.app.Activity activity) {
	}
}
