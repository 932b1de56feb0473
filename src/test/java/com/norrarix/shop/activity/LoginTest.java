/*
 * Robolectric tests of login, third-party login, logout and password change, checked through the
 * shared preferences the app writes: loggedIn reads the isLfffuufdhggfon flag, and user_id is read
 * beside it. The shop.server system property selects where the app sends its requests; tests point
 * it at a refused port, or at emptyReplies, a local HttpServer that answers each request with an
 * empty 200, to cover a failed connection and a reply with no body. Password change is checked
 * both for the order of its local validation and for its effect on the server's stored password.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.ShardPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

import shopserver.Db;

public class LoginTest extends AppTestBase {

    /**
     * Application context for reading the preferences the app wrote.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private Db.User user(String id) {
        for (Db.User u : server.db.users) {
            if (u.user_id.equals(id)) {
                return u;
            }
        }
        // null when no server user has that id.
        return null;
    }

    /** A server that answers every request with an empty 200 reply; the app is pointed at it. */
    private static HttpServer emptyReplies() throws IOException {
        // Port 0 lets the system pick a free port, which is then written into shop.server.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of -1 sends headers and no body, so the app receives an empty reply.
        s.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        s.start();
        System.setProperty("shop.server", "http://127.0.0.1:" + s.getAddress().getPort());
        return s;
    }

    private boolean loggedIn() {
        return ShardPreferenceUtils.getBoolean(app, "isLfffuufdhggfon", false);
    }

    private Login logIn(String name, String password) throws Exception {
        Login login = launch(Login.class);
        type(login.getWindow().getDecorView(), R.id.et_user_name, name);
        type(login.getWindow().getDecorView(), R.id.et_password, password);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordThenLogsIn() throws Exception {
        // A filled name with an empty password must be refused before anything is sent.
        Login login = logIn("test", "");
        settle();
        // no request: the server's "wrong password" answer would replace this toast
        assertEquals("请输入用户名和密码", toast());
        // 000000 is a wrong password for user test, so the server refuses it and the login flag
        // stays unset.
        type(login.getWindow().getDecorView(), R.id.et_password, "000000");
        click(login.findViewById(R.id.btn_login));
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(loggedIn());

        // 123456 is accepted; the activity finishes and the prefs then hold user_id "1".
        type(login.getWindow().getDecorView(), R.id.et_password, "123456");
        click(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        assertTrue(loggedIn());
        assertEquals("1", ShardPreferenceUtils.getString(app, "user_id", null));
    }

    @Test
    public void thirdPartyLoginSignsInThroughTheServer() throws Exception {
        Login login = launch(Login.class);
        // The QQ button completes here without further UI, and the server records a user with
        // open_id qq_user.
        click(login.findViewById(R.id.btn_qq_login));
        waitUntil(login::isFinishing);
        assertTrue(loggedIn());
        Db.User u = user(ShardPreferenceUtils.getString(app, "user_id", null));
        assertEquals("qq_user", u.open_id);
        assertEquals("QQ用户", u.user_name);

        // signed out, the platform's sign-in is still valid: the same button signs in again
        ShardPreferenceUtils.removeBoolean(app, "isLfffuufdhggfon");
        Login again = launch(Login.class);
        click(again.findViewById(R.id.btn_qq_login));
        waitUntil(again::isFinishing);
        assertTrue(loggedIn());
        // The same open_id leads back to the same server user rather than a new one.
        assertEquals(u.user_id, ShardPreferenceUtils.getString(app, "user_id", null));
    }

    @Test
    public void thirdPartyLoginSaysWhenTheServerFailsIt() throws Exception {
        // Port 1 on localhost is expected to refuse the connection, so the login fails with the
        // caught-error toast.
        System.setProperty("shop.server", "http://127.0.0.1:1");
        Login login = launch(Login.class);
        click(login.findViewById(R.id.btn_wechat_login));
        waitUntil(() -> toast() != null && toast().startsWith("caught error"));
        assertFalse(login.isFinishing());
        assertFalse(loggedIn());

        // a reply that is no login answer is a failed login, not a completed one
        ShadowToast.reset();
        HttpServer empty = emptyReplies();
        click(login.findViewById(R.id.btn_wechat_login));
        waitUntil(() -> toast() != null && toast().startsWith("caught error"));
        // Stopped only after the toast, so the request has surely been answered by it.
        empty.stop(0);
        assertFalse(login.isFinishing());
        assertFalse(loggedIn());
    }

    @Test
    public void logoutClearsThePrefsOpensLoginAndTheTabsShowLoggedOut() throws Exception {
        login("1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().mRadioGrop.check(R.id.rb_main_my);
        settle();
        click(main.get().findViewById(R.id.tv_set_mian));
        SetActivity set = launch(SetActivity.class, nextStarted());
        // Main is stopped before logout and resumed after it, as when the user returns to it from
        // Login.
        main.pause().stop();
        click(set.findViewById(R.id.bt_exet));
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(set.isFinishing());
        assertFalse(loggedIn());
        assertNull(ShardPreferenceUtils.getString(app, "user_id", null));

        // On resume both the my tab and the cart tab must show the logged-out state from the
        // cleared prefs.
        main.restart().resume();
        settle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.please_login).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.number).getVisibility());
        main.get().mRadioGrop.check(R.id.rb_main_cart);
        settle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.cart_login_btn).getVisibility());
    }

    @Test
    public void accountSafetyLeadsToPasswordChange() {
        login("1");
        SetActivity set = launch(SetActivity.class);
        click(set.findViewById(R.id.rl_accountsafe_set));
        AccountSafeActivity safe = launch(AccountSafeActivity.class, nextStarted());
        click(safe.findViewById(R.id.rl_resetpassword));
        assertEquals(ReSetPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private ReSetPasswordActivity submit(ReSetPasswordActivity screen, String old, String next, String again) {
        View root = screen.getWindow().getDecorView();
        type(root, R.id.et_oripassword, old);
        type(root, R.id.et_newpassword, next);
        type(root, R.id.et_newpasswordagain, again);
        click(screen.findViewById(R.id.btn_commit));
        return screen;
    }

    @Test
    public void passwordChangeChecksItsFieldsInOrder() throws Exception {
        login("1");
        ReSetPasswordActivity screen = launch(ReSetPasswordActivity.class);
        // The checks run in order: empty original password, then an empty new password against a
        // filled confirmation (reported as a mismatch), then the format, where "abc-123" fails
        // because of the hyphen, then two new entries that differ.
        submit(screen, "", "", "x");
        assertEquals("请输入原密码", toast());
        submit(screen, "123456", "", "x");
        assertEquals("两次输入不一致", toast());
        submit(screen, "123456", "abc-123", "x");
        assertEquals("请输入6-12位数字，字母或组合", toast());
        submit(screen, "123456", "abc123", "abc124");
        assertEquals("两次输入不一致，请重新输入", toast());
        // settle shows no request went out whose answer would replace the toast, and the stored
        // password is unchanged.
        settle();
        assertEquals("两次输入不一致，请重新输入", toast());
        assertEquals("123456", user("1").password);

        // A wrong original password reaches the server, which refuses the change; the user stays
        // logged in.
        submit(screen, "000000", "abc123", "abc123");
        waitUntil(() -> "修改失败,请重新修改".equals(toast()));
        assertEquals("123456", user("1").password);
        assertTrue(loggedIn());

        ShadowToast.reset();
        HttpServer empty = emptyReplies();
        // An empty reply counts as a failed change, not a success, so nothing logs the user out.
        submit(screen, "123456", "abc123", "abc123");
        waitUntil(() -> "修改失败,请重新修改".equals(toast()));
        empty.stop(0);
        assertTrue(loggedIn());
    }

    @Test
    public void passwordChangeLogsOutAndTheNewPasswordLogsIn() throws Exception {
        login("1");
        ReSetPasswordActivity screen = launch(ReSetPasswordActivity.class);
        // A successful change stores abc123 on the server, clears the login flag and opens Login,
        // where the new password then logs user test in.
        submit(screen, "123456", "abc123", "abc123");
        waitUntil(() -> "abc123".equals(user("1").password));
        waitUntil(() -> !loggedIn());
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());

        Login login = logIn("test", "abc123");
        waitUntil(login::isFinishing);
        assertTrue(loggedIn());
    }
}
