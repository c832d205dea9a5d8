/*
 * A type with no fields that payProps accepts together with the props being bought.
 */
package com.bridetra.platform.single.item;

public class DKCMMdoData {
}
