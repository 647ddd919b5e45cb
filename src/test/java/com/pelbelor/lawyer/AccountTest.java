/*
 * Drives the account screens under Robolectric with the helpers of AppTestCase: each test starts
 * an activity, fills its EditTexts, clicks, then checks the toast text, the activity started next
 * and LawyerApplication's static state. Requests go to the BackendServer shared by the class, and
 * SMS codes are read back with lastSmsCode, whose second argument is "1" on the register screen,
 * "2" on find-password and "3" on SMS login. Refusals made before any request are read right after
 * click, which idles the main looper; server answers arrive there later, so those are polled with
 * waitFor or waitForToast.
 */
package com.pelbelor.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pelbelor.lawyer.activity.DynamicLoginActivity;
import com.pelbelor.lawyer.activity.FindPwdActivity;
import com.pelbelor.lawyer.activity.InitActivity;
import com.pelbelor.lawyer.activity.LoginActivity;
import com.pelbelor.lawyer.activity.RegisterActivity;
import com.pelbelor.lawyer.activity.ResetPwdActivity;
import com.pelbelor.lawyer.activity.WelActivity;
import com.pelbelor.lawyer.service.LawyerApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

/** Jobs 1–6: launch, init screen, register, password login, SMS-code login, find and reset password. */
public class AccountTest extends AppTestCase {

    /**
     * Looks the view up by id on each call; a view that is not an EditText throws
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Uses peek rather than get, so the intent stays queued for a later next(); returning false
     * instead of failing lets waitFor poll it until the login answer arrives.
     */
    private static boolean mainStarted(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    /** Fills the login form and taps login. */
    private static LoginActivity loginWith(String phone, String password) {
        // The click only sends the request; callers then wait on mainStarted or a toast for the
        // answer.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_userPhone, phone);
        type(login, R.id.login_userPwd, password);
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * Logged out, nothing is started at 1900 ms but InitActivity is by 2100 ms; logged in,
     * MainActivity is started by 2000 ms.
     */
    @Test // job 1
    public void launchOpensInitWhenLoggedOutAndMainWhenLoggedIn() throws Exception {
        WelActivity splash = start(WelActivity.class);
        idleFor(1900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleFor(200);
        next(splash, InitActivity.class);
        assertTrue(splash.isFinishing());

        login(CERTIFIED, "");
        splash = start(WelActivity.class);
        idleFor(2000);
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // login() seeded isAtt empty, so reaching "2" shows the app set it itself after launch.
        waitFor(() -> "2".equals(LawyerApplication.isAtt));
    }

    @Test // job 2
    public void initScreenOpensLoginAndRegisterAndExitsOnSecondBack() throws Exception {
        InitActivity init = start(InitActivity.class);
        click(init, R.id.init_login_id);
        next(init, LoginActivity.class);
        click(init, R.id.init_register_id);
        next(init, RegisterActivity.class);

        // onKeyDown gets a null KeyEvent, so this holds only while the activity reads just the key
        // code; the first press shows the prompt and opens the exit window.
        init.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再点击一次退出程序！", toast());
        assertFalse(init.isFinishing());
        idleFor(2100);
        init.onKeyDown(KeyEvent.KEYCODE_BACK, null); // the 2 s have run out: only the prompt again
        assertFalse(init.isFinishing());
        init.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(init.isFinishing());
    }

    /**
     * The code is read back from the server rather than guessed, and the new account then logs in,
     * proving the stored password.
     */
    @Test // job 3
    public void registerWithTheSentCodeThenLogIn() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_phone, "13700000009");
        click(register, R.id.get_security_code);
        waitForToast("已发送，请注意查收！");
        idleFor(1000);
        // After one second the button shows its countdown text, so the timer started once the code
        // was sent.
        assertTrue(text(register, R.id.get_security_code).endsWith("秒后重新获取"));
        type(register, R.id.security_code, server.lastSmsCode("13700000009", "1"));
        type(register, R.id.edit_pwd, "abc12345");
        click(register, R.id.btn_registers);
        waitForToast("注册成功");
        next(register, LoginActivity.class);

        LoginActivity login = loginWith("13700000009", "abc12345");
        waitFor(() -> mainStarted(login));
    }

    /**
     * The form checks run in the order phone, code, password, length.
     */
    @Test // job 3: the checks of the form and the refused answers
    public void registerRefusals() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.get_security_code);
        assertEquals("请输入正确的手机号", toast());
        click(register, R.id.btn_registers);
        assertEquals("请输入正确的手机号", toast());
        type(register, R.id.register_phone, CERTIFIED);
        click(register, R.id.btn_registers);
        assertEquals("请输入验证码", toast());
        type(register, R.id.security_code, "000000");
        click(register, R.id.btn_registers);
        assertEquals("请输入密码", toast());
        // Passwords of 5 and 17 characters are refused here, while 8 and 16 characters reach the
        // server in the other cases.
        type(register, R.id.edit_pwd, "12345");
        click(register, R.id.btn_registers);
        assertEquals("密码长度不对！请重新输入", toast());
        // Cleared so the next assert needs a fresh toast; the earlier identical one would
        // otherwise pass it even if none appeared.
        ShadowToast.reset();
        type(register, R.id.edit_pwd, "12345678901234567");
        click(register, R.id.btn_registers);
        assertEquals("密码长度不对！请重新输入", toast());

