/*
 * Robolectric tests of LengjingChannelAPI, run against GameProxy. Each test gets a live Activity
 * and starts a channel through setChannelConfig, initCfg and init. It then drives one job and
 * checks both the codes and JSON that the Cb recorder received and the lines GameProxy logged
 * under its tag, read back through ShadowLog. GameProxy is a single shared instance, so setUp has
 * to reset its account, exit choice and paid flag before every test.
 */
package prj.chameleon.lengjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.xinmei365.game.proxy.GameProxy;
import com.xinmei365.game.proxy.PaidSwitch;
import com.xinmei365.game.proxy.XMUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prj.chameleon.channelapi.IDispatcherCb;

@RunWith(RobolectricTestRunner.class)
public class LengjingChannelAPITest {
    /**
     * RATE arrives as a string; the tests check amounts worked out with it as 10, and with it
     * absent as 1.
     */
    private static final String CONFIG = "{\"appName\":\"Demo\",\"RATE\":\"10\"}";
    private static final String OLD_CONFIG = "{\"appName\":\"Demo\",\"isOldVersionGame\":true}";
    /**
     * Compared as exact text, so the key order, the content value and the empty extra all have to
     * match.
     */
    private static final String EXIT = "{\"msg\":\"退出游戏\",\"content\":32,\"extra\":\"\"}";
    /**
     * Activity teardown comes first, then applicationDestroy; this is matched against the toString
     * of sdkLog's List.
     */
    private static final String TEARDOWN = "[onPause, onStop, onDestroy, applicationDestroy]";

    private Activity activity;
    /**
     * getInstance always returns the one INSTANCE, so this is the very object the channel talks
     * to, and its state carries over between tests.
     */
    private final GameProxy sdk = GameProxy.getInstance();

    /** Keeps the codes and data that a job answered. */
    private static class Cb implements IDispatcherCb {
        final List<Integer> codes = new ArrayList<>();
        JSONObject data;

        @Override
        public void onFinished(int retCode, JSONObject data) {
            codes.add(retCode);
            this.data = data;
        }
    }

    @Before
    public void setUp() {
        // setup() carries the Activity through create, start and resume, so the channel receives a
        // live one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resets the shared singleton: no account, so login fails unless a test sets one; the exit
        // dialog confirms; payments come back unpaid.
        sdk.setAccount(null);
        sdk.setPlayerExits(true);
        PaidSwitch.setPaid(false);
    }

    /**
     * Uses the host's order: the config is stored, initCfg reads it, then init runs.
     */
    private LengjingChannelAPI start(String config, Cb initCb) throws Exception {
        LengjingChannelAPI api = new LengjingChannelAPI();
        api.setChannelConfig("lengjing", new JSONObject(config));
        api.initCfg();
        api.init(activity, false, initCb);
        return api;
    }

    private LengjingChannelAPI start(String config) throws Exception {
        return start(config, new Cb());
    }

    /**
     * The account must be set before login, because GameProxy.login fails without one. The label
     * becomes the signed-in channel label that XMUtils reports.
     */
    private LengjingChannelAPI loggedIn(String config, String uid, String label) throws Exception {
        LengjingChannelAPI api = start(config);
        sdk.setAccount(new XMUser(uid, "player", "ch", "tok", "p7", "cu", label));
        api.login(activity, new Cb(), null);
        return api;
    }

    /**
     * Takes only GameProxy's tag, so the channel's own lines under ChannelAPI never enter the
     * compared lists.
     */
    private List<String> sdkLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameProxy.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initStartsTheSdkAndAnswersZero() throws Exception {
        Cb cb = new Cb();
        start(CONFIG, cb);
        // init must answer exactly once, with 0 and null data, after calling applicationInit and
        // then onCreate.
        assertEquals(Arrays.asList(0), cb.codes);
        assertNull(cb.data);
        assertEquals(Arrays.asList("applicationInit", "onCreate"), sdkLog());
    }

    @Test
    public void loginAnswersTheResponseAndKeepsTheUser() throws Exception {
        LengjingChannelAPI api = start(CONFIG);
        sdk.setAccount(new XMUser("42", "player", "ch1", "tok", "p7", "cu9", "yyb"));
        Cb cb = new Cb();
        api.login(activity, cb, null);
        assertEquals(Arrays.asList(0), cb.codes);
        // sessionID is channelID, token, productCode, channelUserId and label joined by #, giving
        // ch1#tok#p7#cu9#yyb. isMte repeats the productCode p7, verified stays false, and channel
        // is the name given to setChannelConfig.
        assertEquals("{\"uid\":\"42\",\"name\":\"player\",\"sessionID\":\"ch1#tok#p7#cu9#yyb\","
                + "\"channel\":\"lengjing\",\"verified\":false,\"isMte\":\"p7\"}", cb.data.toString());
        // getUid shows that the channel kept uid 42 in userInfo.
        assertEquals("42", api.getUid());
        assertTrue(api.onLoginRsp("{}"));
    }

