/*
 * The config cannot change once built: build copies the builder's three flags into final fields. A
 * builder can be changed or reused without touching configs already built, and any flag not set
 * stays false.
 */
package com.yy.pushsvc.core;

/**
 * The app's push options: test mode, notification templates and outline (offline) messages.
 */
public class OptionConfig {
    public final boolean testMode;
    public final boolean enableTemplate;
    public final boolean enableOutline;

    private OptionConfig(Builder builder) {
        testMode = builder.testMode;
        enableTemplate = builder.enableTemplate;
        enableOutline = builder.enableOutline;
    }

    public static class Builder {
        private boolean testMode;
        private boolean enableTemplate;
        private boolean enableOutline;

        /**
         * A null flag leaves test mode off.
         */
        public Builder setOptTestModle(Boolean testMode) {
            // Boolean.TRUE.equals is true only for TRUE, so an explicit false and null give the
            // same result.
            this.testMode = Boolean.TRUE.equals(testMode);
            return this;
        }

        public Builder setOptEnableTemplate(boolean enableTemplate) {
            this.enableTemplate = enableTemplate;
            return this;
        }

        public Builder setOptEnableOutline(boolean enableOutline) {
            this.enableOutline = enableOutline;
            return this;
        }

        /**
         * Each build returns a new config, so two builds from one builder hold the same flags but
         * are distinct objects.
         */
        public OptionConfig build() {
            return new OptionConfig(this);
        }
    }
}
