package unnamed;

/**
 * The stateless task MainService schedules every 50 ms beside its polling task. It holds no
 * reference to the service, so there is nothing for it to check; it does nothing.
 */
public final class CheckTask implements Runnable {
    public static final CheckTask INSTANCE = new CheckTask();

    @Override
    public void run() {
    }
}
