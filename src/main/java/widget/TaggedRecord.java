package widget;

// Seven values and a kind tag: 10 a calendar event, 11 a contact, 12 a person's name, in the order given.
public final class TaggedRecord {
    public final Object[] values;
    public final int tag;

    public TaggedRecord(Object a, Object b, Object c, Object d, Object e, Object f, Object g, int tag) {
        this.values = new Object[]{a, b, c, d, e, f, g};
        this.tag = tag;
    }
}
