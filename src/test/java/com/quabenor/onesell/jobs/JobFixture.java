package com.quabenor.onesell.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenor.onesell.host.Start;

import java.util.Date;
import java.util.List;

import backend.BackendServer;

/**
 * Shared by the job tests of the home, banner, draws and goods detail: the seed with goods added before launch,
 * a text on screen, a countdown shown, a list's 查看更多 footer.
 */
final class JobFixture {

	/** Back to the seed (the first start loads it too, which would undo goods added before launch). */
	static void seed() {
		BackendServer.start();
		BackendServer.reset();
	}

	/** Adds a goods (its own product) to the server, made at the epoch: older than the seed's. */
	static BackendServer.Goods addGoods(long id, String name, String status) {
		BackendServer.Goods g = new BackendServer.Goods();
		g.id = g.product = id;
		g.goodName = name;
		g.picUrl = "/img/red.png";
		g.status = status;
		g.userCount = 10;
		g.createTime = new Date(0);
		BackendServer.state().goods.add(g);
		return g;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The 查看更多 footer of a pulled list, which loads the next page when pressed. */
	static TextView footer(ListView list) {
		return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Presses the footer while the server answers every request with 500, and waits for that answer. */
	static void loadMoreFailing(ListView list) throws InterruptedException {
		List<BackendServer.Ship> ships = BackendServer.state().ships;
		BackendServer.state().ships = null; // the server's clock fails on it
		footer(list).performClick();
		Start.waitFor(() -> "查看更多".equals(footer(list).getText().toString()));
		BackendServer.state().ships = ships;
	}

	/** The seconds of a countdown shown as hours, minutes, seconds ("00时29分38秒", "揭晓倒计时:00:29:38"). */
	static long seconds(String shown) {
		String[] hms = shown.replaceAll("\\D+", " ").trim().split(" ");
		return (Long.parseLong(hms[0]) * 60 + Long.parseLong(hms[1])) * 60 + Long.parseLong(hms[2]);
	}
}
