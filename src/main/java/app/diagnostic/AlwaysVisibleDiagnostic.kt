/*
 * Diagnostic base whose visibility is always true; subclasses still supply severity.
 */
package app.diagnostic

public abstract class AlwaysVisibleDiagnostic : Diagnostic() {

    public override fun isVisible(): Boolean {
        return true
    }
}
