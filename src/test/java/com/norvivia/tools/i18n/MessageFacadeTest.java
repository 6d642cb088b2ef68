/*
 * Checks that MessageFacade.getMessage01 yields null; nothing else of MessageFacade is exercised.
 */
package com.norvivia.tools.i18n;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MessageFacadeTest {

	@Test
	public void handsTextSourcesNullThrough() {
		assertNull(MessageFacade.getMessage01());
	}
}
