/*
 * Resolves two message keys from the resource bundle tied to this class, each offered as text
 * formatted at once or as a Localizable formatted later.
 */
package de.caltelix.mms.apm.performancesignature.util;

import org.jvnet.localizer.Localizable;
import org.jvnet.localizer.ResourceBundleHolder;

/**
 * Localizer for Messages.
 */
public class Messages {

    /**
     * Holder for Messages
     */
    @SuppressWarnings("unused")
    private final static ResourceBundleHolder holder = ResourceBundleHolder.get(Messages.class);

    public static String PerfSigUtils_ReportDirectory() {
        return holder.format("PerfSigUtils.ReportDirectory");
    }

    /**
     * Unlike the String variant, defers the lookup until the Localizable is converted to text, so
     * the locale in effect at that point applies.
     */
    public static Localizable _PerfSigUtils_ReportDirectory() {
        return new Localizable(holder, "PerfSigUtils.ReportDirectory");
    }

    public static String PerfSigUtils_EncodingFailure() {
        return holder.format("PerfSigUtils.EncodingFailure");
    }

    public static Localizable _PerfSigUtils_EncodingFailure() {
        return new Localizable(holder, "PerfSigUtils.EncodingFailure");
    }

}
