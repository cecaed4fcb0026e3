/*
 * Robolectric tests of SettingsActivity. They cover the language dialog switching the interface
 * and keeping the choice for the next launch, the change-password dialog's exchange with the
 * server, and the reminder preferences showing their values as summaries. tap finds a preference
 * row by key, clicks it and returns the newest dialog, and pick chooses an item in a list dialog.
 * A per-test ServerRule gives each test a fresh server, so the password changed in one test does
 * not carry into another.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.misabex.n9amc.alarm.SettingsActivity;
import com.misabex.n9amc.dao.DBCreate;
import com.misabex.n9amc.model.LanguageModel;
import com.misabex.n9amc.model.LoginValidate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public final ServerRule server = new ServerRule();

	/** Taps the settings row of the preference with this key and returns the dialog it opens. */
	static Dialog tap(SettingsActivity settings, String key) {
		ListView list = settings.getListView();
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Every adapter item is a Preference, matched by its key.
			if (key.equals(((Preference) rows.getItem(i)).getKey())) {
				// performItemClick needs the row view, its position and its id, just as a real tap
				// supplies them.
				list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
				// Advances the main looper by a second so that the posted dialog is showing before
				// it is read.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return ShadowAlertDialog.getLatestDialog();
			}
		}
		// Reached only when no preference has this key.
		throw new AssertionError("no row " + key);
	}

	/** Chooses a language in the settings' dialog and waits until the app has switched. */
	static void chooseLanguage(SettingsActivity settings, Dialog language, int button) throws Exception {
		language.findViewById(button).performClick();
		// After the radio button is chosen, b1 applies it and brings up a progress dialog.
		language.findViewById(R.id.b1).performClick();
		// The latest dialog is captured here, so the wait can check that both it and the language
		// dialog have closed.
		Dialog progress = ShadowAlertDialog.getLatestDialog();
		// Applying a language restarts the app at TaskAllocation.
		assertEquals(TaskAllocation.class.getName(), TestSupport.nextStarted(settings).getComponent().getClassName());
		TestSupport.waitUntil(() -> !progress.isShowing() && !language.isShowing());
	}

	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.titleLabel)).getText().toString();
	}

	@Test
	public void languageSwitchesTheInterfaceIsStoredAndAppliedAtTheNextLaunch() throws Exception {
		NineamLoader first = Robolectric.buildActivity(NineamLoader.class).setup().get();
		// The first launch's started screen is consumed so that it does not confuse the settings
		// checks.
		TestSupport.nextStarted(first);
		SettingsActivity settings = TestSupport.open(SettingsActivity.class, new Intent());
		chooseLanguage(settings, tap(settings, "language_setting"), R.id.radioButton2);
		assertEquals("Hindi", new LanguageModel(settings).getLanguageStatus());
		// A newly opened settings screen shows its title in Hindi.
		assertEquals("सेटिंग्स", title(TestSupport.open(SettingsActivity.class, new Intent())));

		// the next launch starts with the phone's English and applies the stored choice
		RuntimeEnvironment.setQualifiers("en");
		assertEquals("Customer care", RuntimeEnvironment.getApplication().getString(R.string.customer_care));
		NineamLoader next = Robolectric.buildActivity(NineamLoader.class).setup().get();
		// The loader applies the stored Hindi choice again over the English resources.
		assertEquals("ग्राहक सेवा", ((TextView) next.findViewById(R.id.customer_care)).getText().toString());
		TestSupport.nextStarted(next);

		settings = TestSupport.open(SettingsActivity.class, new Intent());
		Dialog language = tap(settings, "language_setting");
		// The dialog opens with the stored language already selected.
		assertTrue(((RadioButton) language.findViewById(R.id.radioButton2)).isChecked());
		chooseLanguage(settings, language, R.id.radioButton1);
		assertEquals("English", new LanguageModel(settings).getLanguageStatus());
		assertEquals("Settings", title(TestSupport.open(SettingsActivity.class, new Intent())));
	}

	static String storedPassword(Context settings) {
		// Reads the password column of the first row in the users table.
		Cursor c = new DBCreate(settings).getReadableDatabase().rawQuery("SELECT password FROM users", null);
		c.moveToFirst();
		return c.getString(0);
	}

	static void changePassword(Dialog dialog, String oldPassword, String newPassword) {
		((EditText) dialog.findViewById(R.id.oldPasswordedit)).setText(oldPassword);
		((EditText) dialog.findViewById(R.id.newpasswordedit)).setText(newPassword);
		dialog.findViewById(R.id.pinok_but).performClick();
	}

	@Test
	public void changePasswordSendsBothToTheServerAndStoresTheNewOne() throws Exception {
		TestSupport.signIn();
		SettingsActivity settings = TestSupport.open(SettingsActivity.class, new Intent());
		// every URL the app opens is recorded: neither password may be in one
		List<URI> urls = new CopyOnWriteArrayList<URI>();
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) { urls.add(uri); return proxies.select(uri); }
			public void connectFailed(URI uri, SocketAddress address, IOException e) { proxies.connectFailed(uri, address, e); }
		});
		try {
			changePassword(tap(settings, "change_password"), TestSupport.PASSWORD, "ravi456");
			TestSupport.waitUntil(() -> settings.getString(R.string.pwd_changed).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// The original selector is restored in finally, so a failed wait does not leave later
			// tests recording URLs.
			ProxySelector.setDefault(proxies);
		}
		assertTrue(urls.toString().contains("/changepassword"));
		// Checks for the leading letters of the new password in every recorded URI.
		assertFalse(urls.toString().contains("ravi"));
		// The local users table does not hold the new password as typed, yet a local login with it
		// still succeeds.
		assertNotEquals("ravi456", storedPassword(settings));
		assertTrue(new LoginValidate(settings).Login(TestSupport.MOBILE, "ravi456"));
		// the server now holds the new password: the old one is refused
		changePassword(tap(settings, "change_password"), TestSupport.PASSWORD, "other1");
		// The server now rejects the old password, so the second change fails and the login still
		// works with the new one.
		TestSupport.waitUntil(() -> settings.getString(R.string.old_pwd_not_valid).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new LoginValidate(settings).Login(TestSupport.MOBILE, "ravi456"));
	}

	@Test
	public void blankPasswordFieldsAreNamedAndNothingIsSent() throws Exception {
		SettingsActivity settings = TestSupport.open(SettingsActivity.class, new Intent());
		Dialog dialog = tap(settings, "change_password");
		changePassword(dialog, "", "");
		// The old-password field is checked first, then the new-password field.
		assertEquals(settings.getString(R.string.old_pwd_blank), ShadowToast.getTextOfLatestToast());
		changePassword(dialog, TestSupport.PASSWORD, "");
		assertEquals(settings.getString(R.string.new_pwd_blank), ShadowToast.getTextOfLatestToast());
		// no request's progress dialog: the form stays open
		assertSame(dialog, ShadowAlertDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
	}

	static String summary(SettingsActivity settings, String key) {
		CharSequence s = settings.findPreference(key).getSummary();
		// A preference without a summary yields null.
		return s == null ? null : s.toString();
	}

	@Test
	public void reminderSettingsShowTheirChosenValues() throws Exception {
		SettingsActivity settings = TestSupport.open(SettingsActivity.class, new Intent());
		pick(tap(settings, "time_option"), 1);
		pick(tap(settings, "date_format"), 2);
		pick(tap(settings, "date_range"), 2);
		// the phone's sound "Chime", as its media store and media player know it
		Uri chime = Uri.parse("content://media/internal/audio/media/7");
		// Gives the media player a 1000 ms duration and no preparation delay for the chime Uri, so
		// the ringtone preference can load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(settings, chime), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Provider for the "media" authority. It returns the title "Chime" only for that exact Uri
		// and an empty cursor for any other.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "title" });
				if (uri.equals(chime))
					c.addRow(new Object[] { 7, "Chime" });
				return c;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		tap(settings, "ringtone_pref");
		Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// Delivers the picker's result as if the user had chosen the chime.
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chime));
		tap(settings, "vibrate_pref");

		SettingsActivity again = TestSupport.open(SettingsActivity.class, new Intent());
		// Both the edited screen and a newly opened one must show the values, which proves they
		// were saved.
		for (SettingsActivity screen : new SettingsActivity[] { settings, again }) {
			assertEquals("24 hours", summary(screen, "time_option"));
			assertEquals("yyyy-MM-dd", summary(screen, "date_format"));
			assertEquals("Next 7 days", summary(screen, "date_range"));
			assertEquals("Chime", summary(screen, "ringtone_pref"));
			assertFalse(((CheckBoxPreference) screen.findPreference("vibrate_pref")).isChecked());
		}
	}

	static void pick(Dialog dialog, int item) {
		shadowOf((AlertDialog) dialog).clickOnItem(item);
		// Runs the click's posted work on the main looper, as tap does.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
