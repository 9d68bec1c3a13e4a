/*
 * Tests the bridge methods on JniInterface and YZJniInterface against the SDK stub. Covered are
 * login and logout results reaching a registered Lua handler, account switch, payment and the
 * float button. Also covered are game data and game events passed to the SDK, and the channel
 * check that turns all of these off. A test signs an account into the stub, calls the bridge and
 * idles the main looper. It then compares the bridge's state, the shared game data and the logged
 * SDK and Lua calls.
 */
package com.ralnorix.ninjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bee.unisdk.base.UniSdkOpenApi;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** The bridges that the game's native and Lua code call, on the first game activity (channel 2). */
public class SdkBridgeTest extends GameTestBase {

	/** The last payload handed to a Lua function: {id, json}. */
	private static String[] lastLuaResult() {
		String last = lastCall(luaCalls(), "callLuaFunctionWithString");
		// Log lines hold the handler id and then the JSON; splitting at most once keeps spaces
		// inside the JSON, so "callLuaFunctionWithString 7 {...}" gives "7" and "{...}".
		return last == null ? null : last.substring("callLuaFunctionWithString ".length()).split(" ", 2);
	}

	private static void signInAndLogin(String account) {
		UniSdkOpenApi.signIn(account);
		JniInterface.login();
		// Idling runs whatever the login queued on the main looper before the asserts read the
		// results.
		idleMain();
	}

	@Test
	public void loginTellsLuaAndFillsTheGameData() throws Exception {
		startGame();
		JniInterface.registerScriptHandler(7);
		signInAndLogin("player1");

		String[] result = lastLuaResult();
		// The handler id 7 registered above is the one called.
		assertEquals("7", result[0]);
		JSONObject json = new JSONObject(result[1]);
		assertEquals("OPLoginPlatform", json.getString("event"));
		assertEquals(0, json.getInt("ret"));
		assertEquals(JniInterface.getLoginMsg(), json.getString("param"));
		JSONObject login = new JSONObject(JniInterface.getLoginMsg());
		assertEquals("player1", login.getString("user_id"));
		assertEquals("player1", JniInterface.getUid());
		// The ticket is the random one the stub put in the login message, so only equality can be
		// checked.
		assertEquals(login.getString("ticket"), YZJniInterface.getOsdkTicket());
		assertEquals(0, JniInterface.getLoginCode());
		assertEquals(JniInterface.getLoginMsg(), YZJniInterface.gameData.getLoginData());
		assertEquals("player1", YZJniInterface.gameData.getAccountId());
		String gameData = YZJniInterface.gameData.toString();
		// Login also fills defaults into the game data: power 10, partyname 无 and vip 0.
		assertTrue(gameData.contains("power=10"));
		assertTrue(gameData.contains("partyname=无"));
		assertTrue(gameData.contains("vip=0"));
	}

	@Test
	public void failedLoginClearsTheAccountAndTellsLuaNothing() {
		startGame();
		JniInterface.registerScriptHandler(7);
		signInAndLogin("player1");
		String message = JniInterface.getLoginMsg();
		int luaCallsBefore = luaCalls().size();

		// An empty account makes the stub fail the login with code 1: the uid and ticket are
		// cleared, but the last message and code are kept and Lua hears nothing.
		signInAndLogin("");
		assertEquals("", JniInterface.getUid());
		assertEquals("", YZJniInterface.getOsdkTicket());
		assertEquals(message, JniInterface.getLoginMsg());
		assertEquals(0, JniInterface.getLoginCode());
		assertEquals(luaCallsBefore, luaCalls().size());
	}

	@Test
	public void loginBeforeAnyHandlerCallsNoLua() {
		startGame();
		// With no handler registered, the login still sets the uid but no Lua function is called.
		signInAndLogin("player1");
		assertEquals("player1", JniInterface.getUid());
		assertNull(lastLuaResult());
	}

