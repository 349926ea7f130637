/*
 * Unit checks for the library's helpers. They cover DB config registration through Tools, SPUtils
 * for primitives and whole objects, TimeUtils parsing and relative labels, and NumFormat rounding.
 * They also cover the intents IntentUtils starts, and ResUtils lookups, including path-to-URI
 * resolution against a fake media-store provider. Each test uses the Robolectric application or a
 * freshly built guide activity as its context.
 */
package com.quavavel.libs;

import static com.gardetix.amagic.TestEnv.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.gardetix.amagic.activity.GuideActivity;
import com.gardetix.amagic.model.UserInfo;
import com.quavavel.libs.db.DBConfig;
import com.quavavel.libs.db.DBHelper;
import com.quavavel.libs.utils.IntentUtils;
import com.quavavel.libs.utils.NumFormat;
import com.quavavel.libs.utils.ResUtils;
import com.quavavel.libs.utils.SPUtils;
import com.quavavel.libs.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void initDBCreatesTheCallersTables() {
		// initDB stores the config; DBHelper later runs its createDb when it first opens the
		// database.
		Tools.initDB(new DBConfig() {
			@Override
			public List<Table> getTables() {
				// With no table list, the note table exists only because of the SQL in createDb.
				return Collections.emptyList();
			}

			@Override
			public void createDb(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE note (_id INTEGER PRIMARY KEY, text TEXT)");
			}
		});
		SQLiteDatabase db = new DBHelper(context, Tools.getDBConfig()).getWritableDatabase();
		// sqlite_master lists schema objects, so exactly one matching row means the table was
		// created.
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", "note"});
		assertEquals(1, cursor.getCount());
		cursor.close();
		db.close();
		// uninitDB clears the config, so getDBConfig then throws NullPointerException, which is
		// the outcome caught below.
		Tools.uninitDB();
		try {
			Tools.getDBConfig();
			throw new AssertionError("DBConfig after uninitDB");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void spUtilsKeepsValuesAndWholeObjects() {
		SPUtils.put(context, "b", true);
		SPUtils.put(context, "s", "值");
		SPUtils.put(context, "i", 7);
		assertTrue(SPUtils.getValue(context, "b", false));
		assertEquals("值", SPUtils.getValue(context, "s", ""));
		assertEquals(7, SPUtils.getValue(context, "i", 0));
		// Before setObject, no UserInfo is stored and getObject returns null.
		assertNull(SPUtils.getObject(context, UserInfo.class));
		UserInfo user = new UserInfo();
		user.accessToken = "t1";
		SPUtils.setObject(context, user);
		// Objects are stored and read back by class, so reading UserInfo returns the token just
		// written.
		assertEquals("t1", SPUtils.getObject(context, UserInfo.class).accessToken);
	}

	@Test
	public void timeUtilsParsesAndTellsTimeNaturally() {
		Date date = TimeUtils.parseMongo("2026-12-17T08:30:00.000Z").getDate();
		// The Z suffix makes the parse UTC, so the expected millisecond value does not depend on
		// the JVM's time zone.
		assertEquals(1797496200000L, date.getTime());
		// Formatting back to the Mongo string and parsing again gives an equal Date.
		assertEquals(date, TimeUtils.parseMongo(TimeUtils.parseMongo(date)).getDate());
		// Unparseable input yields 0 rather than an exception.
		assertEquals(0, TimeUtils.parseTime("not a time", "yyyy-MM-dd HH:mm"));
		// The pattern has no seconds, so the round trip getTime → parseTime → getTime is compared
		// at minute precision.
		assertEquals(TimeUtils.getTime(1797496200000L), TimeUtils.getTime(TimeUtils.parseTime(TimeUtils.getTime(1797496200000L), "yyyy-MM-dd HH:mm")));

		// -600 means ten minutes in the future; it gets the same label as 30 seconds ago, so
		// future times collapse into that label.
		assertEquals("刚刚", ago(-600).toNaturalTime());
		assertEquals("刚刚", ago(30).toNaturalTime());
		// 300 s gives 5 minutes; 7300 s is 2.03 hours, truncated to 2.
		assertEquals("5分钟前", ago(300).toNaturalTime());
		assertEquals("2小时前", ago(7300).toNaturalTime());
		// 100000 s is about 27.8 hours back and must get the yesterday prefix followed by the
		// time.
		assertTrue(ago(100000).toNaturalTime().startsWith("昨天 "));
		// GregorianCalendar months are zero-based, so 5 is June; a date this old is printed in
		// full rather than relatively.
		TimeUtils afternoon = new TimeUtils(new GregorianCalendar(2015, 5, 1, 14, 30).getTime());
		assertEquals("2015-06-01 14:30", afternoon.toNaturalTime());

		// RecentDateFormat is an inner class, so it needs an enclosing TimeUtils instance.
		TimeUtils.RecentDateFormat recent = new TimeUtils().new RecentDateFormat();
		assertEquals("30秒前", ago(30).toString(recent));
		assertEquals("5分钟前", ago(300).toString(recent));
		// -305 s lies five minutes ahead, so the label counts minutes after rather than before.
		assertEquals("5分钟后", ago(-305).toString(recent));
		// -0.5 s becomes -500 ms, half a second in the future; the whole seconds truncate to 0.
		assertEquals("0秒后", ago(-0.5).toString(recent));
		// Old dates use the slash format with two spaces before the time.
		assertEquals("2015/06/01  14:30", afternoon.toString(recent));
	}

	private static TimeUtils ago(double seconds) {
		// The cast to long truncates the fractional milliseconds toward zero.
		return new TimeUtils(new Date(System.currentTimeMillis() - (long) (seconds * 1000)));
	}

	@Test
	public void numFormatRoundsHalfUpAndDropsTrailingZeros() {
		// Two decimals with half-up rounding: 21.56734243 becomes 21.57; 0.5 drops both the
		// leading and trailing zeros; formatDecimal keeps one decimal, giving 21.6.
		assertEquals("21.57", NumFormat.format2Decimal(21.56734243));
		assertEquals(".5", NumFormat.format2Decimal(0.5));
		assertEquals("21.6", NumFormat.formatDecimal(21.56734243));
	}

	@Test
	public void intentUtilsStartsTheRightIntents() throws Exception {
		Context context = Robolectric.buildActivity(GuideActivity.class).setup().get();
		IntentUtils.call(context, "10086");
		// describe joins the action and the decoded data, so a call must use ACTION_CALL with a
		// tel: URI.
		assertEquals(Intent.ACTION_CALL + " tel:10086", describe(nextStarted()));
		IntentUtils.dial(context, "10086");
		assertEquals(Intent.ACTION_DIAL + " tel:10086", describe(nextStarted()));
		IntentUtils.sendto(context, "10086", "你好");
		assertEquals("你好", nextStarted().getStringExtra("sms_body"));
		IntentUtils.sendto(context, "10086", "");
		// An empty message adds no sms_body extra at all.
		assertFalse(nextStarted().hasExtra("sms_body"));
		IntentUtils.map(context, "", "公司");
		// An empty location starts nothing.
		assertNull(nextStarted());
		IntentUtils.map(context, "31.5,121.25", "公司");
		assertEquals(Intent.ACTION_VIEW + " geo:31.5,121.25?q=公司", describe(nextStarted()));

		File apk = new File(context.getCacheDir(), "a.apk");
		IntentUtils.installAPK(context, apk.getPath());
		// A path with no file starts nothing; once the file exists, an intent with the APK MIME
		// type is started.
		assertNull(nextStarted());
		assertTrue(apk.createNewFile());
		IntentUtils.installAPK(context, apk.getPath());
		assertEquals("application/vnd.android.package-archive", nextStarted().getType());
	}

	private static String describe(Intent intent) {
		// Uri.decode lets non-ASCII query text compare in its readable form.
		return intent.getAction() + " " + Uri.decode(intent.getDataString());
	}

	@Test
	public void resUtilsFindsAssetsResourcesAndImages() {
		// A missing asset gives an empty string rather than an exception.
		assertEquals("", ResUtils.getStringFromAssets("missing.txt", context));
		assertEquals("android.resource://com.gardetix.amagic/drawable/fullscreen",
				ResUtils.getUriFromRes(com.gardetix.amagic.R.drawable.fullscreen, context).toString());

		// Registers Images under the media-store authority, so path2uri's query reaches it.
		Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
		Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// b.jpg matches the row with id 42, giving the external images URI with 42 appended; c.jpg
		// has no row and gives null.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), ResUtils.path2uri(activity, "/sdcard/b.jpg"));
		assertNull(ResUtils.path2uri(activity, "/sdcard/c.jpg"));
	}

	/** Two images in the media store. */
	public static class Images extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[]{41, "/sdcard/a.jpg"});
			cursor.addRow(new Object[]{42, "/sdcard/b.jpg"});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
