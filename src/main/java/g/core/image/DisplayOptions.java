/*
 * An immutable set of display settings made through its Builder. The builder's setters fill
 * mutable fields, and build copies them into a new DisplayOptions. Unset values stay 0 and false.
 */
package g.core.image;

/** How ImageLoader shows an image: placeholder and error drawables or colours, circle crop. */
public final class DisplayOptions {

    private final int placeholder;
    private final int error;
    private final boolean circleCrop;

    private DisplayOptions(Builder builder) {
        placeholder = builder.placeholder;
        error = builder.error;
        circleCrop = builder.circleCrop;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getError() {
        return error;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public static final class Builder {
        private int placeholder;
        private int error;
        private boolean circleCrop;

        /**
         * Each call gives a fresh builder with all defaults, so no setting carries over from an
         * earlier chain.
         */
        public static Builder reset() {
            return new Builder();
        }

        public Builder placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Builder error(int resId) {
            error = resId;
            return this;
        }

        public Builder circleCrop(boolean on) {
            circleCrop = on;
            return this;
        }

        /**
         * Copies the current values, so changing the builder afterwards leaves options already
         * built unchanged.
         */
        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
