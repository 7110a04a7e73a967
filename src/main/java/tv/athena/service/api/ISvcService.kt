/*
 * Exposes service configuration; the axis binder builds each implementation as a new
 * ServiceModule.
 */
package tv.athena.service.api

interface ISvcService {

    fun config(): ISvcConfig
}
