/*
 * Stand-in for the game engine's LaunchConfig; the engine is not part of this project.
 */
package unnamed;

public class LaunchConfig {
}
