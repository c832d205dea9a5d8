/*
 * Stand-in for the game engine's AccountConfig; the engine is not part of this project.
 */
package unnamed;

public class AccountConfig {
	public AccountConfig(int timeout, String accountUrl, String serviceUrl, String key) {
	}
}
