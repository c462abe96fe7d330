package plugin;

// A plugin's method channel.
public final class PluginChannelHolder {
    public final Object channel;

    public PluginChannelHolder(Object channel) {
        this.channel = channel;
    }
}
