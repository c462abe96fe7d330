package printing;

// Renders HTML for a print job.
public final class HtmlRenderer {
    public final PrintJob job;

    public HtmlRenderer(PrintJob job) {
        this.job = job;
    }
}
