/*
 * Feeds raw JSON bodies straight into GJAsyncHttpResponseHandler.onSuccess and reads what reaches
 * its LoadDatahandler, with no network involved. The first test covers the date forms the parser
 * accepts: a local "yyyy-MM-dd HH:mm:ss" string, epoch milliseconds and an ISO instant in UTC. It
 * also checks that an empty date string becomes null. The second test covers a refused answer and
 * three bodies that must end in onFailure.
 */
package com.quabenor.onesell.inteface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbGoods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** How a server answer, with its times, becomes the Response that the screens read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GJAsyncHttpResponseHandlerTest {

	/**
	 * TypeToken keeps the full generic type, which a class literal would erase, so the list
	 * elements come out as TbGoods.
	 */
	private static final Type GOODS = new TypeToken<Response<List<TbGoods>>>() {}.getType();

	/** The Response handed to onSuccess, or null when the handler went to onFailure. */
	private static Response answer(Type type, String body) {
		// A one-element array serves as a writable holder that the anonymous handler can set; it
		// stays null if onFailure runs.
		final Response[] got = new Response[1];
		// The handler is called directly and synchronously with status 200 and no headers, so got
		// is filled before the return.
		new GJAsyncHttpResponseHandler(null, false, type, new LoadDatahandler() {
			@Override
			public void onSuccess(Response result) {
				got[0] = result;
			}

			@Override
			public void onFailure() {
			}
		}).onSuccess(200, null, body.getBytes(StandardCharsets.UTF_8));
		return got[0];
	}

	@Test
	public void goodsWithTheirTimesAreParsed() {
		Response<List<TbGoods>> r = answer(GOODS, "{\"isSuccess\":true,\"message\":\"ok\",\"data\":[{\"id\":7,"
				+ "\"status\":\"IN_LOTTERY\",\"publishEndTime\":\"2015-06-01 12:30:00\",\"publishStartTime\":1433136600000,"
				+ "\"lottery\":{\"numint\":\"868270449\",\"createTime\":\"2015-06-01T05:30:00Z\"},"
				+ "\"owner\":{\"id\":3,\"birthday\":\"\"}}]}");
		assertTrue(r.getIsSuccess());
		assertEquals("ok", r.getMessage());
		TbGoods goods = r.getData().get(0);
		assertEquals(Long.valueOf(7), goods.getId());
		// local time, 24-hour clock
		assertEquals(new GregorianCalendar(2015, Calendar.JUNE, 1, 12, 30).getTimeInMillis(),
				goods.getPublishEndTime().getTime());
		// Epoch milliseconds are taken as they are: 1433136600000 is 1433136600 s, 05:30 UTC on
		// the same day as the lottery time below.
		assertEquals(1433136600000L, goods.getPublishStartTime().getTime());
		assertEquals(Instant.parse("2015-06-01T05:30:00Z").toEpochMilli(), goods.getLottery().getCreateTime().getTime());
		// An empty birthday string is read as null, not as an error.
		assertNull(goods.getOwner().getBirthday());
		// Dates also parse when the payload itself is a Date, not only as fields inside beans.
		Response<Date> noon = answer(new TypeToken<Response<Date>>() {}.getType(), "{\"isSuccess\":true,\"data\":\"2015-06-01 12:30:00\"}");
		assertEquals(new GregorianCalendar(2015, Calendar.JUNE, 1, 12, 30).getTime(), noon.getData());
	}

	@Test
	public void refusalsKeepTheMessageAndUnreadableAnswersFail() {
		Response refused = answer(Response.class, "{\"isSuccess\":false,\"message\":\"请先登录\"}");
		assertFalse(refused.getIsSuccess());
		assertEquals("请先登录", refused.getMessage());
		// An unreadable date fails the whole answer instead of leaving that field null.
		assertNull(answer(GOODS, "{\"isSuccess\":true,\"data\":[{\"publishEndTime\":\"June 1\"}]}"));
		// A body without isSuccess counts as unreadable, and so does the empty body below.
		assertNull(answer(Response.class, "{\"message\":\"no isSuccess\"}"));
		assertNull(answer(Response.class, ""));
	}
}
