package com.quabenor.onesell.bean.myenum;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The status and order strings that the goods lists send to the server. */
public class GoodEnumsTest {

	@Test
	public void valueOfGivesTheServerStrings() {
		assertEquals("TO_LOTTERY", GoodStatusEnum.TO_LOTTERY.valueOf());
		assertEquals("IN_LOTTERY", GoodStatusEnum.IN_LOTTERY.valueOf());
		assertEquals("HAS_LOTTERY", GoodStatusEnum.HAS_LOTTERY.valueOf());
		assertEquals("PublishTime", GoodOrderEnum.PublishTime.valueOf());
		assertEquals("Focus", GoodOrderEnum.Focus.valueOf());
		assertEquals("Latest", GoodOrderEnum.Latest.valueOf());
	}
}
