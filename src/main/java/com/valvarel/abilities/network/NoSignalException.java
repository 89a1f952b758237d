/*
 * Checked exception that createClient throws when no network is available.
 */
package com.valvarel.abilities.network;

public class NoSignalException extends Exception {

	private static final long serialVersionUID = -6894801349606595468L;

	public NoSignalException(String detailMessage) {
		super(detailMessage);
	}
}
