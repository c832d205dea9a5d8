/*
 * Stand-in for the game engine's BillingHelper; the engine is not part of this project.
 */
package unnamed;

public class BillingHelper implements BillingService {
}
