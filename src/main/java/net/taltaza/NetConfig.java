package net.taltaza;

import net.taltaza.config.GslbSettings;

/**
 * retryCount starts at 5 and errorCount at 0. excludedIps is empty rather than null, while ipList,
 * region and domain start as null.
 */
public class NetConfig {

    public int retryCount = 5;
    public String[] ipList;
    public String region;
    public int errorCount = 0;
    public String[] excludedIps = new String[0];
    public String domain;

    public NetConfig() {
        // Read into a local only; the domain field is left unset.
        String defaultDomain = GslbSettings.defaultDomain;
    }
}
