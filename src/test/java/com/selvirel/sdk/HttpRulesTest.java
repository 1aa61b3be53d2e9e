/*
 * Checks the rules BaseQkdHttpService applies to request params, and DomainManager's switch to a
 * backup host. buildCommonParams reads the location, Variables.city and the login token at call
 * time, so each test sets those up before calling it. encryptOrSign and processParams rewrite the
 * map they are given in place. Tests that set static flags restore them in finally blocks, so
 * later tests see the defaults.
 */
package com.selvirel.sdk;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.network.domain.DomainManager;
import com.selvirel.util.ContextUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpRulesTest extends BackendTestBase {

    @Test
    public void zeroCoordinateIsLeftOut() {
        // Before buildCommonParams can read a location, the permission must be granted and the GPS
        // provider enabled with a last known fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(0);
        location.setLongitude(120.5);
        LocationManager lm = (LocationManager) ContextUtil.getContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Map<String, Object> params = BaseQkdHttpService.buildCommonParams();
        // A latitude of exactly 0 is left out, while the nonzero longitude 120.5 is kept and sent
        // as the string "120.5".
        assertFalse(params.containsKey("lat"));
        assertEquals("120.5", params.get("lon"));
    }

    @Test
    public void cityFromVariablesWins() {
        // Variables.city is static, so it is reset in finally even when the assert fails.
        Variables.city = "杭州";
        try {
            assertEquals("杭州", BaseQkdHttpService.buildCommonParams().get("city"));
        } finally {
            Variables.city = null;
        }
    }

    @Test
    public void tokenOnlyWhenLoggedIn() {
        // Before any login, the common params have no token key at all.
        assertFalse(BaseQkdHttpService.buildCommonParams().containsKey("token"));
        // Logs in a user built from JSON that holds only memberId and token.
        AccountUtil.getInstance().login(user("{\"memberId\":\"7\",\"token\":\"t7\"}"));
        assertEquals("t7", BaseQkdHttpService.buildCommonParams().get("token"));
    }

    @Test
    public void encryptionReplacesAllParamsByQdata() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("count", 5);
        params.put("deviceCode", "d1");
        // With both flags true the map is rewritten in place, and its two entries give way to a
        // single qdata entry.
        BaseQkdHttpService.encryptOrSign(params, true, true);
        assertEquals(1, params.size());
        Map<String, String> plain = new HashMap<>();
        plain.put("qdata", (String) params.get("qdata"));
        // Backend.decode reverses the encoding and returns strings, so count 5 comes back as "5".
        Map<String, String> decoded = Backend.decode(plain);
        assertEquals("5", decoded.get("count"));
        assertEquals("d1", decoded.get("deviceCode"));
    }

    @Test
    public void testEnvironmentKeepsPlainParamsMinusNulls() {
        // In test-environment mode processParams leaves values in plain form but removes null
        // ones, so a and b become just a.
        TestEnvironmentUtil.testEnvironment = true;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("a", "1");
            params.put("b", null);
            BaseQkdHttpService.processParams(params);
            assertEquals(1, params.size());
            assertEquals("1", params.get("a"));
        } finally {
            TestEnvironmentUtil.testEnvironment = false;
        }
    }

    @Test
    public void domainSwitchesAfterBackupCountFailures() {
        // Sets backup_count to 2 through the config.
        AbTestManager.getInstance().updateConfig("{\"backup_count\":2}");
        DomainManager domains = new DomainManager();
        domains.switchEnvironment(0, false);
        String primary = "https://api.speedtest-host.example";
        UrlConstants.baseUrl = primary;
        // Three failures on config/base bring no switch: the first member/info failure still
        // leaves the primary host, and only the second moves baseUrl to the backup.
        for (int k = 0; k < 3; k++) {
            domains.onHttpResult(500, primary + "/config/base");
        }
        domains.onHttpResult(500, primary + "/member/info");
        assertEquals(primary, UrlConstants.baseUrl);
        domains.onHttpResult(500, primary + "/member/info");
        assertEquals("https://api.backup-host.example", UrlConstants.baseUrl);
    }
}
