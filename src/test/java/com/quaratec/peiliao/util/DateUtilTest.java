package com.quaratec.peiliao.util;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class DateUtilTest {

    /**
     * Callers show (int) birth2Age: the age turns on the birthday, not before.
     */
    @Test
    public void ageFromBirth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -20);
        // The birthday is two days ahead, so 20 years are not yet complete: the age is 19.
        c.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(19, (int) DateUtil.birth2Age(c.getTimeInMillis()));
        // Now it is two days past (+2 − 4 = −2 days): the age is 20.
        c.add(Calendar.DAY_OF_MONTH, -4);
        assertEquals(20, (int) DateUtil.birth2Age(c.getTimeInMillis()));
    }
}
