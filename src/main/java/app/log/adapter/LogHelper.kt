/*
 * Declares LogHelper as an empty class with no members or behaviour.
 */
package app.log.adapter

class LogHelper
