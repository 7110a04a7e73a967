package tv.athena.core.sly

/**
 * A message that SlyBridge delivers to the handlers of its class.
 */
interface SlyMessage
