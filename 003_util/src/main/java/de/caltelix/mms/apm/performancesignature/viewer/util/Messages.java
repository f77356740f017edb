/*
 * Gives the report-directory message text from this class's resource bundle, either formatted at
 * once or as a Localizable resolved later.
 */
package de.caltelix.mms.apm.performancesignature.viewer.util;

import org.jvnet.localizer.Localizable;
import org.jvnet.localizer.ResourceBundleHolder;

public class Messages {

    private static final ResourceBundleHolder holder = ResourceBundleHolder.get(Messages.class);

    public static String PerfSigUtils_ReportDirectory() {
        return holder.format("PerfSigUtils.ReportDirectory");
    }

    /**
     * @see #PerfSigUtils_ReportDirectory()
     */
    public static Localizable _PerfSigUtils_ReportDirectory() {
        // Keeps only the bundle holder and key, so the text is looked up when the Localizable is
        // rendered.
        return new Localizable(holder, "PerfSigUtils.ReportDirectory");
    }

}
