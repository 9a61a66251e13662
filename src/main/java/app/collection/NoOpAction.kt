/*
 * Singleton callback that returns at once without any effect.
 */
package app.collection

public object NoOpAction : Function0<Unit> {
    public override operator fun invoke() {
        // Does nothing.
    }
}
