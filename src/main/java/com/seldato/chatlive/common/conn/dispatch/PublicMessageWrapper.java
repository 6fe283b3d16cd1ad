/*
 * Carries one PublicMessage under its own event type; PublicMessageDispatcher posts it for
 * show_dialog_status.
 */
package com.seldato.chatlive.common.conn.dispatch;

import com.seldato.chatlive.common.conn.message.PublicMessage;

public class PublicMessageWrapper {
	public PublicMessage publicMessage;

	public PublicMessageWrapper(PublicMessage publicMessage) {
		this.publicMessage = publicMessage;
	}
}
