package insets;

// Builds a copy of a snapshot with other system-bar insets.
public final class InsetsBuilder {
    public final InsetsBuilderImpl impl;

    public InsetsBuilder(InsetsSnapshot insets) {
        impl = new InsetsBuilderImpl(insets.toWindowInsets());
    }
}
