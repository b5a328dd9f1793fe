package com.zenmelin.sdk.base.statistics;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 26: which sent rows the statistics answer lets LTStatisticsEntry delete (the rest stay). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsAnswerTest {
    private static final String[] SENT = {"1", "2", "3"};

    @Test
    public void onlyTheRowsTheServerTookAreTaken() {
        assertArrayEquals(new String[]{"1", "3"},
                LTStatisticsEntry.takenIds("{\"status\":\"1\",\"data\":{\"acceptIds\":[\"3\",\"1\",\"9\"]}}", SENT));
        assertArrayEquals(SENT, LTStatisticsEntry.takenIds("{\"status\":\"1\",\"data\":{}}", SENT));
        assertArrayEquals(new String[0], LTStatisticsEntry.takenIds("{\"status\":\"0\",\"errorCode\":\"1002\"}", SENT));
        assertArrayEquals(new String[0], LTStatisticsEntry.takenIds("server error", SENT));
    }
}
