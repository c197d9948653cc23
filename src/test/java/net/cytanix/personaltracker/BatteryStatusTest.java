/*
 * Opens the battery screen on the served data and checks its single row, whose time is today's
 * midnight.
 */
package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Test;

public class BatteryStatusTest extends AppTestSupport {

    @Test
    public void listsLastChargingOfEachTracker() {
        BatteryStatus battery = open(BatteryStatus.class);
        assertEquals("School Bag|1003|" + LocalDate.now() + " 00:00:00|0", rows(battery.findViewById(R.id.rvBattery), 1).get(0));
    }
}
