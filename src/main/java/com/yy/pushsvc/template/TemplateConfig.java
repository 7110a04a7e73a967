/*
 * Holds the two notification icon resource ids. The setter returns this so calls can chain, and
 * TemplateManager reads the small icon when it builds a notification.
 */
package com.yy.pushsvc.template;

/**
 * How the SDK draws its notifications: the large and small icons.
 */
public class TemplateConfig {
    private int largeIcon;
    private int smallIcon;

    public TemplateConfig setNofiticationIcon(int largeIcon, int smallIcon) {
        this.largeIcon = largeIcon;
        this.smallIcon = smallIcon;
        return this;
    }

    public int getSmallIcon() {
        return smallIcon;
    }
}
