package update;

// The in-app update component; holder keeps its context.
public final class UpdateComponent {
    public final Object holder;

    public UpdateComponent(Object holder) {
        this.holder = holder;
    }
}
