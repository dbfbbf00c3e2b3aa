/*
 * Upload timer subclass that, when fired, records the current wall-clock time on its
 * SchedulerHelper after checking that the helper is initialized.
 */
package app.core;

public final class SessionTimerTask extends UploadTimer {

    public final SchedulerHelper session;

    public SessionTimerTask(SchedulerHelper session, AppServices services) {
        super(services);
        this.session = session;
    }

    @Override
    public final void fire() {
        final SchedulerHelper session = this.session;
        session.checkInit();
        session.getTimer().getClass();
        session.recordTime(System.currentTimeMillis());
    }
}
