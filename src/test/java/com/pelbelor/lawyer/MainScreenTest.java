/*
 * Robolectric tests check the main activity's two tabs, the user centre, the settings screen and
 * the about-us screen. Helpers report which activity was started last by its short class name,
 * open the user-centre tab, read the resource id behind an image view's drawable, and get the
 * bitmap of the profile photo. Tests log in as a certified or uncertified lawyer, or not at all,
 * then check visibility, icons, toasts and the intents that were fired. Two tests publish a newer
 * version on the test server and follow the update prompt, one of them down to the downloaded
 * package.
 */
package com.pelbelor.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelbelor.lawyer.activity.AboutUsActivity;
import com.pelbelor.lawyer.activity.LoginActivity;
import com.pelbelor.lawyer.activity.SettingsActivity;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.Constants;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import io.rong.imkit.RongIM;

/** Jobs 7, 24, 29, 30: main screen, user centre, settings, about us. */
public class MainScreenTest extends AppTestCase {

    /** The screen the activity started last, by its class name, or null. */
    private static String opened(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call reports
        // only what was started since the last check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The greedy pattern strips everything up to the last dot, so a name such as
        // com.x.activity.LoginActivity becomes LoginActivity.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static MainActivity userCentre() {
        MainActivity main = start(MainActivity.class);
        // The right bottom tab shows the user-centre fragment.
        click(main, R.id.bottom_layout_right);
        return main;
    }

    private static int icon(Activity activity, int id) {
        // The shadow keeps the resource the drawable came from, which tells the selected and
        // unselected tab icons apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The picture the user centre's photo shows, or null. */
    private static Bitmap photo(Activity main) {
        Drawable drawable = ((ImageView) main.findViewById(R.id.pc_login_id)).getDrawable();
        // Any drawable that is not a BitmapDrawable, or no drawable, yields null.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test // jobs 7, 8, 24: the tint covers the status bar only; both tabs' title bars and the red dot lie below it
    public void titleBarsSitBelowTheTintedStatusBar() {
        login(CERTIFIED, "2");
        MainActivity main = start(MainActivity.class);
        // The status-bar height as the tint library reports it, which both title bars must clear.
        int statusBar = new SystemBarTintManager(main).getConfig().getStatusBarHeight();
        assertTrue(statusBar > 0);
        // the device hands the window its status bar, which Robolectric leaves out
        View decor = main.getWindow().getDecorView();
        // Applies a top inset of that height, then relays out and runs pending main-looper work so
        // that view positions reflect it.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, statusBar, 0, 0)).build());
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        // Both the fragment body and the message icon must start at or below the status bar's
        // bottom edge, in window coordinates.
        for (int id : new int[]{R.id.fragment_body, R.id.forum_message_img}) {
            main.findViewById(id).getLocationInWindow(at);
            assertTrue("top " + at[1] + " under a status bar of " + statusBar, at[1] >= statusBar);
        }
    }

    @Test // job 7
    public void mainScreenSwitchesTabsConnectsAndExitsOnSecondBack() throws Exception {
        login(CERTIFIED, "2");
        MainActivity main = start(MainActivity.class);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("fragment1");
        Fragment user = main.getSupportFragmentManager().findFragmentByTag("fragment2");
        // The tabs switch by view visibility: the home tab is shown first and the user tab is
        // hidden.
        assertEquals(View.VISIBLE, home.getView().getVisibility());
        assertEquals(View.GONE, user.getView().getVisibility());
        assertEquals(R.mipmap.sy_d_icon, icon(main, R.id.bottom_sy_img));
        click(main, R.id.bottom_layout_right);
        assertEquals(View.GONE, home.getView().getVisibility());
        assertEquals(View.VISIBLE, user.getView().getVisibility());
        assertEquals(R.mipmap.xmt_gezx_d_icon, icon(main, R.id.bottom_user_img));
        assertEquals(R.mipmap.sy_icon, icon(main, R.id.bottom_sy_img));
        click(main, R.id.bottom_layout_left);
        assertEquals(View.VISIBLE, home.getView().getVisibility());

        // The IM connection with the login token and the nickname both arrive asynchronously.
        waitFor(() -> CERTIFIED.equals(RongIM.getInstance().getConnectedToken())
                && "王明".equals(text(main, R.id.user_nickname_text)));
        for (int i = 0; i < 50; i++) { // the update check's answer: no newer version, no prompt
            // Fifty rounds of idleFor(10) plus a 10 ms sleep let the main looper and background
            // threads progress until the update answer has come back.
            idleFor(10);
            Thread.sleep(10);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The first back press only warns with a toast; a second press right after finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再点击一次退出程序！", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    @Test // job 7: a newer version is offered, downloaded and handed to the installer
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // Version code 2, named 1.1, is published before the start, so the launch check offers it.
        server.publishVersion(2, "1.1");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.1，是否立即更新？", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded file under Constants.PATH_BASE.
        File apk = new File(install.getData().getPath());
        assertEquals(new File(Constants.PATH_BASE, "lvye_lawyer.apk"), apk);
        // The downloaded file is read as a zip, and its version.txt must carry versionCode 2.
        try (ZipFile zip = new ZipFile(apk)) {
            String version = new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(),
                    StandardCharsets.UTF_8);
            assertTrue(version, version.contains("\"versionCode\":2"));
        }
    }

    @Test // job 24
    public void userCentreShowsTheLawyerAndOpensItsEntries() throws Exception {
        login(CERTIFIED, "2");
        MainActivity main = userCentre();
        waitFor(() -> "王明".equals(text(main, R.id.user_nickname_text))
                && photo(main) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_is_img).getVisibility());
        // Tapping the photo while logged in only shows a toast and starts nothing.
        click(main, R.id.pc_login_id);
        assertEquals("已经登陆了", toast());
        assertNull(opened(main));
        click(main, R.id.user_data_layout);
        // Each call to opened() takes its intent off the queue, so every entry is checked against
        // its own tap.
        assertEquals("PersonalDataActivity", opened(main));
        click(main, R.id.user_setting_layout);
        assertEquals("SettingsActivity", opened(main));
        click(main, R.id.user_about_layout);
        assertEquals("AboutUsActivity", opened(main));
    }

    @Test // job 24: not certified, logged out, and logging in from the photo
    public void userCentreBranches() throws Exception {
        // An uncertified login hides the badge and sends the profile entry to AttActivity.
        login(UNCERTIFIED, "0");
        MainActivity main = userCentre();
        waitFor(() -> "赵新".equals(text(main, R.id.user_nickname_text)));
        assertEquals(View.GONE, main.findViewById(R.id.user_is_img).getVisibility());
        click(main, R.id.user_data_layout);
        assertEquals("AttActivity", opened(main));

        LawyerApplication.clearLoginInfo();
        MainActivity out = userCentre();
        for (int id : new int[] {R.id.user_data_layout, R.id.user_setting_layout, R.id.user_about_layout}) {
            // Resetting toasts before each tap keeps earlier toasts out of the check.
            ShadowToast.reset();
            click(out, id);
            assertEquals("请先登录", toast());
            assertEquals("LoginActivity", opened(out));
        }
        // Logging in from the photo updates the nickname on the same main screen that is still
        // open.
        click(out, R.id.pc_login_id);
        LoginActivity login = next(out, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_userPhone)).setText(CERTIFIED);
        ((EditText) login.findViewById(R.id.login_userPwd)).setText(PASSWORD);
        click(login, R.id.btn_login);
        waitFor(() -> "王明".equals(text(out, R.id.user_nickname_text)));
    }