	@Test
	public void logoutClearsTheUidAndTellsLua() throws Exception {
		startGame();
		JniInterface.registerScriptHandler(7);
		signInAndLogin("player1");
		JniInterface.logout();
		// The uid is already empty before the main looper runs; the OPLogout result is read after
		// idling.
		assertEquals("", JniInterface.getUid());
		idleMain();
		JSONObject json = new JSONObject(lastLuaResult()[1]);
		assertEquals("OPLogout", json.getString("event"));
		assertEquals(0, json.getInt("ret"));
		assertEquals("logout success", json.getString("param"));
		// The stub's logout clears its signed-in account.
		assertEquals("", UniSdkOpenApi.getGameDataAccountId());
	}

	@Test
	public void switchAccountLogsOutAndResetsTheSdkState() {
		startGame();
		signInAndLogin("player1");
		JniInterface.setGameData("serverId", "s1");
		JniInterface.setGameData("roleName", "hero");
		// switchAccount logs out with the game data still holding player1, then empties every
		// named game data field.
		JniInterface.switchAccount();

		assertTrue(lastSdkCall("UniLogout").contains("player1"));
		assertEquals("", JniInterface.getUid());
		assertEquals("", YZJniInterface.getOsdkTicket());
		String gameData = YZJniInterface.gameData.toString();
		assertTrue(gameData.startsWith("UniGameData{loginData=, accountId=, roleId=, roleLevel=, roleName=, serverId=, serverName=,"));
	}

	@Test
	public void payReachesUniPayAndIsAnsweredUnpaid() {
		startGame();
		JniInterface.setGameData("roleId", "r1");
		JniInterface.pay(6, "product1", "Gems", "60 gems", "Order", "extra1");
		// The bridge fills the unnamed slots of UniPay with 0, 0 and 1001 and passes the shared
		// game data last.
		assertEquals("UniPay [6, product1, Gems, 60 gems, 0, 0, Order, extra1, 1001, " + YZJniInterface.gameData + "]",
				lastSdkCall("UniPay"));
		assertTrue(lastSdkCall("UniPay").contains("roleId=r1"));
		// The stub always answers unpaid with code 1, and the bridge logs that answer under the
		// tag "wx_".
		List<String> answers = logs("wx_");
		assertEquals("UniSDKUitls paySdk OnPayCallback msg = unpaid, resultCode = 1", answers.get(answers.size() - 1));
	}

	@Test
	public void floatButtonIsShownAndHidden() {
		startGame();
		JniInterface.openFloatWindow(10, 20);
		assertTrue(sdkCalls().contains("ShowFloatBtn []"));
		assertFalse(sdkCalls().contains("HideFloatBtn []"));
		JniInterface.closeFloatWindow();
		assertTrue(sdkCalls().contains("HideFloatBtn []"));
		// Closing hides the button, yet hasFloatWindow stays true.
		assertTrue(JniInterface.hasFloatWindow());
	}

	@Test
	public void gameDataReachesTheSdk() throws Exception {
		startGame();
		JniInterface.setGameData("serverId", "s1");
		JniInterface.setGameData("serverName", "East");
		JniInterface.setGameData("roleId", "r1");
		JniInterface.setGameData("roleName", "hero");
		JniInterface.setGameData("roleLevel", "12");
		JniInterface.setGameData("loginData", "login1");
		JniInterface.setGameData("accountId", "a1");
		JniInterface.setGameData("vip", "3");
		JniInterface.setRoleCreateTime("1700000000");
		callFromNative(JniInterface.class, "onGameEvent", "enterGame");
		// The extra pairs print in key order because UniGameData keeps them in a TreeMap; serverId
		// is also stored as opSid and the role create time as roleCTime.
		assertEquals("onEnterGame [UniGameData{loginData=login1, accountId=a1, roleId=r1, roleLevel=12, roleName=hero,"
				+ " serverId=s1, serverName=East, data={opSid=s1, roleCTime=1700000000, vip=3}}]", lastSdkCall("onEnterGame"));

		JniInterface.setGameDataRoleName("hero2");
		assertTrue(YZJniInterface.gameData.toString().contains("roleName=hero2"));
	}

