/*
 * Starts the compass service with permissions and sensors, places a fix, and checks that
 * WeatherManager ends up holding the live weather, city, temperature, wind and humidity for it.
 */
package com.brinorix.supercompass.huawei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.service.CompassRotationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {
    @Test
    public void aFixBringsTheLiveWeatherOfItsCity() {
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        ServiceController<CompassRotationService> service = Host.startService();
        Host.locate(23.1194, 113.3246);
        WeatherManager weather = WeatherManager.getInstance();
        // The wait also requires the stored location to be this exact fix, so weather for an
        // earlier fix cannot satisfy it; the service is destroyed by hand at the end because this
        // class has no @After.
        assertTrue(Host.until(() -> "雷阵雨".equals(weather.getWeather()) && weather.getLocationInfo() != null
                && weather.getLocationInfo().getLatitude() == 23.1194, 5000));
        assertEquals("广州市", weather.getCity());
        assertEquals("31°", weather.getTemperature());
        assertEquals("南风≤3级", weather.getWind());
        assertEquals("湿度 82%", weather.getHumidity());
        service.unbind().destroy();
    }
}
