package values;

// Two texts with a kind tag: 6 for an SMS (message, number), 7 for a URL bookmark (title, url).
public final class TextPair {
    public final int tag;
    public final String first;
    public final String second;

    public TextPair(int tag, String first, String second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }
}
