/*
 * Immutable value built through the nested Builder. Each setter stores one field and returns the
 * builder for chaining, and build copies the current values into a new config. Fields never set
 * stay null for the strings and 0 for showTitle and descStatus.
 */
package lib.module.view.top.config;

/** What a module's header shows: the title, the right-hand text and the link that text opens. */
public final class ModuleTopConfig {

    private final String title;
    private final int showTitle;
    private final int descStatus;
    private final String descContent;
    private final String direct;

    /**
     * Values are copied at build time, so later changes to the builder leave configs already built
     * unchanged, and one builder can produce several configs.
     */
    private ModuleTopConfig(Builder builder) {
        title = builder.title;
        showTitle = builder.showTitle;
        descStatus = builder.descStatus;
        descContent = builder.descContent;
        direct = builder.direct;
    }

    public String getTitle() {
        return title;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public int getDescStatus() {
        return descStatus;
    }

    public String getDescContent() {
        return descContent;
    }

    public String getDirect() {
        return direct;
    }

    /**
     * No field is required and build() does no checks, so an untouched builder yields a config of
     * nulls and zeros.
     */
    public static final class Builder {
        private String title;
        private int showTitle;
        private int descStatus;
        private String descContent;
        private String direct;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder showTitle(int showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder descStatus(int descStatus) {
            this.descStatus = descStatus;
            return this;
        }

        public Builder descContent(String descContent) {
            this.descContent = descContent;
            return this;
        }

        public Builder direct(String direct) {
            this.direct = direct;
            return this;
        }

        public ModuleTopConfig build() {
            return new ModuleTopConfig(this);
        }
    }
}
