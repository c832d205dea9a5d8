/*
 * Stand-in for the carrier billing service behind payProps and queryOrderStatus, which cannot be
 * had here: nothing is ever paid, so every purchase and every order answers unpaid.
 */
package billing;

import com.bridetra.platform.single.item.GamePropsInfo;

public class CarrierBilling {

	public static boolean pay(GamePropsInfo props) {
		return false;
	}

	public static boolean isPaid(String orderId) {
		return false;
	}
}
