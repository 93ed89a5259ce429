package lib.debug.function;

/** An entry of the debug menu: a name and the action it runs, which may return a message. */
public abstract class DebugFunction {

    private final String name;

    public DebugFunction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract String call();
}
