package printing;

import plugin.PluginChannelHolder;

// A print job of the print plugin.
public final class PrintJob {
    public final PluginChannelHolder plugin;
    public final String jobId;

    public PrintJob(PluginChannelHolder plugin, String jobId) {
        this.plugin = plugin;
        this.jobId = jobId;
    }
}