        click(register, R.id.get_security_code);
        waitForToast("已发送，请注意查收！");
        String code = server.lastSmsCode(CERTIFIED, "1");
        // Picks a six-digit code that cannot equal the one sent.
        type(register, R.id.security_code, code.equals("000000") ? "000001" : "000000");
        type(register, R.id.edit_pwd, "1234567890123456");
        click(register, R.id.btn_registers);
        waitForToast("验证码不正确，请您重新获取！");
        // With the right code, CERTIFIED is refused as already registered.
        type(register, R.id.security_code, code);
        click(register, R.id.btn_registers);
        waitForToast("您已经重复注册过了");
        assertNull(shadowOf(register).getNextStartedActivity());

        // the network drops after the code check, then before it: told, and the dialog goes
        synchronized (server) { // the stand-in answers the check only after the click has run
            click(register, R.id.btn_registers);
        }
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10); // until the check's answer waits on the main thread
        }
        // Moves http.proxyPort to a closed port: the queued answer of the code check still runs,
        // the request after it fails, and that must show the failure toast and close the dialog.
        goOffline();
        waitForToast("注册失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        // Still offline, so this time the code check itself fails.
        click(register, R.id.btn_registers);
        waitForToast("注册失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Waits for MainActivity and isAtt "2" together, since both follow the async login answer.
     */
    @Test // job 4
    public void passwordLoginOpensMainAndConnects() throws Exception {
        LoginActivity login = loginWith(CERTIFIED, PASSWORD);
        waitFor(() -> mainStarted(login) && "2".equals(LawyerApplication.isAtt));
        assertTrue(login.isFinishing());
        assertEquals(CERTIFIED, LawyerApplication.getLoginInfo().getUserPhone());
        MainActivity main = next(login, MainActivity.class);
        // Nickname and IM connection are polled in one waitFor, so either may arrive first.
        waitFor(() -> "王明".equals(text(main, R.id.user_nickname_text))
                && CERTIFIED.equals(RongIM.getInstance().getConnectedToken()));
    }

    /**
     * Empty phone and empty password are refused locally; the wrong password reaches the server
     * and must leave no login info and start nothing.
     */
    @Test // job 4: refusals, and the links
    public void passwordLoginRefusalsAndLinks() throws Exception {
        LoginActivity login = loginWith("", "");
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.login_userPhone, CERTIFIED);
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.login_userPwd, "654321");
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertNull(LawyerApplication.getLoginInfo());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Each next() consumes the link's intent, so every link is checked on its own.
        click(login, R.id.login_register_id);
        next(login, RegisterActivity.class);
        click(login, R.id.login_dynamic_id);
        next(login, DynamicLoginActivity.class);
        click(login, R.id.login_findpwd_id);
        next(login, FindPwdActivity.class);
    }

    @Test // job 5
    public void smsCodeLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_dynamic_id);
        DynamicLoginActivity sms = next(login, DynamicLoginActivity.class);
        type(sms, R.id.register_phone, CERTIFIED);
        click(sms, R.id.get_security_code);
        waitForToast("验证码已发送，请注意查收");
        // Requires main screen, IM connection and isAtt "2" before checking the stored phone.
        type(sms, R.id.security_code, server.lastSmsCode(CERTIFIED, "3"));
        click(sms, R.id.btn_registers);
        waitFor(() -> mainStarted(sms) && CERTIFIED.equals(RongIM.getInstance().getConnectedToken())
                && "2".equals(LawyerApplication.isAtt));
        assertEquals(CERTIFIED, LawyerApplication.getLoginInfo().getUserPhone());
    }

    @Test // job 5: a code that was not sent to that phone
    public void smsCodeLoginRefusesAWrongCode() throws Exception {
        DynamicLoginActivity sms = start(DynamicLoginActivity.class);
        type(sms, R.id.register_phone, CERTIFIED);
        click(sms, R.id.get_security_code);
        waitForToast("验证码已发送，请注意查收");
        // The code is valid but was sent to CERTIFIED, so the server must refuse it for
        // UNCERTIFIED.
        type(sms, R.id.register_phone, UNCERTIFIED); // the code went to another phone
        type(sms, R.id.security_code, server.lastSmsCode(CERTIFIED, "3"));
        click(sms, R.id.btn_registers);
        waitForToast("验证码不正确，请您重新获取！");
        assertNull(LawyerApplication.getLoginInfo());
        assertNull(shadowOf(sms).getNextStartedActivity());
    }

    /**
     * After the reset the old PASSWORD must be refused and only the new one log in, proving the
     * server's stored password changed.
     */
    @Test // job 6
    public void findPasswordResetsItAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_findpwd_id);
        FindPwdActivity find = next(login, FindPwdActivity.class);
        type(find, R.id.register_phone, UNCERTIFIED);
        click(find, R.id.get_security_code);
        waitForToast("验证码已发送，请注意查收");
        type(find, R.id.security_code, server.lastSmsCode(UNCERTIFIED, "2"));
        click(find, R.id.btn_registers);
        waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        ResetPwdActivity reset = next(find, ResetPwdActivity.class);
        // ResetPwdActivity reuses the login ids: login_userPhone takes the new password and
        // login_userPwd its confirmation, as the refusal test's toasts show.
        type(reset, R.id.login_userPhone, "new654321");
        type(reset, R.id.login_userPwd, "new654321");
        click(reset, R.id.btn_login);
        waitForToast("密码重置成功");
        assertTrue(reset.isFinishing());

        loginWith(UNCERTIFIED, PASSWORD);
        waitForToast("用户名或密码错误");
        LoginActivity fresh = loginWith(UNCERTIFIED, "new654321");
        waitFor(() -> mainStarted(fresh));
    }

    @Test // job 6: the checks of both screens
    public void findPasswordRefusals() throws Exception {
        FindPwdActivity find = start(FindPwdActivity.class);
        type(find, R.id.register_phone, UNCERTIFIED);
        click(find, R.id.btn_registers);
        assertEquals("请输入验证码", toast());
        click(find, R.id.get_security_code);
        waitForToast("验证码已发送，请注意查收");
        String code = server.lastSmsCode(UNCERTIFIED, "2");
        type(find, R.id.security_code, code.equals("000000") ? "000001" : "000000");
        click(find, R.id.btn_registers);
        waitForToast("验证码不正确，请您重新获取！");
        assertNull(shadowOf(find).getNextStartedActivity());

        // Started directly with the phone extra, so its checks run without the code step.
        Bundle extras = new Bundle();
        extras.putString("phone", UNCERTIFIED);
        ResetPwdActivity reset = start(ResetPwdActivity.class, extras);
        click(reset, R.id.btn_login);
        assertEquals("密码不能为空", toast());
        type(reset, R.id.login_userPhone, "new654321");
        click(reset, R.id.btn_login);
        assertEquals("确认密码不能为空", toast());
        // The entries differ only in their last character, which must still count as a mismatch.
        type(reset, R.id.login_userPwd, "new654322");
        click(reset, R.id.btn_login);
        assertEquals("两次输入密码不一致！", toast());
        assertFalse(reset.isFinishing());
    }
}
