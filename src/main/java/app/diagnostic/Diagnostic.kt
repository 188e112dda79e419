package app.diagnostic

public abstract class Diagnostic : Comparable<Diagnostic> {

    public abstract fun getSeverity(): Severity

    public abstract fun isVisible(): Boolean

    public override fun compareTo(other: Diagnostic): Int {
        val severityDiff: Int = getSeverity().compareTo(other.getSeverity())
        // On equal severity a hidden diagnostic sorts after a visible one; the reverse case
        // returns -1.
        if (severityDiff == 0 && !isVisible() && other.isVisible()) {
            return 1
        }
        if (severityDiff == 0 && isVisible() && !other.isVisible()) {
            return -1
        }
        return severityDiff
    }
}
