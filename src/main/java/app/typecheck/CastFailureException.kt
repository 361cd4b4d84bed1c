package app.typecheck

/**
 * A [ClassCastException] carrying a detail message.
 */
open class CastFailureException(message: String?) : ClassCastException(message)
