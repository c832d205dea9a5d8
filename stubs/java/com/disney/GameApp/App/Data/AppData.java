/*
 * Stand-in for the game engine's app data: only its billing registry, which keeps the billing
 * service that the game registers.
 */
package com.disney.GameApp.App.Data;

import unnamed.BillingService;

public class AppData {

	private final BillingRegistry billingRegistry = new BillingRegistry();

	public BillingRegistry getBillingRegistry() {
		return billingRegistry;
	}

	public static class BillingRegistry {
		private BillingService service;

		public void register(BillingService service) {
			this.service = service;
		}

		public BillingService get() {
			return service;
		}
	}
}
