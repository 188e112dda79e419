package app.diagnostic

// Entry order is used by Diagnostic.compareTo
public enum class Severity {
    /**
     * WARNING sorts first and HIDDEN last; inserting an entry shifts every comparison.
     */
    WARNING,
    ERROR,
    HIDDEN
}
