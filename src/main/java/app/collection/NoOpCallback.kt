/*
 * Singleton no-argument callback whose invoke returns without doing anything.
 */
package app.collection

public object NoOpCallback : Function0<Unit> {
    public override operator fun invoke() {
        // Do nothing.
    }
}
