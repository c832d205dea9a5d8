/*
 * Stand-in for the game engine's PlatformProvider; the engine is not part of this project.
 */
package unnamed;

public class PlatformProvider {
	public PlatformProvider(android.app.Activity activity) {
	}
}