    @Test
    public void loginFailureAnswersFour() throws Exception {
        LengjingChannelAPI api = start(CONFIG);
        Cb cb = new Cb();
        // No account is set, so GameProxy reports a failed login; the channel must answer 4 with
        // no data.
        api.login(activity, cb, null);
        assertEquals(Arrays.asList(4), cb.codes);
        assertNull(cb.data);
    }

    @Test
    public void logoutGoesToTheAccountListenerOrTheCallback() throws Exception {
        LengjingChannelAPI api = loggedIn(CONFIG, "42", "");
        int[] logouts = {0};
        // Each login replaces the account listener. With a working listener, logout goes to it and
        // cb stays empty.
        api.login(activity, new Cb(), () -> logouts[0]++);
        Cb cb = new Cb();
        api.logout(activity, cb);
        assertEquals(1, logouts[0]);
        assertTrue(cb.codes.isEmpty());

        // A listener that throws must not break logout: the exception stays inside, and cb gets
        // 23.
        api.login(activity, new Cb(), () -> {
            throw new IllegalStateException("host failed");
        });
        api.logout(activity, cb);
        assertEquals(Arrays.asList(23), cb.codes);

        // With a null listener, logout answers through cb instead, with 22.
        api.login(activity, new Cb(), null);
        Cb plain = new Cb();
        api.logout(activity, plain);
        assertEquals(Arrays.asList(22), plain.codes);
    }

    @Test
    public void oldVersionLogoutRunsTheExitFlow() throws Exception {
        // isOldVersionGame set to true makes logout run the exit flow. A confirmed exit gives 30,
        // the EXIT data and the full teardown.
        LengjingChannelAPI api = start(OLD_CONFIG);
        // Drops init's log lines so that only logout's lines are compared.
        ShadowLog.clear();
        Cb cb = new Cb();
        api.logout(activity, cb);
        assertEquals(Arrays.asList(30), cb.codes);
        assertEquals(EXIT, cb.data.toString());
        assertEquals(TEARDOWN, sdkLog().toString());

        // Staying in the dialog gives 31, still with the EXIT data.
        sdk.setPlayerExits(false);
        Cb noDialog = new Cb();
        api.logout(activity, noDialog);
        assertEquals(Arrays.asList(31), noDialog.codes);
        assertEquals(EXIT, noDialog.data.toString());
    }

    @Test
    public void exitConfirmedOrStaying() throws Exception {
        LengjingChannelAPI api = start(CONFIG);
        ShadowLog.clear();
        Cb cb = new Cb();
        // A confirmed exit answers 25 with the EXIT data and tears down in TEARDOWN order.
        api.exit(activity, cb);
        assertEquals(Arrays.asList(25), cb.codes);
        assertEquals(EXIT, cb.data.toString());
        assertEquals(TEARDOWN, sdkLog().toString());

        // Staying answers 26, with its own message and content 33.
        sdk.setPlayerExits(false);
        Cb stay = new Cb();
        api.exit(activity, stay);
        assertEquals(Arrays.asList(26), stay.codes);
        assertEquals("{\"msg\":\"继续游戏\",\"content\":33,\"extra\":\"\"}", stay.data.toString());
    }

    @Test
    public void oldVersionExitOnlyDestroysTheApplication() throws Exception {
        LengjingChannelAPI api = start(OLD_CONFIG);
        ShadowLog.clear();
        Cb cb = new Cb();
        // An old-version exit skips the dialog: it answers 0 with no data, and applicationDestroy
        // is its only SDK call.
        api.exit(activity, cb);
        assertEquals(Arrays.asList(0), cb.codes);
        assertNull(cb.data);
        assertEquals(Arrays.asList("applicationDestroy"), sdkLog());
    }

    @Test
    public void chargeAndBuyConvertTheAmountsAndAnswerUnpaid() throws Exception {
        LengjingChannelAPI api = loggedIn(CONFIG, "42", "yyb");
        ShadowLog.clear();
        Cb charged = new Cb();
        // A charge of 1050 with rate 10 must reach the SDK as unitPrice 10 and amount 105, which
        // is 1050 divided by 10.
        api.charge(activity, "o1", "1", "hero", "1", "gold", "", 10, 1050, false, "url", charged);
        Cb card = new Cb();
        // For the 月卡 product on the yyb label, price 3050 with count 2 must give amount 600, while
        // the gem purchase keeps its count of 2 as the amount.
        api.buy(activity, "o2", "1", "hero", "1", "月卡", "card", "", 2, 3050, "url", card);
        Cb other = new Cb();
        api.buy(activity, "o3", "1", "hero", "1", "gem", "gem", "", 2, 3050, "url", other);
        assertEquals(Arrays.asList(
                "charge gold unitPrice=10 amount=105 order=o1 notify=url",
                "pay 月卡 price=3050 amount=600 order=o2 notify=url",
                "pay gem price=3050 amount=2 order=o3 notify=url"), sdkLog());
        // setUp cleared the paid flag, so every payment fails and each job answers 11.
        assertEquals(Arrays.asList(11), charged.codes);
        assertEquals(Arrays.asList(11), card.codes);
        assertEquals(Arrays.asList(11), other.codes);
    }

