/*
 * Base for components that AppServices counts at construction through expectedInits and again
 * through initCounter when they finish initializing. initialize throws if the component is already
 * initialized. It sets initialized and bumps the counter only when performInit returns false, and
 * checkInitialized throws until that happens.
 */
package app.core;

public abstract class InitializableComponent extends ServiceComponent {
    public boolean initialized;

    public abstract boolean performInit();

    public InitializableComponent(AppServices parent) {
        super(parent);
        parent.expectedInits++;
    }

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (!performInit()) {
            AppServices services = (AppServices) owner;
            services.initCounter.incrementAndGet();
            initialized = true;
        }
    }
}
