/*
 * Builds an ad-server request URL by replacing placeholder tokens with the language, country, game
 * code, device identifiers, device name, OS release and game version. It then fetches that URL
 * through IGPFreemiumActivity.getHttpResponse.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.os.Build;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;

import java.util.Locale;

final class IngameAdsTask implements Runnable {
    IngameAdsTask() {
    }

    @Override
    public void run() {
        String device_name = Build.MANUFACTURER + "_" + Build.MODEL;
        String fw = Build.VERSION.RELEASE;
        // Spaces are stripped only after every value is substituted, so a manufacturer or model
        // name containing spaces still yields a URL without them.
        IGPFreemiumActivity.getHttpResponse("https://ads-server.example/redir/ads_server.php?game_code=GAME_CODE&udid=UDID&hdidfv=HDIDFV&androidid=ANDROIDID&d=DEVICE_NAME&f=FIRMWARE&country=COUNTRY&lg=LANGUAGE&game_ver=GAMEVERSION&os=android&igp_rev=1005&freecash=1".replace("LANGUAGE", IGPFreemiumActivity.languageCodes[SendTracking.languageIndex]).replace("COUNTRY", Locale.getDefault().getCountry()).replace("GAME_CODE", "HOHM").replace("ANDROIDID", Device.getAndroidId()).replace("UDID", Device.getSerial()).replace("HDIDFV", Device.getHDIDFV()).replace("DEVICE_NAME", device_name).replace("FIRMWARE", fw).replace("GAMEVERSION", "3.2.2b").replaceAll(" ", ""));
    }
}