    @Test
    public void rateDefaultsToOneAndOtherChannelsKeepTheCount() throws Exception {
        LengjingChannelAPI noRate = loggedIn("{\"appName\":\"Demo\"}", "42", "yyb");
        ShadowLog.clear();
        // Without RATE, the same card at 3000 gives 60, a tenth of the figure seen with RATE 10,
        // so a missing rate counts as 1.
        noRate.buy(activity, "o1", "1", "hero", "1", "月卡", "card", "", 2, 3000, "url", new Cb());
        assertEquals(Arrays.asList("pay 月卡 price=3000 amount=60 order=o1 notify=url"), sdkLog());

        LengjingChannelAPI otherChannel = loggedIn(CONFIG, "42", "huawei");
        ShadowLog.clear();
        // On the huawei label the card keeps its count of 2 as the amount, so the conversion
        // depends on the yyb label.
        otherChannel.buy(activity, "o2", "1", "hero", "1", "月卡", "card", "", 2, 3000, "url", new Cb());
        assertEquals(Arrays.asList("pay 月卡 price=3000 amount=2 order=o2 notify=url"), sdkLog());
    }

    @Test
    public void paidAnswersZero() throws Exception {
        LengjingChannelAPI api = start(CONFIG);
        // Set after start and before paying; the paid answer of 0 needs no login.
        PaidSwitch.setPaid(true);
        Cb charged = new Cb();
        api.charge(activity, "o1", "1", "hero", "1", "gold", "", 10, 1000, false, "url", charged);
        Cb bought = new Cb();
        api.buy(activity, "o2", "1", "hero", "1", "gem", "gem", "", 1, 600, "url", bought);
        assertEquals(Arrays.asList(0), charged.codes);
        assertEquals(Arrays.asList(0), bought.codes);
    }

    @Test
    public void uploadUserDataBuildsTheExtData() throws Exception {
        LengjingChannelAPI api = loggedIn(CONFIG, "42", "");
        // Action 1 must give the _id enterServer. Input keys are renamed: roleID to roleId,
        // serverID to zoneId, serverName to zoneName and vipLevel to vip.
        api.uploadUserData(activity, new JSONObject("{\"action\":1,\"roleID\":7,\"roleName\":\"hero\","
                + "\"roleLevel\":5,\"vipLevel\":2,\"serverID\":3,\"serverName\":\"S3\",\"balance\":9,"
                + "\"partyName\":\"guild\"}"));
        assertEquals("{\"_id\":\"enterServer\",\"roleId\":7,\"roleName\":\"hero\",\"roleLevel\":5,\"zoneId\":3,"
                + "\"zoneName\":\"S3\",\"balance\":9,\"vip\":2,\"partyName\":\"guild\"}", sdk.getExtData());

        // With no action the _id is levelUp, and empty or zero values get defaults. roleId becomes
        // the uid 42, roleName becomes appName plus uid (Demo42), level and vip become 1, zoneId
        // becomes 1 and zoneName Demo1区. balance becomes 0, and the partyName Unknown becomes 无帮派.
        api.uploadUserData(activity, new JSONObject("{\"roleName\":\"\",\"roleLevel\":0,\"vipLevel\":0,"
                + "\"partyName\":\"Unknown\"}"));
        assertEquals("{\"_id\":\"levelUp\",\"roleId\":42,\"roleName\":\"Demo42\",\"roleLevel\":1,\"zoneId\":1,"
                + "\"zoneName\":\"Demo1区\",\"balance\":0,\"vip\":1,\"partyName\":\"无帮派\"}", sdk.getExtData());
    }

    @Test
    public void uploadUserDataFallsBackToRole101AndCreateRole() throws Exception {
        // The uid abc is not a number, so roleId falls back to 101. Action 2 gives createRole, and
        // a missing partyName also becomes 无帮派.
        LengjingChannelAPI api = loggedIn(CONFIG, "abc", "");
        api.uploadUserData(activity, new JSONObject("{\"action\":2}"));
        JSONObject ext = new JSONObject(sdk.getExtData());
        assertEquals("createRole", ext.getString("_id"));
        assertEquals(101, ext.getInt("roleId"));
        assertEquals("Demoabc", ext.getString("roleName"));
        assertEquals("无帮派", ext.getString("partyName"));
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        LengjingChannelAPI api = start(CONFIG);
        ShadowLog.clear();
        Cb resumed = new Cb();
        api.onCreate(activity);
        api.onRestart(activity);
        // onResume is the only hook that answers, once, with 0.
        api.onResume(activity, resumed);
        api.onPause(activity);
        api.onStop(activity);
        api.onDestroy(activity);
        api.onNewIntent(activity, new Intent());
        api.onActivityResult(activity, 1, 2, null);
        assertEquals(Arrays.asList(0), resumed.codes);
        // Every hook must reach the SDK in call order, and onActivityResult passes the request and
        // result codes through.
        assertEquals(Arrays.asList("onCreate", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onNewIntent", "onActivityResult 1 2"), sdkLog());
    }
}