    @Test // job 29
    public void settingsClearsCacheAndSignsOut() throws Exception {
        login(CERTIFIED, "2");
        MainActivity main = userCentre();
        waitFor(() -> "王明".equals(text(main, R.id.user_nickname_text)) && photo(main) != null);
        click(main, R.id.user_setting_layout);
        SettingsActivity settings = next(main, SettingsActivity.class);
        // An empty file in the cache directory shows whether clearing removed it.
        File cached = new File(settings.getCacheDir(), "page.tmp");
        new FileOutputStream(cached).close();
        click(settings, R.id.pc_qlhc_id);
        waitForToast("已清理缓存");
        assertFalse(cached.exists());

        // Signing out clears the login info and isAtt and hides the sign-out row. It also resets
        // the user centre of the main screen, which is still open.
        click(settings, R.id.sign_out_id);
        assertNull(LawyerApplication.getLoginInfo());
        assertEquals("", LawyerApplication.isAtt);
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.sign_out_id).getVisibility());
        assertEquals("", text(main, R.id.user_nickname_text));
        assertNull(photo(main));
        assertEquals(View.GONE, main.findViewById(R.id.user_is_img).getVisibility());
    }

    @Test // job 29: the check-for-update row
    public void settingsChecksForUpdate() throws Exception {
        login(CERTIFIED, "2");
        SettingsActivity settings = start(SettingsActivity.class);
        // The version is published after the settings screen starts, so the prompt comes from
        // tapping the check row.
        server.publishVersion(2, "1.1");
        click(settings, R.id.pc_jcgx_id);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本1.1，是否立即更新？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test // job 30
    public void aboutUsOpensFromTheUserCentreAndGoesBack() throws Exception {
        login(CERTIFIED, "2");
        MainActivity main = userCentre();
        click(main, R.id.user_about_layout);
        AboutUsActivity about = next(main, AboutUsActivity.class);
        // The back row finishes the about-us screen.
        click(about, R.id.back_layout);
        assertTrue(about.isFinishing());
    }
}
