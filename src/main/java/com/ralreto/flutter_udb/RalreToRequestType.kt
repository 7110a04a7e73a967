/*
 * Lists two request kinds, Service and Http, which carry no data.
 */
package com.ralreto.flutter_udb

enum class RalreToRequestType {
  Service,
  Http
}
