/*
 * End-to-end Robolectric tests of the SDK's account screens. Each test starts a GameServer through
 * SdkTestSupport, inits AFSDK on a bare Activity, and opens AFAccountActivity from the intent that
 * AFSDK.login starts. It then types and clicks through views by resource name. Outcomes are
 * checked through the ordered Events log, AccountStore, toasts and dialogs, and the server's
 * recorded accounts, SMS codes and ops logs. Results from worker threads are awaited with
 * SdkTestSupport.idleUntil, which pumps the main looper. Inbox serves as the phone's SMS content
 * provider for the code auto-fill test.
 */
package com.melsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melsalia.SdkTestSupport;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.AFRoleInfo;
import com.melsalia.sdk.AFSDK;
import com.melsalia.utils.db.AccountStore;
import com.melsalia.widgets.TipDialog;
import com.solnolia.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * JUnit builds a new instance for each test, so server, game and events are never shared
     * between tests.
     */
    private GameServer server;
    private Activity game;
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();

    @Before
    public void setUp() throws Exception {
        // The server starts first, so the hosts point at it before init reads them.
        server = SdkTestSupport.startServer();
        ShadowSettings.setCanDrawOverlays(true);
        // Only the phone-state permission is granted here. The SMS permissions are left out so
        // that loginAsksForSmsThenOpensTheFirstLoginPage sees the request, and the other tests
        // call grantSms.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AFSDK.instance().init(game, SdkTestSupport.config(), events);
        // After this, events.seen holds one entry, which is why the later size counts start at
        // one.
        assertEquals("init", events.last());
    }

    @After
    public void tearDown() {
        // The SDK is torn down before the server stops.
        AFSDK.instance().onDestroy(game);
        server.stop();
    }

    private void grantSms() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS);
    }

    /**
     * Only valid once the SMS permissions are granted. Without them, login requests the
     * permissions instead of starting the page.
     */
    private AFAccountActivity openLoginPage() {
        AFSDK.instance().login(game, events);
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(AFAccountActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AFAccountActivity.class, intent).setup().get();
    }

    private static void type(AFAccountActivity page, String id, String text) {
        ((EditText) page.getView(id)).setText(text);
    }

    private static void click(AFAccountActivity page, String id) {
        // performClick works on hidden views too. Checking isShown first makes a click on the
        // wrong screen fail the test.
        assertTrue(id + " shows", page.getView(id).isShown());
        page.getView(id).performClick();
    }

    private GameServer.Account account(String name, String password, boolean verified) {
        // The server stores the password's hash. verified sets whether the account has passed
        // identity checks.
        GameServer.Account account = server.newAccount(name, GameServer.md5(password));
        account.hadIDAuth = verified;
        return account;
    }

    private void waitForEvent(final String prefix) throws Exception {
        // last() is never null here, because the init event came first.
        SdkTestSupport.idleUntil(() -> events.last().startsWith(prefix));
    }

    @Test
    public void loginAsksForSmsThenOpensTheFirstLoginPage() {
        AFSDK.instance().login(game, events);
        // The SMS permission request uses code 20003. It is answered with no permissions and a
        // result of -1, the value of PERMISSION_DENIED, and the login page still opens, on its
        // no-saved-account screen.
        assertEquals(20003, Shadows.shadowOf(game).getLastRequestedPermission().requestCode);
        AFSDK.instance().onRequestPermissionsResult(20003, new String[0], new int[] { -1 });
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        AFAccountActivity page = Robolectric.buildActivity(AFAccountActivity.class, intent).setup().get();
        assertTrue(page.getView("af_login_no_record_root").isShown());
    }

    @Test
    public void passwordLoginReportsTheUserAndSavesTheAccount() throws Exception {
        grantSms();
        GameServer.Account player = account("player1", "secret1", true);
        AFAccountActivity page = openLoginPage();
        type(page, "af_login_no_record_username_et", "player1");
        type(page, "af_login_no_record_password_et", "secret1");
        click(page, "af_login_no_record_login_bt");
        waitForEvent("login");

        assertEquals("login " + player.uid + " player1", events.last());
        // A successful login closes the page, saves the account with the server's uid, and shows
        // the welcome text on the game's own window.
        assertTrue(page.isFinishing());
        assertEquals(player.uid, AccountStore.getInstance(game).getAccount("player1").userId);
        TextView welcome = (TextView) game.getWindow().getDecorView()
                .findViewById(game.getResources().getIdentifier("af_welcome_username_tv", "id", game.getPackageName()));
        assertEquals("player1", welcome.getText().toString());
        AFAccountEntity current = AFSDK.instance().getCurrentUser();
        assertEquals("player1", current.username);
        // The account has no phone bound, so phoneNo is empty.
        assertEquals("", current.phoneNo);
    }

    @Test
    public void emptyOrWrongInputAndANetworkFailureAreRefused() throws Exception {
        grantSms();
        account("player2", "secret1", true);
        AFAccountActivity page = openLoginPage();
        type(page, "af_login_no_record_username_et", "player2");
        click(page, "af_login_no_record_login_bt");
        // An empty password is refused locally with a toast and adds no event.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(page, "af_login_no_record_password_et", "wrong1");
        click(page, "af_login_no_record_login_bt");
        waitForEvent("error");
        assertEquals("error 帐号或密码错误", events.last());

        // With the server stopped, the third login try fails. The events are then init, the
        // wrong-password error and the network error, so the wait is for a size of 3.
        server.stop();
        type(page, "af_login_no_record_password_et", "secret1");
        click(page, "af_login_no_record_login_bt");
        SdkTestSupport.idleUntil(() -> events.seen.size() == 3);
        assertEquals("error 网络异常", events.last());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aSavedAccountLogsInWithItsTokenAndAutoLoginSkipsTheButton() throws Exception {
        grantSms();
        GameServer.Account player = account("player3", "secret1", true);
        AFAccountActivity first = openLoginPage();
        type(first, "af_login_no_record_username_et", "player3");
        type(first, "af_login_no_record_password_et", "secret1");
        click(first, "af_login_no_record_login_bt");
        waitForEvent("login");

        // The second page opens on the saved-account screen with the name filled in. Its login is
        // the third event: init, login, login.
        AFAccountActivity second = openLoginPage();
        assertEquals("player3", ((TextView) second.getView("af_login_record_username_et")).getText().toString());
        click(second, "af_login_record_login_bt");
        SdkTestSupport.idleUntil(() -> events.seen.size() == 3);
        assertEquals("login " + player.uid + " player3", events.last());

        // With auto-login turned on for the account, opening the page logs in without a click,
        // giving the fourth event.
        AccountStore.getInstance(game).toggleAutoLogin("player3");
        openLoginPage();
        SdkTestSupport.idleUntil(() -> events.seen.size() == 4);
        assertEquals("login " + player.uid + " player3", events.last());
    }

    @Test
    public void theSavedAccountListPicksAndDeletesAccounts() throws Exception {
        grantSms();
        account("player4", "secret1", true);
        account("player5", "secret1", true);
        // The first pass has no saved account, so the no-record form shows. The second pass lands
        // on the saved-account screen and uses the other-account form. Each pass waits for exactly
        // one new event.
        for (String name : new String[] { "player4", "player5" }) {
            AFAccountActivity login = openLoginPage();
            View target = login.getView("af_login_no_record_username_et");
            if (!target.isShown()) {
                // A width above zero shows that the row has been laid out and not just made
                // visible.
                assertTrue(login.getView("af_login_record_other_ll").getWidth() > 0);
                click(login, "af_login_record_other_ll");
                type(login, "af_login_other_username_et", name);
                type(login, "af_login_other_password_et", "secret1");
                click(login, "af_login_other_login_bt");
            } else {
                type(login, "af_login_no_record_username_et", name);
                type(login, "af_login_no_record_password_et", "secret1");
                click(login, "af_login_no_record_login_bt");
            }
            final int count = events.seen.size() + 1;
            SdkTestSupport.idleUntil(() -> events.seen.size() == count);
        }
        AFAccountActivity page = openLoginPage();
        click(page, "af_login_record_list_ll");
        // The account list opens in a popup whose content is a ListView holding the two saved
        // accounts.
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = (android.widget.ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        String other = ((AFAccountEntity) list.getAdapter().getItem(1)).username;
        // Rows are built straight from the adapter, so their click listeners can be used without
        // scrolling.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(page.getResources().getIdentifier("af_tv_username_accountlist", "id", page.getPackageName()))
                .performClick();
        assertEquals(other, ((TextView) page.getView("af_login_record_username_et")).getText().toString());

        click(page, "af_login_record_list_ll");
        popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list = (android.widget.ListView) popup.getContentView();
        View second = list.getAdapter().getView(1, null, list);
        second.findViewById(page.getResources().getIdentifier("af_iv_delete_accountlist", "id", page.getPackageName()))
                .performClick();
        // Deleting row 1 removes that account from the store.
        assertNull(AccountStore.getInstance(game).getAccount(other));
    }

    @Test
    public void aVisitorConfirmsAndIsLoggedInWithTheDeviceAccount() throws Exception {
        grantSms();
        AFAccountActivity page = openLoginPage();
        click(page, "af_login_vistor_ll");
        final Dialog confirm = ShadowDialog.getLatestDialog();
        // The looper runs so the dialog is laid out before its width is read. The tip must be at
        // least 280 dp wide, converted to pixels by the display density.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View tip = ((ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(tip.getWidth() >= 280 * game.getResources().getDisplayMetrics().density);
        assertFalse(((TextView) confirm.findViewById(game.getResources().getIdentifier("af_tips_tipbody_tv", "id",
                game.getPackageName()))).getText().toString().isEmpty());
        SdkTestSupport.answerDialog(true);
        // Continuing opens a second dialog. The test waits for it to replace the confirm dialog,
        // then closes it with cancel.
        SdkTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        SdkTestSupport.answerDialog(false);
        assertTrue(events.last().contains(AFAccountEntity.VISITOR_REP));
        // The visitor account is saved as the most recent account.
        assertNotNull(AccountStore.getInstance(game).getRecentAccounts().get(0));
    }

    @Test
    public void phoneRegistrationSendsTheCodeAndLogsTheNewAccountIn() throws Exception {
        grantSms();
        AFAccountActivity page = openLoginPage();
        click(page, "af_login_regist_ll");
        type(page, "af_regist_phone_phone_et", "13900000001");
        click(page, "af_regist_phone_next_bt");
        SdkTestSupport.idleUntil(() -> page.getView("af_regist_phone_code_root").isShown());
        // The code button is disabled once the code has been sent.
        assertFalse(page.getView("af_regist_phone_code_code_bt").isEnabled());

        // The code is the one the server recorded for this phone. The password goes in through the
        // AFPassWordLayout's input field.
        type(page, "af_regist_phone_code_code_et", server.smsCodes.get("13900000001"));
        com.melsalia.widgets.AFPassWordLayout password =
                (com.melsalia.widgets.AFPassWordLayout) page.getView("af_regist_phone_code_password");
        password.getPasswordInput().setText("secret9");
        click(page, "af_regist_phone_code_ok_bt");
        // A tip dialog follows registration, and cancelling it still leaves the new account logged
        // in. The reported name is the phone number.
        SdkTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        SdkTestSupport.answerDialog(false);
        assertEquals("login " + server.accounts.get("13900000001").uid + " 13900000001", events.last());
    }

    /** The phone's SMS inbox: one unread message that the server's code came in. */
    public static class Inbox extends android.content.ContentProvider {
        /**
         * Static fields, because the provider instance is created by Robolectric and is out of the
         * test's reach. The test sets the message, and update marks it read.
         */
        static String body;
        static boolean read;

        public boolean onCreate() {
            return true;
        }

        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] args, String order) {
            // One row of three values is added. This matches only a projection of three columns,
            // in the order the SDK asks for.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            if (!read) {
                cursor.addRow(new Object[] { 1, 0, body });
            }
            return cursor;
        }

        public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            // The SDK's update marks the message read, so a later query returns no rows.
            read = true;
            return 1;
        }

        public String getType(android.net.Uri uri) {
            return null;
        }

        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        public int delete(android.net.Uri uri, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void theSmsCodeIsReadBackAndRefusingTheAgreementLeavesTheForm() throws Exception {
        grantSms();
        Robolectric.setupContentProvider(Inbox.class, "sms");
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager)
                game.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(phone).setDeviceId("860123456789012");
        AFAccountActivity page = openLoginPage();
        click(page, "af_login_regist_ll");
        type(page, "af_regist_phone_phone_et", "13900000003");
        click(page, "af_regist_phone_next_bt");
        SdkTestSupport.idleUntil(() -> page.getView("af_regist_phone_code_root").isShown());
        Inbox.body = "Your parcel AB1234 has shipped";
        Inbox.read = false;
        // A message without a code must leave the code field empty after the change is handled.
        page.getContentResolver().notifyChange(android.net.Uri.parse("content://sms/inbox"), null);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) page.getView("af_regist_phone_code_code_et")).getText().toString());
        // This message carries the server's code next to the game name from config(). The SDK
        // fills the field from it and marks the message read.
        Inbox.body = "【wxdmx】您的验证码是" + server.smsCodes.get("13900000003") + "，请勿告诉他人";
        Inbox.read = false;
        page.getContentResolver().notifyChange(android.net.Uri.parse("content://sms/inbox"), null);
        SdkTestSupport.idleUntil(() -> server.smsCodes.get("13900000003").equals(
                ((EditText) page.getView("af_regist_phone_code_code_et")).getText().toString()));
        assertTrue(Inbox.read);

        click(page, "af_regist_phone_code_back");
        type(page, "af_regist_phone_phone_et", "13900000003");
        click(page, "af_regist_phone_next_bt");
        // smsCodes is keyed by phone, so it still holds one entry after going back and sending
        // again for the same number.
        assertEquals(1, server.smsCodes.size());
        assertTrue(page.getView("af_regist_phone_code_root").isShown());

        TextView agreement = (TextView) page.getView("af_textview_agree");
        android.text.style.ClickableSpan[] link = ((android.text.Spanned) agreement.getText())
                .getSpans(0, agreement.length(), android.text.style.ClickableSpan.class);
        // The agreement text's first clickable span opens the user protocol dialog.
        link[0].onClick(agreement);
        Dialog protocol = ShadowDialog.getLatestDialog();
        protocol.findViewById(page.getResources().getIdentifier("af_layout_userprotocol_refuse", "id",
                page.getPackageName())).performClick();
        // Refusing the protocol closes the dialog, clears the code field and returns to the
        // no-record login screen.
        assertFalse(protocol.isShowing());
        assertEquals("", ((EditText) page.getView("af_regist_phone_code_code_et")).getText().toString());
        assertTrue(page.getView("af_login_no_record_root").isShown());
    }

    @Test
    public void passwordResetShowsTheMaskedPhoneAndLogsInWithTheNewPassword() throws Exception {
        grantSms();
        // The account's name is its phone number, and the phone is bound to it.
        GameServer.Account player = account("13900000002", "secret1", true);
        player.phone = "13900000002";
        AFAccountActivity page = openLoginPage();
        click(page, "af_login_no_record_forget_bt");
        type(page, "af_reset_phone_et", "13900000002");
        click(page, "af_reset_next_bt");
        SdkTestSupport.idleUntil(() -> page.getView("af_reset_code_root").isShown());
        // The tips text ends with the phone masked down to its last three digits: 13900000002
        // gives ********002.
        assertTrue(((TextView) page.getView("af_reset_code_tips_tv")).getText().toString().endsWith("********002"));

        type(page, "af_reset_code_code_et", server.smsCodes.get("13900000002"));
        ((com.melsalia.widgets.AFPassWordLayout) page.getView("af_reset_code_password_et")).getPasswordInput()
                .setText("secret2");
        click(page, "af_reset_code_ok_bt");
        waitForEvent("login");
        // The reset stored the new password's hash on the server.
        assertEquals(GameServer.md5("secret2"), player.passwordMd5);
    }

    @Test
    public void anUnboundAccountGetsTheHelpDialog() throws Exception {
        grantSms();
        account("player6", "secret1", true);
        AFAccountActivity page = openLoginPage();
        click(page, "af_login_no_record_forget_bt");
        // A name with no bound phone makes the server side show the help tip dialog, and the page
        // stays on the reset screen.
        type(page, "af_reset_phone_et", "player6");
        click(page, "af_reset_next_bt");
        SdkTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page.getView("af_reset_root").isShown());
    }

    @Test
    public void anUnverifiedAccountIsOfferedTheRealNamePage() throws Exception {
        grantSms();
        account("player7", "secret1", false);
        AFAccountActivity page = openLoginPage();
        type(page, "af_login_no_record_username_et", "player7");
        type(page, "af_login_no_record_password_et", "secret1");
        click(page, "af_login_no_record_login_bt");
        SdkTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        // Continuing on the tip for an unverified account starts the real-name page for a result,
        // with page_from 4 and the real-name URL.
        SdkTestSupport.answerDialog(true);
        Intent realName = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(4, realName.getIntExtra("page_from", -1));
        assertEquals(com.melsalia.constants.ApiEndpoints.shimingUrl, realName.getDataString());
        // An OK result from the real-name page completes the login.
        Shadows.shadowOf(page).receiveResult(realName, Activity.RESULT_OK, null);
        assertTrue(events.last().startsWith("login"));
    }

    @Test
    public void backCancelsLogoutReportsAndRoleDataReachesTheLogServer() throws Exception {
        grantSms();
        AFAccountActivity page = openLoginPage();
        page.onBackPressed();
        // Back on the login page reports a cancel.
        assertEquals("cancel", events.last());

        AFRoleInfo role = new AFRoleInfo();
        AFSDK.instance().setRoleInfo(role);
        AFSDK.instance().logout(game);
        assertEquals("logout", events.last());
        AFSDK.instance().submitRoleData(game,
                "{\"port_id\":4,\"server_id\":2,\"account_id\":\"a1\",\"role_id\":\"r1\",\"role_name\":\"Hero\"}");
        // Role data reaches the server as an ops log on another thread, so waitFor polls without
        // pumping the looper. It looks for a create_role entry with role_id r1.
        SdkTestSupport.waitFor(() -> server.opsLogs.stream().anyMatch(
                log -> "create_role".equals(log.get("kind")) && "r1".equals(log.get("role_id"))));
    }
}
