/*
 * Checks that the report-directory message reads the same from its eager method and its deferred
 * form's toString().
 */
package de.caltelix.mms.apm.performancesignature.viewer.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessagesTest {
    @Test
    public void eagerAndDeferredFormsGiveTheText() {
        assertEquals("Report directory", Messages.PerfSigUtils_ReportDirectory());
        assertEquals("Report directory", Messages._PerfSigUtils_ReportDirectory().toString());
    }
}
