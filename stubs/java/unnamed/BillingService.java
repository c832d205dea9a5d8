/*
 * Stand-in for the game engine's billing service type; the engine is not part of this project.
 */
package unnamed;

public interface BillingService {
}