	@Test
	public void emptyGameDataValuesBecomeZeroAndUnknownKeysAreIgnored() {
		startGame();
		String before = YZJniInterface.gameData.toString();
		// An unknown key such as "level" changes nothing through either bridge.
		JniInterface.setGameData("level", "9");
		YZJniInterface.setGameData("level", "9");
		assertEquals(before, YZJniInterface.gameData.toString());

		// null, "" and "nil" are all stored as "0".
		JniInterface.setGameData("vip", null);
		JniInterface.setGameData("power", "");
		JniInterface.setGameData("partyname", "nil");
		String gameData = YZJniInterface.gameData.toString();
		assertTrue(gameData.contains("vip=0"));
		assertTrue(gameData.contains("power=0"));
		assertTrue(gameData.contains("partyname=0"));
	}

	@Test
	public void otherChannelsReachNothing() {
		startGame();
		// Off channel 2, login, the uid and message reads, the game data setters and the ext1
		// config all do nothing or return null, and no SDK call is logged.
		JniInterface.setChannel(FGCodeContent.FG_CHANNEL_NONE);
		String before = YZJniInterface.gameData.toString();
		int sdkCallsBefore = sdkCalls().size();
		UniSdkOpenApi.signIn("player1");
		JniInterface.login();
		idleMain();
		JniInterface.setGameDataRoleId("r9");
		JniInterface.setGameData("vip", "9");
		assertNull(JniInterface.getUid());
		assertNull(JniInterface.getLoginMsg());
		assertEquals(0, JniInterface.getLoginCode());
		assertNull(JniInterface.getExt1Config());
		assertEquals(before, YZJniInterface.gameData.toString());
		assertEquals(sdkCallsBefore, sdkCalls().size());
	}

	@Test
	public void gameEventsReachTheSdk() throws Exception {
		startGame();
		callFromNative(JniInterface.class, "onGameEvent", "createRole");
		assertTrue(lastSdkCall("onCreatRole").contains("type=createRole"));
		callFromNative(JniInterface.class, "onGameEvent", "levelUp");
		assertTrue(lastSdkCall("onLevelUp").contains("type=levelUp"));
		callFromNative(JniInterface.class, "onGameEvent", "checkVersionBegin");
		assertTrue(sdkCalls().contains("onGameCheckVersionBegin []"));
		callFromNative(JniInterface.class, "onGameEvent", "checkVersionFail");
		// Both version-check outcomes end with onGameCheckVersionEnd, so the end call is counted
		// twice.
		callFromNative(JniInterface.class, "onGameEvent", "checkVersionSuccess");
		assertEquals(2, java.util.Collections.frequency(sdkCalls(), "onGameCheckVersionEnd []"));
		// exitGame is reported to the SDK with type exitServer.
		YZJniInterface.onGameEvent("exitGame");
		assertTrue(lastSdkCall("onExitGame").contains("type=exitServer"));
	}

	@Test
	public void ext1ConfigCarriesTheManifestChannelId() {
		startGame();
		assertEquals("12|0|5", JniInterface.getExt1Config());
	}

	@Test
	public void newLuaHandlerReplacesTheOld() {
		startGame();
		JniInterface.registerScriptHandler(7);
		// A new handler releases the old id before retaining its own, and later results go to it.
		JniInterface.registerScriptHandler(8);
		List<String> calls = luaCalls();
		assertEquals("releaseLuaFunction 7", calls.get(calls.size() - 2));
		assertEquals("retainLuaFunction 8", calls.get(calls.size() - 1));
		signInAndLogin("player1");
		assertEquals("8", lastLuaResult()[0]);
	}

	@Test
	public void quitAppExitsThroughTheSdk() {
		AppActivity game = startGame().get();
		JniInterface.setGameData("roleId", "r1");
		// quitApp hands the game data to UniExit, and the stub finishes the activity it was
		// initialised with.
		JniInterface.quitApp();
		assertEquals("UniExit [" + YZJniInterface.gameData + "]", lastSdkCall("UniExit"));
		assertTrue(lastSdkCall("UniExit").contains("roleId=r1"));
		assertTrue(game.isFinishing());
	}
}
