/*
 * Runs the whole host sequence once against GameProxy and prints the results rather than asserting
 * them. ShadowLog.stream sends every log line, both the SDK's and the channel's, to standard
 * output, and the lambda prints each code and JSON. The steps follow a game session: config, init,
 * an account set so that login succeeds, role data, a card purchase and a charge, the Activity
 * hooks, then logout and exit. paid is never set, so both payments answer unpaid.
 */
package prj.chameleon.lengjing;

import android.app.Activity;
import android.content.Intent;

import com.xinmei365.game.proxy.GameProxy;
import com.xinmei365.game.proxy.XMUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * The example start: does the host's part once, in the order a game calls the channel.
 * Run with: mvn test -Dtest=LengjingExample
 */
@RunWith(RobolectricTestRunner.class)
public class LengjingExample {
    @Test
    public void run() throws Exception {
        // Set before anything logs, so that init's lines are streamed too.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IDispatcherCb cb = (code, json) -> System.out.println("callback: " + code + " " + json);

        LengjingChannelAPI api = new LengjingChannelAPI();
        api.setChannelConfig("lengjing", new JSONObject("{\"appName\":\"Demo\",\"RATE\":\"10\"}"));
        api.initCfg();
        api.init(activity, true, cb);

        // Must come before login, because GameProxy fails the login when no account is set.
        GameProxy.getInstance().setAccount(new XMUser("10086", "player", "ch01", "tok", "p7", "cu9", "yyb"));
        api.login(activity, cb, null);
        System.out.println("onLoginRsp: " + api.onLoginRsp("{}"));
        api.uploadUserData(activity, new JSONObject("{\"action\":1,\"roleName\":\"\",\"roleLevel\":0}"));
        api.buy(activity, "order-1", "1", "hero", "1", "月卡", "card", "", 1, 3000, "http://localhost/notify", cb);
        api.charge(activity, "order-2", "1", "hero", "1", "gold", "", 10, 1000, false, "http://localhost/notify", cb);

        api.onCreate(activity);
        api.onRestart(activity);
        api.onResume(activity, cb);
        api.onNewIntent(activity, new Intent());
        api.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        api.onPause(activity);
        api.onStop(activity);
        api.onDestroy(activity);

        // login got no account listener, so logout answers through cb. exit then follows the
        // dialog choice, which confirms unless setPlayerExits changed it.
        api.logout(activity, cb);
        api.exit(activity, cb);
    }
}
