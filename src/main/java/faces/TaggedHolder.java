/*
 * Immutable pair of any value with an int kind tag.
 */
package faces;

public final class TaggedHolder {
    public final Object value;
    public final int kind;

    public TaggedHolder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
